/*
 * Shows a list in a bottom sheet with a title and a cancel button, while subclasses supply the row
 * layout and fill each row in onBindItem. The first show() with a non-empty list builds the
 * RecyclerView: an optional sheet background, a layout manager, an item decoration, an adapter
 * that forwards each row to onBindItem, and margins. Later calls reuse that adapter and only swap
 * in the new data. The layoutManager, itemDecoration, backgroundResId and margin fields are read
 * only during that first build.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvavex.base.R
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder

abstract class BottomSheetListDialog<T>(private val context: Context) {

    private val bottomSheetDialog: BottomSheetDialog = BottomSheetDialog(context)
    private var adapter: BaseRecyclerAdapter<T, BaseViewHolder>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private val rootView = View.inflate(context, R.layout.dialog_bottom_sheet_list, null)
    /**
     * The `!!` lookups make construction throw if the inflated layout lacks any of these ids.
     */
    private val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.rvDialogList)!!
    private val titleView: TextView = rootView.findViewById<TextView>(R.id.tvDialogTitle)!!
    private val cancelView: TextView = rootView.findViewById<TextView>(R.id.tvDialogCancel)!!
    private val lineView: View = rootView.findViewById<View>(R.id.vLine)!!

    // Values of -1 mean "not set"
    private var backgroundResId = -1
    private var leftMargin = -1
    private var rightMargin = -1

    init {
        // The content view is set before the sheet container is looked up, so the rounded-top
        // drawable replaces the container's background; if the container is not found, the safe
        // calls leave it unchanged.
        bottomSheetDialog.setContentView(rootView)
        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.window?.apply {
            val bottomSheet = findViewById<View?>(R.id.design_bottom_sheet)
            bottomSheet?.background = AppUtils.getDrawable(R.drawable.round_white_top_15dp)
        }
        // Cancel only dismisses; tapping outside or pressing back also closes the sheet because
        // the dialog is cancelable.
        rootView.findViewById<View>(R.id.tvDialogCancel)!!
            .setOnClickListener { dismiss() }
    }

    fun dismiss() {
        bottomSheetDialog.dismiss()
    }

    fun show(title: String, list: List<T>?) {
        // A null or empty list returns without showing the sheet and without clearing the rows of
        // an earlier show.
        if (!AppUtils.isActivityUsable(bottomSheetDialog.context) || list.isNullOrEmpty()) {
            return
        }
        // The adapter is read back from the RecyclerView rather than from the field, so the
        // one-time setup below runs only until an adapter has been attached.
        adapter = recyclerView.adapter as? BaseRecyclerAdapter<T, BaseViewHolder>
        if (adapter == null) {
            // Only a positive resource id is applied, so the -1 default skips this; the root's own
            // background is then cleared so the sheet's background shows through.
            if (backgroundResId > 0) {
                bottomSheetDialog.window?.apply {
                    val bottomSheet = findViewById<View?>(R.id.design_bottom_sheet)
                    bottomSheet?.setBackgroundResource(backgroundResId)
                }
                rootView.setBackgroundResource(0)
            }
            // Without a configured layout manager, rows stack in a vertical LinearLayoutManager.
            recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(context)
            // The decoration is added only in this first-build branch, so repeated shows do not
            // stack decorations.
            itemDecoration?.let(recyclerView::addItemDecoration)
            adapter = object : BaseRecyclerAdapter<T, BaseViewHolder>(recyclerView, getItemLayoutId(), list) {
                override fun convert(holder: BaseViewHolder?, value: T?, position: Int, isScrolling: Boolean) {
                    // Rows with a null holder or item are skipped, so onBindItem always receives a
                    // non-null item.
                    if (holder != null && value != null) {
                        val itemView = holder.itemView
                        this@BottomSheetListDialog.onBindItem(itemView, value, position)
                    }
                }
            }
            // The outer test accepts 0 but the inner tests need a positive value, so a 0 margin
            // leaves the layout's margin unchanged; for example, left 0 and right 16 sets only the
            // right margin to 16. The cast requires the RecyclerView's parent to give it
            // MarginLayoutParams, and the params are assigned back so the new margins take effect.
            if (leftMargin >= 0 || rightMargin >= 0) {
                (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    if (this@BottomSheetListDialog.leftMargin > 0) {
                        leftMargin = this@BottomSheetListDialog.leftMargin
                    }
                    if (this@BottomSheetListDialog.rightMargin > 0) {
                        rightMargin = this@BottomSheetListDialog.rightMargin
                    }
                }.let { recyclerView.layoutParams = it }
            }
            recyclerView.adapter = adapter
        } else {
            // Later shows replace the rows in the existing adapter.
            adapter?.setNewData(list)
        }
        titleView.text = title
        bottomSheetDialog.show()
    }

    /**
     * Read once, when the adapter is first built.
     */
    abstract fun getItemLayoutId(): Int

    /**
     * Called for each row whose holder and item are both non-null.
     */
    abstract fun onBindItem(view: View, item: T, position: Int)

}
