/*
 * Shows the sign-in reward result and offers a doubled claim through a rewarded video. showDialog
 * is routed to updateBonusViews, which opens the base dialog and then fills the bonus texts from
 * the three constructor amounts and the current member info. initView keeps the root view and
 * wires the close icon and the ad button. A watched ad leads to signStimulate, whose ClaimCallback
 * closes the dialog and shows a success toast, and back presses or outside touches do not close
 * it.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.StringFormatter
import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import app.api.AppApi
import app.common.AppUtils
import app.network.ResultObserver

class SignInSuccessDialog(
    context: Context,
    private val adBonus: Int,
    private val baseBonus: Int,
    private val vipBonus: Int,

    ) : BaseDialog(context) {
    /**
     * Null until initView runs, and every lookup through it is null-safe, so the bonus texts are
     * filled only once the layout exists.
     */
    private var rootView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_sign_in_succefffully
    }



    override fun initView(view: View) {
        rootView = view
        view.findViewById<View>(R.id.ivClose)!!.setOnClickListener {
            dismissDialog()
        }
        view.findViewById<TextView>(R.id.tvGetBonusWithAd)?.setOnClickListener {
            // The reported text is the button's current label, which updateBonusViews sets to
            // include the ad bonus amount.
            val newActionModel = NewActionModel("Double-the-check-in-click", action = ActionTypeEnum.CLICK_901.value, text = view.findViewById<TextView>(R.id.tvGetBonusWithAd)!!.text.toString(), status = 1)
            AppInitializer.reportAction(newActionModel)
            // signStimulate is requested only when the first callback passed to showVideoAd
            // reports the ad watched; the second only shows a toast.
            TopOnRewardVideoManager.showVideoAd(AdManager.signRewardAd, {
                if (it) AppApi.signStimulate(ClaimCallback(this))
            }, {
                AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.ads_topon_loaded_error))
            })
        }
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Holds the dialog so that a successful claim response can close it; only the success result
     * is handled here.
     */
    private class ClaimCallback(private val dialog: SignInSuccessDialog) :ResultObserver<BaseResult>(){
        override fun handleResult(result: BaseResult) {
            dialog.dismissDialog()
            AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.rewards_toast_success))
        }
    }

    fun updateBonusViews(isVip: Boolean) {
        // Calls the base show directly, since this class's showDialog is routed back into this
        // method.
        super.showDialog()
        val tvWeekBottom = rootView?.findViewById<TextView>(R.id.tvWeekBottom)
        val userManager = UserManager
        // Both conditions are needed for the VIP text: with vipBonus 20 and baseBonus 10 the extra
        // line reads "+30" and the weekly tip shows 20; otherwise it reads "+10" and the tip is
        // hidden.
        if (userManager.memberInfo.isVIP && userManager.memberInfo.giveCoins == 1){
            rootView?.findViewById<TextView>(R.id.tvExtraBonus)?.setText(StringFormatter.format(
                AppUtils.getStringById(R.string.user_recharge_bonus), "+${vipBonus+baseBonus}"
            ))

            tvWeekBottom?.visibility = View.VISIBLE
            tvWeekBottom?.setText(StringFormatter.format(
                AppUtils.getStringById(R.string.signed_in_weekly_vip_bottom_tip), vipBonus
            ))

        } else {
            tvWeekBottom?.visibility = View.GONE
           rootView?.findViewById<TextView>(R.id.tvExtraBonus)?.setText(StringFormatter.format(
               AppUtils.getStringById(R.string.user_recharge_bonus), "+$baseBonus"
           ))

        }

        rootView?.findViewById<TextView>(R.id.tvGetBonusWithAd)?.setText(StringFormatter.format(
            AppUtils.getStringById(R.string.rewards_get_bonus_with_ad), adBonus
        ))
    }

    /**
     * Every show goes through updateBonusViews, so the amounts are refilled each time the dialog
     * opens.
     */
    override fun showDialog() {
        updateBonusViews(false)
    }
}
