/*
 * Shows a fold item as a row with a title, an optional sub title and a right-side status icon.
 * initData stores the item, fills the title, shows the sub title only when it has text, and picks
 * the icon from the item's mediated status unless the item gives its own icon resource.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo

class LeftTitleRightIconFoldItemView(context: Context) : FoldItemView(context) {

    private val titleView: TextView? = findViewById(R.id.torvolia_debug_tv_item_fold_title)
    private val subTitleView: TextView? = findViewById(R.id.torvolia_debug_tv_item_fold_sub_title)
    private val statusIcon: ImageView? = findViewById(R.id.torvolia_debug_iv_choose_status)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_left_title_right_icon
    }

    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        titleView?.text = foldItem.title
        subTitleView?.apply {
            // Both a null and an empty sub title hide the view with GONE, so it takes no space in
            // the row.
            visibility = if (foldItem.viewData?.subTitle.isNullOrEmpty()){
                View.GONE
            } else {
                View.VISIBLE
            }
            text = foldItem.viewData?.subTitle ?: ""
            // A color id of 0 falls back to the default sub title color
            setTextColor(resources.getColor(foldItem.viewData?.subTitleColorInt?.takeIf { it != 0 } ?: R.color.torvolia_debug_666666))
        }
        // The finish icon is used unless the status is UNMEDIATED or FAILED. A null status passes
        // both checks, so it also gets the finish icon.
        var iconId = if (foldItem.networkStatus?.mediatedStatus != MediatedInfo.MediatedStatus.UNMEDIATED && (foldItem.networkStatus?.mediatedStatus ?: MediatedInfo.MediatedStatus.UNMEDIATED) != MediatedInfo.MediatedStatus.FAILED) {
            R.drawable.torvolia_debug_icon_finsh
        } else {
            R.drawable.torvolia_debug_icon_loss
        }

        // Any nonzero rightIconResId replaces the icon chosen from the status.
        if ((foldItem.viewData?.rightIconResId ?: 0) != 0) {
            iconId = foldItem.viewData?.rightIconResId ?: 0
        }
        statusIcon?.setImageResource(iconId)
    }
}
