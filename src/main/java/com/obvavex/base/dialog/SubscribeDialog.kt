/*
 * Presents one subscription plan in a bottom sheet and reports the user's choice. getContentView
 * inflates the view binding and keeps it. bindSubscription then shows the sheet, wires both
 * buttons to the supplied callback, and fills the title, subtitle and price texts from the plan
 * bean. Offer plans show the offer price with the regular price struck through and a billing
 * description, while plain plans show only the regular price.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.MemberListBean
import app.binding.SubscribeDialogBinding
import app.common.AppUtils
import app.common.ResultCallback

class SubscribeDialog(private val activity: BaseActivity) : BaseBottomSheetDialog(activity, 0) {
    /**
     * Assigned in getContentView and read by bindSubscription, so the content view must be built
     * before that call.
     */
    private lateinit var binding: SubscribeDialogBinding

    /**
     * Left empty because all view setup goes through the binding in bindSubscription.
     */
    override fun initView(contentView: View) {}

    override fun getContentView(context: Context) = SubscribeDialogBinding.inflate(
        LayoutInflater.from(context)
    ).also { binding = it }.root

    override fun dismiss() {
        super.dismiss()
    }

    fun bindSubscription(subsBean :MemberListBean, callback: ResultCallback<Boolean>) {
        super.show()
        binding.cancelButton.setOnClickListener {
            callback.onResult(false)
            dismiss()
        }
        // Unlike cancel, confirm does not dismiss the sheet; the caller decides when to close it.
        binding.confirmButton.setOnClickListener {
            callback.onResult(true)
        }
        binding.singleSubsDesc.visibility = if (subsBean.isOffer()) View.VISIBLE else View.GONE
        // Any other continuousTime value leaves the title and subtitle as they were before this
        // call.
        when(subsBean.continuousTime) {
            "YEAR" ->{
                binding.titleView.text = AppUtils.getStringById(R.string.person_vip_annual_title)
                binding.subtitleView.text = String.format(AppUtils.getStringById(R.string.vip_free_tip),"1",  AppUtils.getStringById(R.string.vip_one_year_unit))
            }
            "WEEK" ->{
                binding.titleView.text = AppUtils.getStringById(R.string.person_vip_weekly_title)

                binding.subtitleView.text = String.format(AppUtils.getStringById(R.string.vip_free_tip),"1",  AppUtils.getStringById(R.string.vip_one_week_unit))
            }
            "MONTH" ->{
                binding.titleView.text = AppUtils.getStringById(R.string.person_vip_month_title)

                binding.subtitleView.text =  String.format(AppUtils.getStringById(R.string.vip_free_tip),"1",  AppUtils.getStringById(R.string.vip_one_month_unit))

            }
        }

        if (subsBean.isOffer()){
            binding.priceView.text = subsBean.getOfferFormatedPrice()
            binding.singleSubsOriginPrice.text = subsBean.getFormatedPrice()
            binding.singleSubsOriginPrice.visibility = View.VISIBLE
            // Free and single-pay offers share one description built from the regular price and
            // its period name, in the form "price/period".
            if (subsBean.isFreePay()) {
                binding.singleSubsDesc.text = String.format(AppUtils.getStringById(R.string.pay_style),"${subsBean.getFormatedPrice()}/${subsBean.getDataName}")
                // Assigning paintFlags replaces any other flags on this text with only
                // strike-through and anti-aliasing.
                binding.singleSubsOriginPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            } else if (subsBean.isSinglePay()){
                binding.singleSubsDesc.text = String.format(AppUtils.getStringById(R.string.pay_style),"${subsBean.getFormatedPrice()}/${subsBean.getDataName}")
                binding.singleSubsOriginPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            } else {
                // Multi-cycle offers give the cycle count with the offer period, then the offer
                // price per offer period, then the regular price. For example, count 3, offer
                // period "Month" and offer price "$1.99" give "3Month:$1.99/Month" as the first
                // argument.
                binding.singleSubsDesc.text =String.format(AppUtils.getStringById(R.string.pay_before_style),"${subsBean.getBillingCycleCount}${subsBean.getOfferDataName}:${subsBean.getOfferFormatedPrice()}/${subsBean.getOfferDataName}","${subsBean.getFormatedPrice()}/${subsBean.getDataName}")
                binding.singleSubsOriginPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            }
        } else{
            // A later offer bind sets it back to VISIBLE.
            binding.singleSubsOriginPrice.visibility = View.GONE
            binding.priceView.text =subsBean.getFormatedPrice()
        }

    }
}
