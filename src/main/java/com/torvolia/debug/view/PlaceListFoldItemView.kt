/*
 * Shows a fold item whose title row expands and collapses a list of places. initData fills the
 * title and icon, binds a PlaceListAdapter, and resets the view to collapsed. A tap on the title
 * toggles the list and rotates the arrow. Choosing a place writes it into the item before the
 * listener set through setClickListener is called.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.PlaceListAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.hideView
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.util.showView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class PlaceListFoldItemView(context: Context) : FoldItemView(context) {

    private var listener: FoldItemViewClickListener? = null
    private val titleLayout: View? = findViewById(R.id.torvolia_debug_ll_item_fold_title)
    private val titleView: TextView? = findViewById(R.id.torvolia_debug_tv_item_fold_title)
    private val arrowIcon: ImageView? = findViewById(R.id.torvolia_debug_iv_arrow)
    private val listView: ListView? = findViewById(R.id.torvolia_debug_list_view)

    init {
        titleLayout?.setOnClickListener { onTitleClick(it) }
    }

    private fun onTitleClick(view: View) {
        // The arrow's rotation is the only record of whether the list is open. Exactly 0 means
        // collapsed, and any other angle is treated as expanded.
        if (arrowIcon?.rotation == 0f) {
            arrowIcon?.let {
                rotateView(it, floatArrayOf(0f, 90f))
            }
            listView?.let { it.showView() }
        } else {
            arrowIcon?.let {
                rotateView(it, floatArrayOf(90f, 0f))
            }
            listView?.let { it.hideView() }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_place_list
    }

    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        titleView?.text = foldItem.title
        // With no viewData, the default arrow is used. If viewData exists but has no
        // rightIconResId, the id becomes 0 instead of the default arrow.
        val iconResId = if (foldItem.viewData != null) {
            foldItem.viewData?.rightIconResId ?: 0
        } else {
            R.drawable.torvolia_debug_icon_arrow
        }
        arrowIcon?.setImageResource(iconResId)
        listView?.let { lv ->
            val placeDataList = foldItem.plcInfo?.plcDataList ?: listOf()
            val adapter = PlaceListAdapter(context, placeDataList)
            DebugLog.debug(DebugLog.ONLINE_TAG, "PlaceListFoldItemView.initData() >>> placeDataList.size=${adapter.dataList.size}")
            adapter.setClickCallback { view, plcData ->
                foldItem.plcInfo?.plcData = plcData
                listener?.onFoldItemClick(view, foldItem)
            }
            lv.adapter = adapter
        }
        // Each bind hides the list and sets the rotation to 0, so that onTitleClick's rotation
        // check matches what is on screen.
        listView?.let { it.hideView() }
        arrowIcon?.rotation = 0f
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.listener = clickListener
    }
}
