package com.obvavex.base.view.activity

import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.api.AppApi
import app.binding.ActivityRewardsDetailsBinding
import com.luck.picture.lib.utils.DensityUtil
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.SignInBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.watchEpBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.view.activity.webact.WebViewActivity
import app.common.AppUtils
import numeric.NumberUtil

class RewardsActivityDetails : BaseActivity() {
    private var continuousSignInDays: Int = 0 //连续点击签到天数(0-6)
    private var epBeans = arrayListOf<watchEpBean>()
    private var epAdapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null
    private var extraWatchEpList = arrayListOf<watchEpBean>()
    private var cashText: String = ""
    private var joinAction: String = ""
    private var ruleText: String = ""
    private var bonusAction: String = ""
    private var stepIndex: Int = 0
    private var rewardCount: Int = 0
    private lateinit var binding: ActivityRewardsDetailsBinding

    private fun bindRewardItem(
        position: Int, holder: BaseViewHolder, bean: watchEpBean, isOnceTask: Boolean
    ) {
        // The first item hides its left connector and the last hides its right one, so the
        // connectors join neighbouring steps into one line with open ends.
        if (position == 0) holder.getView<View>(R.id.viewLeft).visibility = View.INVISIBLE
        else holder.getView<View>(R.id.viewLeft).visibility = View.VISIBLE

        // The once-task list is epBeans and the other is extraWatchEpList. The last-item check and
        // the width divisor must use the same list the adapter binds, or the end connector and
        // item widths come out wrong.
        if (isOnceTask) {
            if (position == epBeans.size - 1) holder.getView<View>(R.id.viewRight).visibility =
                View.INVISIBLE
            else holder.getView<View>(R.id.viewRight).visibility = View.VISIBLE
            // Items split the screen width minus 54dp evenly, so every step fits without
            // scrolling. At 1080px wide and density 3, 54dp is 162px, and 918px over 6 items gives
            // 153px each.
            val width =
                (resources.displayMetrics.widthPixels - DensityUtil.dip2px(this, 54f)).toFloat() / epBeans.size
            val layoutParams = ViewGroup.LayoutParams(NumberUtil.roundToInt(width), ViewGroup.LayoutParams.MATCH_PARENT)
            holder.itemView.layoutParams = layoutParams
        } else {
            if (position == extraWatchEpList.size - 1) holder.getView<View>(R.id.viewRight).visibility =
                View.INVISIBLE
            else holder.getView<View>(R.id.viewRight).visibility = View.VISIBLE
            val width =
                (resources.displayMetrics.widthPixels - DensityUtil.dip2px(this, 54f)).toFloat() / extraWatchEpList.size
            val layoutParams = ViewGroup.LayoutParams(NumberUtil.roundToInt(width), ViewGroup.LayoutParams.MATCH_PARENT)
            holder.itemView.layoutParams = layoutParams
        }
        (holder.getView<TextView>(R.id.tvAmount1)).text = "+${bean.awardAmount}"

        // A status of 0 is drawn as received, greyed and covered by the mask. A status of 1 is
        // drawn in red. Any other value is drawn as not yet reached.
        when (bean.receiveStatus) {
            0 -> {
                holder.getView<TextView>(R.id.tvEp).text = AppUtils.getStringById(R.string.rewards_already_received)
                holder.setTextColor(R.id.tvEp, AppUtils.getColor(R.color.color_7b7b7b))
                holder.getView<ImageView>(R.id.ivDot)
                    .setBackground(AppUtils.getDrawable(R.mipmap.user_round_circle_red_received))
                holder.getView<TextView>(R.id.tvAmount1)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_round_rewards_585858))
                holder.getView<ImageView>(R.id.ivSanJiao)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_trangle_585858))
                holder.getView<View>(R.id.mask).visibility = View.VISIBLE
            }

            1 -> {
                holder.setTextColor(R.id.tvEp, AppUtils.getColor(R.color.color_f00000))
                holder.getView<TextView>(R.id.tvEp).text =
                    bean.amount.toString() + " " + AppUtils.getStringById(if (isOnceTask) R.string.rewards_task_ep_title else R.string.rewards_task_m_title)
                holder.getView<ImageView>(R.id.ivDot)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_round_circle_red))
                holder.getView<TextView>(R.id.tvAmount1)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_round_rewards_red))
                holder.getView<ImageView>(R.id.ivSanJiao)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_trangle_white))
                holder.getView<View>(R.id.mask).visibility = View.GONE
            }

            else -> {
                holder.setTextColor(R.id.tvEp, AppUtils.getColor(R.color.white))
                holder.getView<TextView>(R.id.tvEp).text =
                    bean.amount.toString() + " " + AppUtils.getStringById(if (isOnceTask) R.string.rewards_task_ep_title else R.string.rewards_task_m_title)
                holder.getView<ImageView>(R.id.ivDot)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_round_circle_gray_unreached))
                holder.getView<TextView>(R.id.tvAmount1)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_round_rewards_585858))
                holder.getView<ImageView>(R.id.ivSanJiao)
                    .setBackground(AppUtils.getDrawable(R.drawable.user_trangle_585858))
                holder.getView<View>(R.id.mask).visibility = View.GONE
            }
        }
        // Connector colours come only from the bean flags, not from receiveStatus, so each
        // half-line can be red on its own.
        if (bean.isLeftRed) holder.getView<View>(R.id.viewLeft)
            .setBackgroundColor(AppUtils.getColor(R.color.color_f00000))
        else {
            holder.getView<View>(R.id.viewLeft).setBackgroundColor(AppUtils.getColor(R.color.color_7b7b7b))
        }
        if (bean.isRightRed) holder.getView<View>(R.id.viewRight)
            .setBackgroundColor(AppUtils.getColor(R.color.color_f00000))
        else {
            holder.getView<View>(R.id.viewRight).setBackgroundColor(AppUtils.getColor(R.color.color_7b7b7b))
        }
    }


    private fun onSignInResult(result: SimpleResult<SignInBean>) {
        // 今天在最近签到记录中的位置
        val todaySign =
            result.body?.latestRewards?.indexOfFirst { it.isToday == true }
        // Only indexes 0 to 6 update the count. A null body or list, no entry marked today (-1),
        // or an index past 6 keeps the previous value.
        when (todaySign) {
            0 -> continuousSignInDays = 0
            1 -> continuousSignInDays = 1
            2 -> continuousSignInDays = 2
            3 -> continuousSignInDays = 3
            4 -> continuousSignInDays = 4
            5 -> continuousSignInDays = 5
            6 -> continuousSignInDays = 6
        }
    }

    // 关注任务完成
    private fun isFollowFinished(): Boolean {
        // Each task flag defaults to false until its preference key has been written.
        return UserPrefs.getBoolean("reward_is_finish_follow", false)
    }

    // 加群任务完成
    private fun isJoinFinished(): Boolean {
        return UserPrefs.getBoolean("reward_is_finish_join", false)
    }

    // 加群任务完成
    private fun isJoinTtFinished(): Boolean {
        return UserPrefs.getBoolean("reward_is_finish_join_tt", false)
    }

    // YouTube 任务完成
    private fun isAdTaskDone(): Boolean {
        return UserPrefs.getBoolean("reward_is_finish_join_youtube", false)
    }

    /**
     * These handlers get the activity as a parameter because companion members have no instance of
     * their own.
     */
    companion object {
        private fun openWebView(details: RewardsActivityDetails, v: Void?) {
            WebViewActivity.start(
                details.activityContext,
                AppConfig.activityRulesUrl
            )
        }

        // 每日看广告区域点击
        private fun onDailyAdsClick(details: RewardsActivityDetails, view: View) {
            // The click is reported every time, whatever state the button is in. welfareHallClick
            // is read from the button's tag.
            AppInitializer.reportAction(
                NewActionModel(
                    "Task-click",
                    actionType = ActionTypeEnum.CLICK_901.value,
                    text = details.binding.dailyAdsButton.text.toString(),
                    welfareHallType = 3,
                    welfareHallClick = MiscUtils.parseLong(details.binding.dailyAdsButton.tag),
                    welfareHallContent = details.binding.dailyAdsLabel.text.toString()
                )
            )
            // The ad is shown only in the "go_page" state. Any other cashText only sends the
            // report.
            if (details.cashText == "go_page") {
                details.trackWelfareClick(
                    ModuleNameEnum.DAILY_ADS.value,
                    ButtonNameEnum.LIJI_WATCH.value
                )
                // The "daily_watch_ad" claim is sent from the ready callback. A load error only
                // shows a toast and claims nothing.
                TopOnRewardVideoManager.showVideoAd(
                    AdManager.seeRewardAd,
                    { onDailyAdReady(details, it) },
                    { onDailyAdLoadError(it) }
                )
            }
        }

        private fun onDailyAdReady(details: RewardsActivityDetails, success: Boolean?) {
            details.receiveTaskReward("daily_watch_ad")
        }

        private fun onDailyAdLoadError(success: Boolean?) {
            AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.ads_topon_loaded_error))
        }

        // 观看视频任务点击
        private fun onWatchVideoClick(details: RewardsActivityDetails, view: View) {
            AppInitializer.reportAction(
                NewActionModel(
                    "Task-click",
                    actionType = ActionTypeEnum.CLICK_901.value,
                    text = details.binding.watchVideoButton.text.toString(),
                    welfareHallType = 3,
                    welfareHallClick = MiscUtils.parseLong(details.binding.watchVideoButton.tag),
                    welfareHallContent = details.binding.watchVideoLabel.text.toString()
                )
            )
            // Only "go_page" and "receive_bonus" lead to an action. Any other joinAction stops
            // after the report.
            if (details.joinAction == "go_page") {
                // The watch record is inserted before switching to main tab 1.
                AppApi.insertWatchRecord()
                ExternalNavigator.openMainTab(1)
                details.trackWelfareClick(
                    ModuleNameEnum.GUAN_KAN_JIANGLI.value,
                    ButtonNameEnum.LIJI_WATCH.value
                )
            } else if (details.joinAction == "receive_bonus") {
                // When this check fails, nothing is claimed, but the click report above has
                // already been sent.
                if (!MiscUtils.isAllowed()) return
                // The claim carries stepIndex as its step argument.
                details.receiveTaskReward("watch_video", details.stepIndex)
            }
        }

        // 观看时长任务点击
        private fun onWatchTimeClick(details: RewardsActivityDetails, view: View) {
            AppInitializer.reportAction(
                NewActionModel(
                    "Task-click",
                    actionType = ActionTypeEnum.CLICK_901.value,
                    text = details.binding.watchTimeButton.text.toString(),
                    welfareHallType = 3,
                    welfareHallClick = MiscUtils.parseLong(details.binding.watchTimeButton.tag),
                    welfareHallContent = details.binding.watchTimeLabel.text.toString()
                )
            )
            // This follows the same two-state pattern as the watch-video task, but "go_page"
            // writes no watch record here.
            if (details.bonusAction == "go_page") {
                ExternalNavigator.openMainTab(1)
                details.trackWelfareClick(
                    ModuleNameEnum.SHIYONG_JIANGLI.value,
                    ButtonNameEnum.LIJI_WATCH.value
                )
            } else if (details.bonusAction == "receive_bonus") {
                if (!MiscUtils.isAllowed()) return
                // The claim carries rewardCount, where the watch-video claim passes stepIndex.
                details.receiveTaskReward("watch_time", details.rewardCount)
            }
        }
    }
}
