/*
 * Binds one ad source's FoldItem to a row that shows a selection checkbox, the bid type, the name,
 * the id, a load tip, a price or bidding label, the network name and the load status. The checkbox
 * writes its state straight back into the current item's adSourceInfo.isSelected. A tap anywhere
 * on the root toggles the checkbox. initData stores the item through setFoldItemData before it
 * sets the checkbox, so the change listener updates the new item rather than one shown earlier.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdBidType
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener

internal class AdSourceInfoFoldItemView(context: Context) : FoldItemView(context) {

    /**
     * Each lookup may return null, so every use below goes through ?.
     */
    private val rootLayout: View? = findViewById(R.id.torvolia_debug_rl_root)
    private val sourceSwitch: CheckBox? = findViewById(R.id.torvolia_debug_cb_ad_source_switch)
    private val sourceSwitchLayout: InterceptTouchEventFrameLayout? = findViewById(R.id.torvolia_debug_fl_ad_source_switch)
    private val leftMiddleText: TextView? = findViewById(R.id.torvolia_debug_tv_left_middle)
    private val secondColumnTopText: TextView? = findViewById(R.id.torvolia_debug_tv_second_column_top)
    private val secondColumnMiddleText: TextView? = findViewById(R.id.torvolia_debug_tv_second_column_middle)
    private val secondColumnBottomText: TextView? = findViewById(R.id.torvolia_debug_tv_second_column_bottom)
    private val thirdColumnMiddleText: TextView? = findViewById(R.id.torvolia_debug_tv_third_column_middle)
    private val rightTopText: TextView? = findViewById(R.id.torvolia_debug_tv_right_top)
    private val rightBottomText: TextView? = findViewById(R.id.torvolia_debug_tv_right_bottom)

    private var clickListener: FoldItemViewClickListener? = null

    init {
        bindListeners()
    }

    private fun bindListeners() {
        // This listener also fires on programmatic changes, including the isChecked assignment in
        // initData, which writes the same value back.
        sourceSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            this@AdSourceInfoFoldItemView.getFoldItemData()?.adSourceInfo?.isSelected = isChecked
        }
        rootLayout?.setOnClickListener {
            // Toggling isChecked fires the change listener above, so a root tap also updates
            // isSelected.
            sourceSwitch?.isChecked = !sourceSwitch.isChecked
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_ad_source_info
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.clickListener = clickListener
    }

    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        // Without an adSourceInfo, the views keep whatever they showed before.
        val adSourceInfo = foldItem.adSourceInfo ?: return
        sourceSwitch?.isChecked = adSourceInfo.isSelected
        // Bid types other than WF show their enum name. For WF the label is emptied and hidden.
        leftMiddleText?.text = if (adSourceInfo.adBidType != AdBidType.WF) {
            adSourceInfo.adBidType.name
        } else {
            ""
        }
        leftMiddleText?.visibility = if (adSourceInfo.adBidType != AdBidType.WF) {
            View.VISIBLE
        } else {
            View.GONE
        }
        secondColumnTopText?.text = adSourceInfo.name
        secondColumnMiddleText?.text = getStringRes(R.string.torvolia_debug_ol_ad_source_id_show,adSourceInfo.id)
        secondColumnBottomText?.text = adSourceInfo.loadTip
        // The tip line is hidden when there is no tip.
        secondColumnBottomText?.visibility = if (adSourceInfo.loadTip.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (adSourceInfo.loadTip.isNotEmpty()) {
            // The colour is only set when a tip exists, since the line is hidden otherwise.
            secondColumnBottomText?.setTextColor(context.resources.getColor(R.color.torvolia_debug_FE3434))
        }
        // Non-WF rows show the bidding string instead of a price. For WF, "$${...}" prints a
        // literal dollar sign before the price, so a price of 1.5 becomes "$1.5".
        thirdColumnMiddleText?.text = if (adSourceInfo.adBidType !=
            AdBidType.WF) {
            getStringRes(R.string.torvolia_debug_ol_ad_bidding)
        } else {
            "$${adSourceInfo.price}"
        }
        rightTopText?.text = adSourceInfo.networkName
        rightBottomText?.text = adSourceInfo.loadStatus.statusText
        // The status text is only visible when the load succeeded.
        rightBottomText?.visibility = if (adSourceInfo.loadStatus != AdLoadStatus.LOAD_SUCCEED) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
