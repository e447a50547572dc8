/*
 * Shows a fold item for a place group with a title and the name of the current selection. Tapping
 * the spinner area sends the anchor view and the stored item to the listener set through
 * setClickListener. initData shows either the selected group's name or, in segment mode, the
 * selected segment's name.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class PlaceGroupFoldItemView(context: Context) : FoldItemView(context) {

    private var clickListener: FoldItemViewClickListener? = null
    /**
     * Copied from plcInfo.isSegment on each bind. It decides whether the content text comes from a
     * segment or from the group.
     */
    private var useSegment = false
    private val titleView: TextView? = findViewById(R.id.torvolia_debug_tv_item_title)
    private val contentView: TextView? = findViewById(R.id.torvolia_debug_tv_item_content)
    private val spinnerIcon: ImageView? = findViewById(R.id.torvolia_debug_iv_item_spinner)
    private val spinnerLayout: View? = findViewById(R.id.torvolia_debug_ll_item_spinner)
    private val spinnerAnchor: View? = findViewById(R.id.torvolia_debug_view_spinner_show_anchor)

    init {
        // Clicks on the whole spinner layout are routed through onSpinnerClick. Before a listener
        // is set, they do nothing.
        spinnerLayout?.setOnClickListener { onSpinnerClick(it) }
    }

    private fun onSpinnerClick(view: View) {
        // Passes the anchor view, not the tapped view, so the listener can place a popup against a
        // fixed position.
        clickListener?.onFoldItemClick(spinnerAnchor, getFoldItemData())
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_place_group_info
    }

    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        titleView?.text = foldItem.title
        val iconResId = foldItem.viewData?.rightIconResId ?: 0
        // Only a positive resource id replaces the icon. Zero or a missing id keeps the icon that
        // is already there.
        if (iconResId > 0) {
            spinnerIcon?.setImageResource(iconResId)
        }
        useSegment = foldItem.plcInfo?.isSegment ?: false
        foldItem.plcInfo?.plcGroupDataList?.let { plcGroupDataList ->
            plcGroupDataList.find { it.isSelected }?.let {
                if (useSegment) {
                    val segment = it.segments?.find { seg -> seg.isSelected }
                    // If no segment is selected, the text is set to null and the content view is
                    // cleared.
                    contentView?.text = segment?.name
                } else {
                    contentView?.text = it.tgName
                }
            }
        }
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.clickListener = clickListener
    }
}
