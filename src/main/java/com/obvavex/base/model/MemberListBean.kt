/*
 * MemberListBean holds one membership purchase option and turns its Google Play subscription offer
 * details into prices, period labels and offer flags for display. Each derived member reads the
 * same pricing phase list, taken from the actual offer details or, when those are null, from the
 * no-offer details. Phase 0 is treated as the first (possibly introductory) phase and phase 1 as
 * the later recurring phase. Period labels are looked up as string resources through AppUtils.
 */
package com.obvavex.base.model

import com.android.billingclient.api.ProductDetails
import com.obvavex.base.R
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import app.common.AppUtils

data class MemberListBean(
	val id: Long,
	val total: Int,
	val membershipTime: String,
	val membershipTimeStr: String,
	val developUse: Boolean,
	val discountMoneyFen: Int,
	val firstPayMoneyFen: Int,
	val discountPercent: Int,
	val moneyFen: Int,
	val nowMoneyFen: Int,
	var isSelected: Boolean,
	val introduce: String,
	var timeStr: String,
	val labelStr: String,
	val title: String,
	val continuousTime: String,
	var memberShipPaySettingVisuality: String,
	val payPlatforms: List<String>,
	val bonusNum: Int,
	val signNum: Int,
	val membershipDays: Int? = null,
	val subscribeMembershipType: String,
	var showAnimate: Boolean = false,
	val basePlanId: String,
	val promotionalOffersId: String? = "",
	val productId: String,
	val goodsId: String,
	val promotionalOffersConfigId: Long,
	var noOfferSubscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails?,
	var actualSubscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails?,
	val templateId: Int,
) : IEntity {

	/**
	 * 如果获取不到 actualSub Details 就用 noOffer 的来顶替
	 */
	private val subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails?
		get() {
			return actualSubscriptionOfferDetails ?: noOfferSubscriptionOfferDetails
		}

	fun isFreePay(): Boolean {
		// Only an exact price of 0 micros counts as free; null details or an empty phase list make
		// the comparison false.
		return subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceAmountMicros == 0L
	}

	val getDataName: String
		get() {
			// Takes the lowercase first character of the second phase's billing period; with no
			// second phase the label falls to the default resource.
			val name = subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(1)?.billingPeriod?.lowercase()?.firstOrNull()

			// A null character becomes the string "null" here, so it matches none of the period
			// letters and takes the else branch.
			val periodName = when (name.toString()) {
				"m" -> {
					AppUtils.getStringById(R.string.subscribes_month_title)
				}

				"y" -> {
					AppUtils.getStringById(R.string.subscribes_year_title)
				}

				"w" -> {
					AppUtils.getStringById(R.string.weekly)
				}

				else -> {
					AppUtils.getStringById(R.string.fund_vip_desc_title2)
				}
			}

			return periodName
		}

	val getOfferDataName: String
		get() {
			val name = subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.billingPeriod?.lowercase()?.firstOrNull()


			val periodName = when (name.toString()) {
				"m" -> {
					AppUtils.getStringById(R.string.subscribes_month_title)
				}

				"y" -> {
					AppUtils.getStringById(R.string.subscribes_year_title)
				}

				"w" -> {
					AppUtils.getStringById(R.string.weekly)
				}

				else -> {
					AppUtils.getStringById(R.string.fund_vip_desc_title2)
				}
			}


			return periodName
		}

	fun isOffer(): Boolean {
		// Both the configured promotional id and the Play offer's offerId must be non-blank, so a
		// configured promotion without a matching Play offer is not treated as an offer.
		return !promotionalOffersId.isNullOrBlank() && !subscriptionOfferDetails?.offerId.isNullOrBlank()
	}

	/**
	 * 第一个价格阶段的 recurrence mode 为 2 且只有一个计费周期
	 */
	fun isSinglePay(): Boolean {
		return subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.recurrenceMode == 2 &&
				subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.billingCycleCount == 1
	}

	fun getFormatedPrice(): String {
		val payList = subscriptionOfferDetails?.pricingPhases?.pricingPhaseList
		if (payList.isNullOrEmpty()) {
			return ""
		}
		// With no promotional id the first phase price is shown; with one, the price after the
		// offer (phase 1) is preferred, falling back to phase 0 when only one phase exists.
		return if (promotionalOffersId.isNullOrBlank()) {
			payList[0].formattedPrice
		} else {
			if (payList.size > 1) {
				payList[1].formattedPrice
			} else {
				payList[0].formattedPrice
			}
		}
	}

	fun getOfferFormatedPrice(): String {
		val payList = subscriptionOfferDetails?.pricingPhases?.pricingPhaseList
		if (payList.isNullOrEmpty()) {
			return ""
		}
		return payList[0].formattedPrice
	}

	/**
	 * Billing period of the first pricing phase; a period with weeks and days is summed up in days.
	 */
	fun getFirstDateNumber(): String {
		val day = subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.billingPeriod?.lowercase() ?: ""

		// For a period holding both weeks and days, the part before "w" is weeks times 7 plus the
		// part after it; if those parts normalize to 1 and 3, the result is "10".
		return if (day.contains("w") && day.contains("d")) {
			val str = day.split("w")
			val sum = MiscUtils.toInt(StringFormatter.normalizeDuration(str[0])) * 7 + MiscUtils.toInt(StringFormatter.normalizeDuration(str[1]))
			sum.toString()
		} else {
			StringFormatter.normalizeDuration(day)
		}
	}

	/**
	 * 续费周期
	 */
	val getBillingCycleCount: String
		get() {
			// Calling toString on a nullable count yields the text "null" when details or the
			// first phase are missing.
			return subscriptionOfferDetails?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.billingCycleCount.toString()
		}


	val name: String
		get() = title
}
