/*
 * Shows a reward taken from a MessageDataContentBean, either as a VIP amount with a unit or as a
 * bonus amount. showReward first shows the dialog, then fills the views for the reward type, wires
 * both buttons, reports a show action and clears PublicInfo.messageDataContent. Both buttons call
 * the callback with null and then dismiss.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.RewardDialogBinding
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.R
import com.obvavex.base.model.MessageDataContentBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.PublicInfo

class RewardDialog(context: Context, private val reward: MessageDataContentBean) : BaseDialog(context) {

    private var binding: RewardDialogBinding? = null
    private fun onOkClicked(callback: ResultCallback<Void>, view: View) {
        callback.onResult(null)
        dismissDialog()
    }

    /**
     * Behaves exactly like OK.
     */
    private fun onCancelClicked(callback: ResultCallback<Void>, view: View) {
        callback.onResult(null)
        dismissDialog()
    }

    override fun loadContentView(context: Context) = RewardDialogBinding.inflate(LayoutInflater.from(context)).also {
        binding = it
    }.root

    override fun initView(view: View) {
    }

    fun showReward(callback: ResultCallback<Void>) {

        // The views are filled after showing; if binding is null, nothing is filled or reported,
        // but the message data is still cleared.
        super.showSafely()
        // Reported as "1" for bonus or any other type and as "2" for vip.
        var type = 1
        binding?.apply {
            // Any other type leaves both groups as the layout sets them.
            when (reward.type) {
                "vip" -> {
                    socialBatchRewardVipGroup.visibility = View.VISIBLE
                    socialBatchRewardBonusGroup.visibility = View.GONE
                    socialBatchRewardVipAmount.text = reward.amount.toString()
                    // Unit codes 1 to 4 pick their own strings, and any other code falls back to
                    // the month unit.
                    socialBatchRewardVipUnit.text = when (reward.unit) {
                        1 -> AppUtils.getStringById(R.string.rewards_daily_used_time_desc2)
                        2 -> AppUtils.getStringById(R.string.time_unit_hour)
                        3 -> AppUtils.getStringById(R.string.fund_vip_desc_title2)
                        4 -> AppUtils.getStringById(R.string.vip_one_week_unit)
                        else -> AppUtils.getStringById(R.string.vip_one_month_unit)
                    }
                    type = 2
                }

                "bonus" -> {
                    socialBatchRewardVipGroup.visibility = View.GONE
                    socialBatchRewardBonusGroup.visibility = View.VISIBLE
                    // The amount gets a leading plus sign; for example, 50 shows as "+50".
                    socialBatchRewardBonusAmount.text = "+${reward.amount}"
                }

            }
            socialBatchRewardOk.setOnClickListener {
                onOkClicked(callback, it)
            }
            socialBatchRewardCancel.setOnClickListener {
                onCancelClicked(callback, it)
            }
            AppInitializer.reportAction(NewActionModel("linking_activities_show", linking_activities_type = "$type", linking_activities_id = reward.batchId))
        }
        // Cleared on every call, whether or not the views were filled.
        PublicInfo.messageDataContent = null
    }

}
