/*
 * Title view for the three-element title type: a left title and two right-side texts stacked top
 * and bottom, all read from its ThreeElementTitleViewBean.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.view.bean.ThreeElementTitleViewBean

class FoldThreeElementTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseFoldTitleView<ThreeElementTitleViewBean>(context, attrs, defStyleAttr) {
    /**
     * Calls the base setup first, then fills the texts. A null bean gives empty text, and a right
     * text that is null or empty is set to GONE so it takes no space.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_left)?.apply {
            text = getBaseTitleViewBean()?.title?.orEmpty() ?: ""
        }
        val rightTopView =
            findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_right_top)?.apply {
                text = getBaseTitleViewBean()?.rightTopText?.orEmpty() ?: ""
                visibility = if (getBaseTitleViewBean()?.rightTopText.isNullOrEmpty()) {
                    GONE
                } else {
                    VISIBLE
                }
            }
        val rightBottomView =
            findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_right_bottom)?.apply {
                text = getBaseTitleViewBean()?.rightBottomText?.orEmpty() ?: ""
                visibility = if (getBaseTitleViewBean()?.rightBottomText.isNullOrEmpty()) {
                    GONE
                } else {
                    VISIBLE
                }
            }
    }
}
