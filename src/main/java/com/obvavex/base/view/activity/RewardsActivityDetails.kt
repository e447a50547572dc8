/*
 * Runs a rewards screen with a seven-day check-in strip, newcomer tasks, stepped daily tasks and a
 * list of external ad tasks. loadData fetches sign-in data and redraws the strip. loadNewbieTask
 * fetches newcomer tasks and then chains the receive-task-info request, whose answer
 * bindDailyTasks turns into state strings ("go_page", "receive_bonus" or empty) kept in fields.
 * Click handlers read those fields to navigate, play a rewarded video or claim through
 * receiveTaskReward, which reloads the task data on success. An ad task tap records the task and a
 * start time, and onResume claims the task once enough time has passed.
 */
package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import app.api.AppApi
import app.api.FeedbackApi
import app.binding.ActivityRewardsDetailsBinding
import app.common.AppUtils
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.dialog.SignInSuccessDialog
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.LatestRewardsBean
import com.obvavex.base.model.NewBieTaskBean
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.ReceiveTaskInfoBean
import com.obvavex.base.model.RewardsConfigBean
import com.obvavex.base.model.SignInBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.TaskAdEntity
import com.obvavex.base.model.watchEpBean
import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.view.activity.webact.WebViewActivity
import kotlin.math.roundToInt
import com.obvavex.base.dialog.BaseDialog
import com.obvavex.base.dialog.BindEmailDialog
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.event.EventCenter
import android.graphics.Typeface
import com.obvavex.base.util.StringFormatter
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.glide.util.GlideUtil
import com.obvavex.base.model.nodeListBean
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.FadeItemAnimator
import com.blankj.utilcode.util.SpanUtils

/**
 * State lives in mutable fields written by network callbacks and read by click handlers, so a tap
 * before the first answer sees the default empty strings. For the daily ads, video, watch-time,
 * e-mail and recharge buttons that means only the report is sent. The notify and check-in buttons
 * fall through to their claim and video branches instead.
 */
class RewardsActivityDetails : BaseActivity() {

    /**
     * The click helpers live in the companion and take the activity as a parameter. A companion
     * object may read the private members of its enclosing class, which is how they reach binding,
     * cashText, joinAction, stepIndex and the other fields.
     */
    companion object {
        /**
         * Opens the rules page URL from AppConfig inside WebViewActivity; the Void? parameter is
         * not read.
         */
        private fun openWebView(details: RewardsActivityDetails, v: Void?) {
            WebViewActivity.open(
                details.activityContext,
                AppConfig.getActivityRulesUrl()
            )
        }

        // 每日看广告区域点击
        private fun onDailyAdsClick(details: RewardsActivityDetails, view: View) {
            // The report is sent before the state check, so every tap is logged even when the task
            // is already finished. welfareHallClick comes from the button tag, which showTaskState
            // sets to the task config id, and the content is the label text that showTaskState
            // fills with the task name.
            AppInitializer.reportAction(
                NewActionModel(
                    "Task-click",
                    actionType = ActionTypeEnum.CLICK_901.value,
                    text = details.binding.dailyAdsButton.text.toString(),
                    welfareHallType = 3,
                    welfareHallClick = MiscUtils.toLongOr(details.binding.dailyAdsButton.tag),
                    welfareHallContent = details.binding.dailyAdsLabel.text.toString()
                )
            )
            // bindDailyTasks only sets cashText to "go_page" or empty, so there is no separate
            // claim branch here. The reward is claimed right after a finished video, in
            // onDailyAdReady.
            if (details.cashText == "go_page") {
                details.trackWelfareClick(
                    ModuleNameEnum.DAILY_ADS.value,
                    ButtonNameEnum.LIJI_WATCH.value
                )
                // The first callback gets the video outcome and the second runs when the placement
                // fails to load; only the first can lead to a claim.
                TopOnRewardVideoManager.showVideoAd(
                    AdManager.seeRewardAd,
                    { onDailyAdReady(details, it) },
                    { onDailyAdLoadError(it) }
                )
            }
        }

        /**
         * Only an explicit true claims the daily_watch_ad reward. False or null leaves the task
         * state as it is until the next load. This claim is not behind the interval gate used by
         * the other claim paths.
         */
        private fun onDailyAdReady(details: RewardsActivityDetails, success: Boolean?) {
            if (success == true) details.receiveTaskReward("daily_watch_ad")
        }

        /**
         * The Boolean argument is not read; every load error shows the same toast.
         */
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
                    welfareHallClick = MiscUtils.toLongOr(details.binding.watchVideoButton.tag),
                    welfareHallContent = details.binding.watchVideoLabel.text.toString()
                )
            )
            // joinAction comes from fillSteps over the watch_video nodes: "go_page" while no
            // unclaimed step is reached, "receive_bonus" when one is, and empty when all are
            // received. The empty state matches neither branch, so only the report goes out.
            if (details.joinAction == "go_page") {
                AppApi.insertWatchRecord()
                ExternalNavigator.openMainTab(1)
                details.trackWelfareClick(
                    ModuleNameEnum.GUAN_KAN_JIANGLI.value,
                    ButtonNameEnum.LIJI_WATCH.value
                )
            } else if (details.joinAction == "receive_bonus") {
                // When MiscUtils.isIntervalElapsed() returns false the tap is dropped without a
                // claim. The same gate guards the claims in the watch-time, e-mail, notify,
                // recharge and check-in handlers.
                if (!MiscUtils.isIntervalElapsed()) return
                // stepIndex holds the node amount of the first reached, unreceived step as
                // returned by fillSteps, not a list position. With nodes 1, 3 and 5, a watch count
                // of 4 and received [1], the call sends taskId 3.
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
                    welfareHallClick = MiscUtils.toLongOr(details.binding.watchTimeButton.tag),
                    welfareHallContent = details.binding.watchTimeLabel.text.toString()
                )
            )
            // bonusAction mirrors joinAction for the watch_time nodes and is compared with the
            // same two states; the empty state does nothing after the report.
            if (details.bonusAction == "go_page") {
                ExternalNavigator.openMainTab(1)
                details.trackWelfareClick(
                    ModuleNameEnum.SHIYONG_JIANGLI.value,
                    ButtonNameEnum.LIJI_WATCH.value
                )
            } else if (details.bonusAction == "receive_bonus") {
                if (!MiscUtils.isIntervalElapsed()) return
                // rewardCount is the amount of the first claimable watch-time step from fillSteps,
                // and it goes out as the taskId of the claim.
                details.receiveTaskReward("watch_time", details.rewardCount)
            }
        }

        /**
         * Launches this screen from any context. FLAG_ACTIVITY_NEW_TASK is added only when the
         * caller passes the application instance, because starting an activity from a non-activity
         * context requires a new task.
         */
        fun start(context: Context) {
            val intent = Intent(context, RewardsActivityDetails::class.java)
            if (context == AppUtils.getApp()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    //广告任务
    private var taskAdapter: BaseRecyclerAdapter<TaskAdEntity, BaseViewHolder>? = null
    /**
     * Latest sign-in body from loadData. The check-in button reads its ad flags, and the success
     * dialog reads its reward amounts.
     */
    private var signInBean: SignInBean? = null
    /**
     * Set when an ad task link is opened; onResume measures the time spent away from this value.
     */
    private var pageStartTime: Long = 0
    /**
     * Whether the ad task list shows all entries. Reloads after a claim pass this value back, so
     * the list keeps its mode.
     */
    private var expanded = false
    private var result: SimpleResult<SignInBean>? = null
    private lateinit var binding: ActivityRewardsDetailsBinding

    /**
     * Assigned from latestRewards in loadData. showSignInReward indexes it, so a successful
     * loadData must have run before a check-in answer arrives.
     */
    private lateinit var list : List<LatestRewardsBean>
    /**
     * The ad task the user left the screen for. It is set only by the ad task click, and onResume
     * either claims it or drops it.
     */
    private var pendingTask: TaskAdEntity? = null
    /**
     * Holds the position of today's entry in latestRewards (0 to 6) as found by onSignInResult. It
     * is not the server's streak count, which loadData reads separately for the intro text.
     */
    private var continuousSignInDays = 0
    /**
     * Adapter for the video steps row, created over epBeans.
     */
    private var firstWatchEpAdapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null
    /**
     * Claim argument for the watch_video task. It is written together with joinAction in
     * bindDailyTasks and stays 0 when no step is claimable.
     */
    private var stepIndex = 0
    private var currentRewardIndex = 0
    private var secondWatchEpAdapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null
    private var firstWatchEpList = ArrayList<watchEpBean>()
    private var secondWatchEpList = ArrayList<watchEpBean>()
    private var signInTip = ""
    private var watchTip = ""
    private var adTip = ""
    private var subscribeTip = ""
    private var newbieTip = ""
    private var ruleTip = ""
    private var shareTip = ""

    /**
     * 签到
     */
    private fun showSignInReward() {
        // Signs in for today. refreshTopActivity here and closeTopActivity in handleResult bracket
        // the request.
        AppUtils.refreshTopActivity()
        AppApi.signInWithType(object : ResultObserver<BaseResult>() {
            override fun handleResult(result: BaseResult) {
                AppUtils.closeTopActivity()
                // loadData is started first. The dialog is then built from signInBean and list as
                // they stand when this callback runs.
                loadData()

                //签到成功弹窗
                val dialog = SignInSuccessDialog(
                    this@RewardsActivityDetails,
                    signInBean?.signAdStimulateReward ?: 0,
                    list[getContinuousSignInDays()].stepReward ?: 0,
                    signInBean?.signSubscribeWeekReward ?: 0
                )
                dialog.showSafely()
                // Dismissing the dialog reloads the newcomer tasks and the sign-in data once more,
                // so the strip and the task buttons show the new state.
                dialog.setOnDismissListener {
                    loadNewbieTask()
                    //刷新数据
                    loadData()
                }
            }
        })
    }

    /**
     * 加载新手任务
     */
    private fun loadNewbieTask() {
        // Loads the newcomer tasks. Only a successful answer continues into getReceiveTaskInfo, so
        // the daily tasks are rebound only after this first request succeeds.
        AppApi.getNewcomerTask(object : ResultObserver<SimpleResult<NewBieTaskBean>>() {
            override fun handleResult(result: SimpleResult<NewBieTaskBean>) {
                // The notify task opens the settings while notifications are off, else claims.
                result.body?.let {
                    // onResume calls loadNewbieTask, so coming back from the system settings runs
                    // this check again. Once notifications are on, the state becomes
                    // receive_bonus.
                    dateText = if (it.receiveOpenMsgNotify) "" else if (NotificationManagerCompat.from(
                            this@RewardsActivityDetails).areNotificationsEnabled()) "receive_bonus" else "go_page"
                    showTaskState(binding.notifyButton, dateText)
                    // The e-mail task opens the bind dialog until an address is bound, then claims once.
                    emailAction = if (it.receiveBindEmail) "" else if (it.hasBindEmail) "receive_bonus" else "go_page"
                    showTaskState(binding.emailButton, emailAction)
                }
                // The toast shows only while the newcomer section is still visible. It therefore
                // appears on the load that first finds every task done, and the hide below keeps
                // it from showing on later loads.
                result.body?.isAllFinish()?.let {
                    if (it) { //已完成全部任务
                        //显示Toast
                        if (binding.llNewbieTask.isVisible) {
                            showToastIfAlive(AppUtils.getStringById(R.string.new_task_finish))
                        }
                        binding.llNewbieTask.isVisible = false
                    }
                }

                // Requested inside the newcomer callback, so its answer is handled after dateText
                // and emailAction were set.
                AppApi.getReceiveTaskInfo(
                    object :
                        ResultObserver<SimpleResult<ReceiveTaskInfoBean>>() {
                        override fun handleResult(result: SimpleResult<ReceiveTaskInfoBean>) {
                            // bindDailyTasks runs first and rebinds the daily task buttons and
                            // step rows, whatever the counts below turn out to be.
                            bindDailyTasks(result.body)
                            //普通任务已完成数量
                            val receivedTaskCount =
                                if (result.body?.taskFinishList != null && result.body!!.taskFinishList!!.isNotEmpty()) {
                                    result.body!!.taskFinishList!!.size
                                } else {
                                    0
                                }
                            //全部任务总数
                            val allTaskCount =
                                if (result.body?.taskStimulateRewards != null && result.body!!.taskStimulateRewards!!.isNotEmpty()) {
                                    result.body!!.taskStimulateRewards!!.size
                                } else {
                                    0
                                }
                            // Both counts are list sizes, with a null or empty list counted as 0.
                            // With 5 finished of 5 rewards and llNextTask showing, the toast
                            // appears and the section swaps to clMyTask; two empty lists also
                            // count as equal. The safe calls skip this when the binding has no
                            // llNextTask view.
                            if (receivedTaskCount == allTaskCount && binding.llNextTask?.isVisible == true) { //已完成全部任务
                                //显示Toast
                                showToastIfAlive(AppUtils.getStringById(R.string.new_task_finish))
                                binding.llNextTask?.isVisible = false
                                binding.clMyTask?.isVisible = true
                            }

                            //显示任务列表
                            val bool = (result.body?.signSubscribeStatus == true && result.body?.stimulateAdSee == true)

                            // Example: bool false with 2 of 5 tasks finished hides clMyTask and
                            // reloads the ad tasks in the current expanded mode. In every other
                            // case the ad task list is left as it was.
                            if (!bool && receivedTaskCount != allTaskCount) {
                                binding.clMyTask?.isVisible = false
                                loadAdTasks(expanded)
                            }

                        }
                    })
            }
        })
    }

    //展示空页面
    private fun showEmptyState() {
        // Shown from onCreate when PublicInfo.nullableFlag is true; onCreate then returns before
        // any list or click setup.
        dismissLoadingAsync()
        binding.includeEmpty.llEmpty.visibility = View.VISIBLE
        binding.includeEmpty.btnEmpty.setOnClickListener {
            onEmptyClick(it)
        }
    }
    private fun onEmptyClick(v:View){
    }

    /**
     * 加载广告任务
     */
    private fun loadAdTasks(expanded: Boolean) {
        // Writes the field first, so later reloads reuse this mode. The click listener below
        // captures this call's parameter, not the field.
        expanded.also { this.expanded = it }
        FeedbackApi.getAdTaskInfo(object : ResultObserver<PageResult<TaskAdEntity>>() {
            override fun handleResult(result: PageResult<TaskAdEntity>) {
                // A null or empty answer hides the whole ad task section.
                if (result.body.isNullOrEmpty()) {
                    binding.llAdTask.isVisible = false
                } else {
                    binding.llAdTask.isVisible = true
                    // The more/collapse toggle shows only when there are more than three tasks.
                    binding.tvTaskAdMore.isVisible = result.body!!.size > 3
                    // The listener is set again on each answer and flips from the captured mode. A
                    // collapsed list asks for a full reload and relabels the toggle at once,
                    // before that reload answers; an expanded list does the reverse.
                    binding.tvTaskAdMore.setOnClickListener {
                        if (expanded) {
                            loadAdTasks(false)
                            binding.tvTaskAdMore.text =
                                AppUtils.getStringById(R.string.more_tasks)
                            binding.tvTaskAdMore.isSelected = false
                        } else {
                            loadAdTasks(true)
                            binding.tvTaskAdMore.text =
                                AppUtils.getStringById(R.string.collapse)
                            binding.tvTaskAdMore.isSelected = true
                        }
                    }
                    // Three or fewer tasks are shown whole. With five tasks, the collapsed mode
                    // shows items 0 to 2 and the expanded mode shows all five.
                    if (result.body!!.size <= 3) {
                        taskAdapter?.setNewData(result.body!!)
                    } else {
                        if (!expanded) {
                            taskAdapter?.setNewData(result.body!!.subList(0, 3))
                        } else {
                            taskAdapter?.setNewData(result.body!!)
                        }
                    }
                }
            }
        })
    }
    /**
     * Step items of the watch_video task. fillSteps rebuilds this list in place, and
     * firstWatchEpAdapter was created over this same list.
     */
    private var epBeans = arrayListOf<watchEpBean>()
    private var epAdapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null
    /**
     * Step items of the watch_time task, shown by adapter and rebuilt in place by fillSteps.
     */
    private var extraWatchEpList = arrayListOf<watchEpBean>()
    /**
     * State of the daily ad task: "go_page" while fewer ads were received than there are nodes,
     * otherwise empty.
     */
    private var cashText: String = ""
    /**
     * State of the video task, set together with stepIndex.
     */
    private var joinAction: String = ""
    private var ruleText: String = ""
    /**
     * State of the watch-time task, set together with rewardCount.
     */
    private var bonusAction: String = ""
    /**
     * Claim argument for the watch-time task: the first claimable step amount, or 0 when none is
     * claimable.
     */
    private var rewardCount: Int = 0

    /**
     * Binds one step cell. The width is the screen width minus 54dp, divided by the step count of
     * the cell's row. If dp2px(54f) gives 162px on a 1080px screen with three steps, each cell
     * gets (1080 − 162) / 3 = 306px. isOnceTask picks epBeans for the video row and
     * extraWatchEpList for the watch-time row.
     */
    private fun bindRewardItem(
        position: Int, holder: BaseViewHolder, bean: watchEpBean, isOnceTask: Boolean
    ) {
        // The left connector is hidden on the first cell and the right one on the last, so the
        // line runs only between cells.
        if (position == 0) holder.getView<View>(R.id.viewLeft).visibility = View.INVISIBLE
        else holder.getView<View>(R.id.viewLeft).visibility = View.VISIBLE

        if (isOnceTask) {
            if (position == epBeans.size - 1) holder.getView<View>(R.id.viewRight).visibility =
                View.INVISIBLE
            else holder.getView<View>(R.id.viewRight).visibility = View.VISIBLE
            val width =
                (resources.displayMetrics.widthPixels - AppUtils.dp2px(54f)).toFloat() / epBeans.size
            // Height matches the parent so all cells in the row line up; only the width depends on
            // the step count.
            val layoutParams = ViewGroup.LayoutParams(width.roundToInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            holder.itemView.layoutParams = layoutParams
        } else {
            if (position == extraWatchEpList.size - 1) holder.getView<View>(R.id.viewRight).visibility =
                View.INVISIBLE
            else holder.getView<View>(R.id.viewRight).visibility = View.VISIBLE
            val width =
                (resources.displayMetrics.widthPixels - AppUtils.dp2px(54f)).toFloat() / extraWatchEpList.size
            val layoutParams = ViewGroup.LayoutParams(width.roundToInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            holder.itemView.layoutParams = layoutParams
        }
        (holder.getView<TextView>(R.id.tvAmount1)).text = "+${bean.awardAmount}"

        // receiveStatus comes from fillSteps. 0 means received (grey look, mask shown), 1 means
        // reached and claimable (red), and any other value means not reached (grey with a white
        // label). Both unreceived states label the cell with the step amount plus the video or
        // time title.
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
        // isLeftRed and isRightRed, filled by fillSteps, colour the line segments red up to the
        // last reached step and grey after it.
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


    /**
     * Finds today's entry in latestRewards. indexOfFirst gives −1 when no entry is marked today,
     * and the safe call gives null when the body or list is null. Neither value, nor any position
     * above 6, matches a branch, so the field keeps its previous value. Example: isToday on the
     * fourth entry gives 3.
     */
    private fun onSignInResult(result: SimpleResult<SignInBean>) {
        // 今天在最近签到记录中的位置
        val todaySign =
            result.body?.latestRewards?.indexOfFirst { it.isToday == true }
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
    private lateinit var latestRewards: List<LatestRewardsBean>

    /**
     * Recharge task state from bindDailyTasks: "go_page", "receive_bonus" or empty.
     */
    private var coinText = ""
    /**
     * Notify task state from loadNewbieTask, read by handleNotifyClick.
     */
    private var dateText = ""
    /**
     * E-mail task state from loadNewbieTask, read by handleEmailClick.
     */
    private var emailAction = ""
    /**
     * Check-in mode set by the strip binder. It is "go_to_sign_in" before today's sign-in, and
     * "go_to_watch_ad" after it while the ad bonus is still open.
     */
    private var actionTag = ""

    /**
     * The interval gate and the enabled flag of binding.signInButton must both pass before
     * anything is reported or requested.
     */
    private fun handleSignInClick(view: View) {
        if (MiscUtils.isIntervalElapsed()) {
            if (binding.signInButton.isEnabled) {
                // Any value other than "go_to_sign_in", including the initial empty one, takes the
                // video path below.
                if (actionTag == "go_to_sign_in") {
                    AppInitializer.reportAction(
                        NewActionModel(
                            eventName = "Task-click",
                            actionEvent = ActionTypeEnum.CLICK_901.value,
                            buttonName = binding.signInButton.text.toString(),
                            taskType = 1,
                            taskName = "\u6bcf\u65e5\u7b7e\u5230"
                        )
                    )
                    // Starts the sign-in request, which opens the success dialog when it answers.
                    // The welfare click is tracked right after the request is started.
                    showSignInReward()
                    trackWelfareClick(ModuleNameEnum.DAILY_SIGN.value, ButtonNameEnum.SIGN_IN.value)
                } else {
                    AppInitializer.reportAction(
                        NewActionModel(
                            eventName = "Double-the-check-in-click",
                            actionEvent = ActionTypeEnum.CLICK_901.value,
                            buttonName = binding.signInButton.text.toString(),
                            taskType = 1,
                            taskName = "\u6bcf\u65e5\u7b7e\u5230"
                        )
                    )
                    // A true outcome sends signStimulate with RewardsSuccessCallback and a false
                    // one is ignored. The second callback shows the load error toast.
                    TopOnRewardVideoManager.showVideoAd(
                        AdManager.signRewardAd,
                        { isReady ->
                            if (isReady) {
                                AppApi.signStimulate(
                                    RewardsSuccessCallback(this@RewardsActivityDetails)
                                )
                            }
                        },
                        { isReady ->
                            AppUtils.showNonEmptyToast(
                                AppUtils.getStringById(R.string.ads_topon_loaded_error)
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * The reward button only reloads the sign-in data and the strip.
     */
    private fun handleRewardClick(view: View) {
        loadData()
    }

    private fun handleEmailClick(view: View) {
        // The tap is reported with the button tag, which holds no config id here because the
        // newcomer calls of showTaskState pass none.
        AppInitializer.reportAction(
            NewActionModel(
                eventName = "Task-click",
                actionEvent = ActionTypeEnum.CLICK_901.value,
                taskType = 2,
                taskId = MiscUtils.toLongOr(binding.emailButton.tag),
                buttonName = binding.emailButton.text.toString(),
                taskName = binding.emailText.text.toString()
            )
        )
        // The dialog is created on each tap but is shown only in the go_page state.
        val dialog: BaseDialog = BindEmailDialog(this)
        if (emailAction == "go_page") {
            dialog.showSafely()
            // After the dialog closes, the newcomer tasks are reloaded, so a bound address turns
            // the state into receive_bonus.
            dialog.setOnDismissListener {
                loadNewbieTask()
            }
        } else if (emailAction == "receive_bonus" && MiscUtils.isIntervalElapsed()) {
            // Claims the bind_email reward; the empty state does nothing after the report.
            receiveTaskReward("bind_email")
        }
    }

    private fun handleNotifyClick(view: View) {
        // Reports the tap, then either opens the system notification settings or claims the
        // reward.
        AppInitializer.reportAction(
            NewActionModel(
                eventName = "Task-click",
                actionEvent = ActionTypeEnum.CLICK_901.value,
                taskType = 2,
                taskId = MiscUtils.toLongOr(binding.notifyButton.tag),
                buttonName = binding.notifyButton.text.toString(),
                taskName = binding.notifyText.text.toString()
            )
        )
        if (dateText == "go_page") {
            val intent = Intent()
            // These strings are the values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
            // Settings.EXTRA_APP_PACKAGE, which open this app's notification page.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            startActivity(intent)
        } else if (MiscUtils.isIntervalElapsed()) {
            // Any state other than go_page, including the empty one, reaches this claim when the
            // interval gate passes.
            receiveTaskReward("open_msg_notify")
        }
    }

    private fun handleRechargeClick(view: View) {
        AppInitializer.reportAction(
            NewActionModel(
                eventName = "Task-click",
                actionEvent = ActionTypeEnum.CLICK_901.value,
                taskType = 3,
                taskId = MiscUtils.toLongOr(binding.rechargeButton.tag),
                buttonName = binding.rechargeButton.text.toString(),
                taskName = binding.rechargeText.text.toString()
            )
        )
        // go_page opens RechargeActivity and tracks the click, receive_bonus claims when the gate
        // passes, and the empty state does nothing more.
        if (coinText == "go_page") {
            RechargeActivity.launch(this)
            trackWelfareClick(ModuleNameEnum.DAILY_RECHARGE.value, ButtonNameEnum.LIJI_RECHARGE.value)
        } else if (coinText == "receive_bonus" && MiscUtils.isIntervalElapsed()) {
            receiveTaskReward("daily_recharge")
        }
    }

    /**
     * Claims a task by key. taskId carries the step amount for stepped tasks and is null for
     * single ones. On success it closes the overlay, reloads the task data, shows a toast and
     * posts REWARD_UPDATED for other listeners.
     */
    private fun receiveTaskReward(taskKey: String, taskId: Int? = null) {
        AppUtils.refreshTopActivity()
        AppApi.receiveTaskAward(taskKey, taskId, object : ResultObserver<SimpleResult<Any?>>() {
            override fun handleResult(result: SimpleResult<Any?>) {
                AppUtils.closeTopActivity()
                // loadNewbieTask also chains getReceiveTaskInfo, so this one call refreshes both
                // the newcomer and the daily task buttons.
                loadNewbieTask()
                AppUtils.showNonEmptyToast(
                    AppUtils.getStringById(R.string.rewards_toast_success)
                )
                EventCenter.instance().post(EventCenter.REWARD_UPDATED)
            }

            override fun onFailure(code: String, cause: Throwable) {
                // One server code maps to its own string resource; any other failure shows the
                // cause message as the toast.
                if (code == "active-task-25") {
                    AppUtils.showNonEmptyToast(
                        AppUtils.getStringById(R.string.user_rewards_toast_error1)
                    )
                } else {
                    AppUtils.showNonEmptyToast(cause.message)
                }
            }
        })
    }

    private fun setJoinFinished(isFinished: Boolean) {
        UserPrefs.putBoolean("reward_is_finish_join", isFinished)
    }

    private fun setJoinTtFinished(isFinished: Boolean) {
        UserPrefs.putBoolean("reward_is_finish_join_tt", isFinished)
    }

    private fun setJoinYoutubeFinished(isFinished: Boolean) {
        UserPrefs.putBoolean("reward_is_finish_join_youtube", isFinished)
    }

    private fun setFollowFinished(isFinished: Boolean) {
        UserPrefs.putBoolean("reward_is_finish_follow", isFinished)
    }

    /**
     * Sends a CLICK_303 report with the module, this page's FULI_PAGE name and the pressed entry.
     * The go-page branches of the task handlers and the sign-in path call it.
     */
    private fun trackWelfareClick(moduleName: String, entry: String) {
        AppInitializer.reportAction(
            NewActionModel(
                actionEvent = ActionTypeEnum.CLICK_303.value,
                moduleName = moduleName,
                clickPageName = PageNameEnum.FULI_PAGE.value,
                buttonName = entry
            )
        )
    }

    // status is the index of today's entry in the weekly reward list.
    private fun bindRewardItem(status: Int, latestRewardsList: List<LatestRewardsBean>?) {

        // isSignIn of today's entry picks the branch, and a null list reads as not signed. status
        // must be a valid position in the list, because get is called with it.
        val bindRewardItem = latestRewardsList?.get(status)?.isSignIn ?: false
        if (bindRewardItem) {
            // After signing in, the button is disabled once the ad bonus has been taken. Otherwise
            // it switches to the video mode and puts signAdStimulateReward into its text.
            if (signInBean?.signAdStimulateRewardResult == true) {
                binding.btnCheckIn.isEnabled = false
                binding.ivShowAdIcon.visibility = View.GONE
                binding.checkInBackground.background =
                    AppUtils.getDrawable(R.drawable.user_round_ff4262_06_not_click)
                binding.btnCheckIn.text = AppUtils.getStringById(R.string.user_rewards_check_in2)
                binding.btnCheckIn.setTextColor(AppUtils.getColor(R.color.color_dcdc))
            } else {
                actionTag = "go_to_watch_ad"
                binding.btnCheckIn.isEnabled = true
                binding.ivShowAdIcon.visibility = View.VISIBLE
                val str = AppUtils.getStringById(R.string.rewards_get_bonus_with_ad)
                binding.btnCheckIn.text = StringFormatter.format(str, signInBean?.signAdStimulateReward)
                binding.checkInBackground.background =
                    AppUtils.getDrawable(R.drawable.user_round_ff4262_06_can_click)
            }
            // Signed case: days 1 to status+1, today included, get the past icon, a mask, a dark
            // background and grey text. Example: status 2 masks days 1 to 3.
            when (status) {

                0 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                }
                1 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                }
                2 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                }
                3 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                }
                4 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay5.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                    binding.tvDay5Value.typeface = Typeface.DEFAULT
                }
                5 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay5.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay6.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.viewSixMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                    binding.tvDay5Value.typeface = Typeface.DEFAULT
                    binding.tvDay6Value.typeface = Typeface.DEFAULT
                }
                6 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay5.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay6.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay7.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.viewSixMask.visibility = View.VISIBLE
                    binding.viewSevenMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_dcdc))

                    binding.tvDay1Value.typeface = Typeface.DEFAULT
                    binding.tvDay2Value.typeface = Typeface.DEFAULT
                    binding.tvDay3Value.typeface = Typeface.DEFAULT
                    binding.tvDay4Value.typeface = Typeface.DEFAULT
                    binding.tvDay5Value.typeface = Typeface.DEFAULT
                    binding.tvDay6Value.typeface = Typeface.DEFAULT
                    binding.tvDay7Value.typeface = Typeface.DEFAULT
                }
            }
        } else {
            // Not signed: the button asks for a plain sign-in. Earlier days are masked, today gets
            // the now_day background with white bold text, and later days stay grey. Example:
            // status 3 masks days 1 to 3 and highlights day 4.
            actionTag = "go_to_sign_in"
            binding.btnCheckIn.isEnabled = true
            binding.checkInBackground.background =
                AppUtils.getDrawable(R.drawable.user_round_ff4262_06_can_click)
            binding.btnCheckIn.setTextColor(AppUtils.getColor(R.color.white))
            binding.btnCheckIn.text = AppUtils.getStringById(R.string.user_rewards_check_in)
            binding.ivShowAdIcon.visibility = View.GONE
            when (status) {
                0 -> {
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay1Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                1 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay2Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                2 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay3Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                3 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay4Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                4 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay5Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                5 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay5.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay6Value.typeface = Typeface.DEFAULT_BOLD
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                }
                6 -> {
                    binding.ivDay1.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay2.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay3.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay4.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay5.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.ivDay6.setImageResource(R.mipmap.user_rewards_bonus_icon_yesterday)
                    binding.viewOneMask.visibility = View.VISIBLE
                    binding.viewTwoMask.visibility = View.VISIBLE
                    binding.viewThreeMask.visibility = View.VISIBLE
                    binding.viewFourMask.visibility = View.VISIBLE
                    binding.viewFiveMask.visibility = View.VISIBLE
                    binding.viewSixMask.visibility = View.VISIBLE
                    binding.bgDay1.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay2.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay3.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay4.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay5.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay6.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06)
                    binding.bgDay7.background =
                        AppUtils.getDrawable(R.drawable.user_round_310302_06_now_day)
                    binding.tvDay1Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay1Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay2Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay3Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay4Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay5Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Title.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay6Value.setTextColor(AppUtils.getColor(R.color.color_7b7b7b))
                    binding.tvDay7Title.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay7Value.setTextColor(AppUtils.getColor(R.color.white))
                    binding.tvDay7Value.typeface = Typeface.DEFAULT_BOLD
                }
            }
        }
    }
    /**
     * Adapter for the watch-time steps row, created over extraWatchEpList.
     */
    private var adapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardsDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.vEmpty, true)
        // When PublicInfo.nullableFlag is true, the empty view is shown and the method returns
        // before any adapter or listener is set.
        if (PublicInfo.nullableFlag ==true){
            showEmptyState()
            return
        }
        AppInitializer.reportAction(
            NewActionModel(
                type = "Task-page-show",
                action = ActionTypeEnum.BAO_GUANG_900.value
            )
        )

        //任务列表
        binding.rvTask.layoutManager = LinearLayoutManager(this)
        // Ad task list. It starts with no data and is filled by loadAdTasks.
        taskAdapter = object : BaseRecyclerAdapter<TaskAdEntity, BaseViewHolder>(
            binding.rvTask, R.layout.user_item_ad_task, null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                entity: TaskAdEntity?,
                position: Int,
                isScrolling: Boolean
            ) {
                // A null holder or entity leaves the cell unbound.
                if (holder == null || entity == null) return

                holder.setText(R.id.tvReward, entity.title)
                holder.setText(R.id.tvContent, entity.content)
                // Shows progress with full-width parentheses, e.g. "（1/3）" for one of three
                // receipts.
                holder.setText(R.id.tvNumber, "（${entity.alreadyReceivedTimes}/${entity.times}）")
                // tvGo is selected while the task is unfinished, and its text switches between
                // collect and done.
                holder.setSelected(R.id.tvGo, !entity.isFinish)
                holder.setText(
                    R.id.tvGo,
                    if (entity.isFinish) AppUtils.getStringById(R.string.rewards_task_done) else AppUtils.getStringById(
                        R.string.go_collect
                    )
                )
                // The image is requested only when a URL is present, with the default drawable
                // used if loading fails.
                if (!entity.imageUrl.isNullOrEmpty()) {
                    holder.getView<ImageView?>(R.id.ivAd)
                        ?.let { it ->
                            GlideUtil.with(it)
                                .load(entity.imageUrl)
                                .error(R.mipmap.user_ic_ad_task)
                                .into(it)
                        }
                }
                // Taps on finished tasks do nothing.
                holder.getView<TextView>(R.id.tvGo).setOnClickListener {
                    if (!entity.isFinish) {
                        AppInitializer.reportAction(
                            NewActionModel(
                                type = "Task-click",
                                action = ActionTypeEnum.CLICK_901.value,
                                contentType = 4,
                                value = entity.adTaskId ,
                                contentId = entity.title ,
                                url = entity.jumpUrl,
                                buttonType = holder.getView<TextView>(R.id.tvGo).text.toString()
                            )
                        )
                        // onResume checks these two values against completeTimeLimit when the user
                        // comes back.
                        pendingTask =  entity
                        pageStartTime = System.currentTimeMillis()
                        // ACTION_VIEW lets the system pick an app for jumpUrl, which is what takes
                        // the user off this screen.
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(entity.jumpUrl))
                        )
                    }
                }
            }
        }
        binding.rvTask.itemAnimator = FadeItemAnimator()
        binding.rvTask.adapter = taskAdapter

        // The ad list starts collapsed. onResume runs right after onCreate and calls loadData
        // again, so the sign-in request goes out twice on first show.
        loadAdTasks(false)
        loadData()

        binding.rvWatchEp.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Both step adapters are created over the same list objects that fillSteps later clears
        // and refills.
        firstWatchEpAdapter =
            object : BaseRecyclerAdapter<watchEpBean, BaseViewHolder>(
                binding.rvWatchEp,
                R.layout.user_rewards_watch_ep_item,
                epBeans
            ) {
                @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
                override fun convert(holder: BaseViewHolder?, item: watchEpBean?, position: Int, isScrolling: Boolean) {
                    if (item == null || holder == null) return
                    // true selects the video row sizing and the video title text.
                    bindRewardItem(position, holder, item, true)


                }
            }

        binding.rvWatchEp.adapter = firstWatchEpAdapter

        binding.rvExtraWatchEp.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter =
            object : BaseRecyclerAdapter<watchEpBean, BaseViewHolder>(
                binding.rvExtraWatchEp,
                R.layout.user_rewards_watch_ep_item,
                extraWatchEpList
            ) {
                @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
                override fun convert(holder: BaseViewHolder?, item: watchEpBean?, position: Int, isScrolling: Boolean) {
                    if (item == null || holder == null) return
                    // false selects the watch-time row sizing and the time title text.
                    bindRewardItem(position, holder, item, false)

                }
            }
        binding.rvExtraWatchEp.adapter = adapter



        setNavigationBarColorRes(R.color.black)
        // The title bar's right action opens the rules page.
        binding.titleBar.setRightClick{
             openWebView(this, null)
        }
        // The check-in, reward, e-mail, notify and recharge buttons go to member handlers. The
        // three daily task buttons go to the companion helpers, which take this activity as a
        // parameter.
        binding.btnSignIn.setOnClickListener { view -> handleSignInClick(view) }
        binding.btnReward.setOnClickListener { view -> handleRewardClick(view) }
        binding.btnEmail.setOnClickListener { view -> handleEmailClick(view) }
        binding.btnNotify.setOnClickListener { view -> handleNotifyClick(view) }
        binding.btnRecharge.setOnClickListener { view -> handleRechargeClick(view) }

        binding.btnDailyAds.setOnClickListener { view -> onDailyAdsClick(this, view) }
        binding.btnWatchVideo.setOnClickListener { view -> onWatchVideoClick(this, view) }
        binding.btnWatchTime.setOnClickListener { view -> onWatchTimeClick(this, view) }

    }

    override fun onResume() {
        super.onResume()
        // Each resume asks for both rewarded placements used by the check-in and daily ad buttons,
        // before any task data is reloaded.
        TopOnRewardVideoManager.apply {
            loadAd(AdManager.signRewardAd)
            loadAd(AdManager.seeRewardAd)
        }
        // Reloads newcomer and daily tasks as well as the sign-in data, so states changed
        // elsewhere, such as notification settings, show on return.
        loadNewbieTask()
        loadData()

        (binding.ruleContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Languages 6 and 7 get no start margin and all others get 6dp. The params are
            // assigned back so the change is laid out.
            if (PublicInfo.whichLanguage == 7 || PublicInfo.whichLanguage == 6) marginStart =
                0 else marginStart = AppUtils.dp2px(6f)
            binding.ruleContainer.layoutParams = this
        }

        // Example: with completeTimeLimit 15, the user must stay away more than 15000 ms. After
        // 20000 ms the claim is sent; after 10000 ms the task is dropped with a toast.
        if (pendingTask != null) {
            val elapsedTime = System.currentTimeMillis() - pageStartTime
            if (elapsedTime > pendingTask!!.completeTimeLimit * 1000){
                // pendingTask is cleared while the claim is in flight and put back if it fails,
                // so the next resume checks it again against the original pageStartTime.
                val task = pendingTask!!
                pendingTask = null
                // On success the ad list reloads in its current mode, and the task title is shown
                // as a toast.
                FeedbackApi.receiveAdTask(task.adTaskId, object : ResultObserver<BaseResult>() {
                    override fun handleResult(result: BaseResult) {
                        loadAdTasks(expanded)
                        task.apply {
                            showToastIfAlive(title)
                        }
                        pendingTask = null // Clear pending task
                    }

                    override fun onFailure(code: String, e: Throwable) {
                        super.onFailure(code, e)
                        pendingTask = task
                    }
                })
            }else {
                // Too early: the task is dropped, so the user must tap it again to restart the
                // timer.
                showToastIfAlive(AppUtils.getStringById(R.string.ad_task_no_finish))
                pendingTask = null
            }
        }
    }

    // Helper function to format chip text
    private fun formatChipText(text: String, isPassed: Boolean): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()

        // Text style
        val textStyle = SpannableString(text)
        textStyle.setSpan(StyleSpan(Typeface.NORMAL), 0, textStyle.length, 0)
        textStyle.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this@RewardsActivityDetails,
                    if (isPassed) R.color.white else R.color.rewards_pink
                )
            ), 0, textStyle.length, 0
        )
        ssb.append(textStyle)

        return ssb
    }

    /**
     * True when every non-null amount in listA is in listB, and an empty listA gives true.
     * Example: amounts 1, 3, 5 against [1, 3, 5, 7] give true; against [1, 3] they give false.
     */
    fun containsAllAmounts(listA: List<nodeListBean>, listB: List<Int>): Boolean {
        val amountsOfListA = listA.map { it.amount }


        return listB.containsAll(amountsOfListA.filterNotNull())
    }

    /**
     * Daily task state from the receive_task_info answer, in the form the task clicks read it:
     * "go_page" while the condition is not met, "receive_bonus" when a step can be claimed, and
     * empty when every step is received.
     */
    private fun bindDailyTasks(info: ReceiveTaskInfoBean?) {
        // Without a config list the method returns, and every daily task field keeps its last
        // value.
        val configs = info?.dailyTaskConfig ?: return
        // task picks the first config with the given activity code. nodes gives that config's node
        // list, or an empty list when the code is missing.
        fun task(code: String) = configs.firstOrNull { it.activityCode == code }
        fun nodes(code: String) = task(code)?.nodeList.orEmpty()

        val ads = info.dailyWatchAdTask?.receiveTimes ?: 0
        // Example: 2 ads received against 3 nodes gives "go_page". 3 of 3, or no nodes at all,
        // gives empty.
        cashText = if (ads < nodes("daily_watch_ad").size) "go_page" else ""
        showTaskState(binding.dailyAdsButton, cashText, task("daily_watch_ad"), binding.dailyAdsLabel)

        val video = info.watchVideoTask
        // The watch count is measured against the video nodes, and the returned pair fills
        // joinAction and stepIndex.
        fillSteps(epBeans, nodes("watch_video"), video?.watchVideoNum ?: 0, video?.hasReceivedPoints.orEmpty())
            .let { joinAction = it.first; stepIndex = it.second }
        // setNewData gets the same list object that fillSteps just refilled.
        firstWatchEpAdapter?.setNewData(epBeans)
        showTaskState(binding.watchVideoButton, joinAction, task("watch_video"), binding.watchVideoLabel)

        val time = info.watchTimeTask
        // The watched time is measured against the time nodes, and the returned pair fills
        // bonusAction and rewardCount.
        fillSteps(extraWatchEpList, nodes("watch_time"), time?.watchVideoTime ?: 0, time?.hasReceivedPoints.orEmpty())
            .let { bonusAction = it.first; rewardCount = it.second }
        adapter?.setNewData(extraWatchEpList)
        showTaskState(binding.watchTimeButton, bonusAction, task("watch_time"), binding.watchTimeLabel)

        val recharge = info.dailyRechargeTask
        // Example: 3 nodes, 1 received and 2 recharges give "receive_bonus". 1 received and 1
        // recharge give "go_page". A missing task, or 3 received, gives empty.
        coinText = if (recharge == null || recharge.receiveTimes >= nodes("daily_recharge").size) ""
            else if (recharge.rechargeTimes > recharge.receiveTimes) "receive_bonus" else "go_page"
        showTaskState(binding.rechargeButton, coinText, task("daily_recharge"), binding.rechargeText)
    }

    /**
     * Step items of a stepped task: received (0), reached and claimable (1), not reached (2).
     * Returns the task state with the amount of the first claimable step (0 if none).
     */
    private fun fillSteps(steps: ArrayList<watchEpBean>, nodes: List<nodeListBean>, done: Int, received: List<Int>): Pair<String, Int> {
        // Clearing first means the adapters holding this list see only the new steps.
        steps.clear()
        // For each step, the status comes from received and done. The fourth argument says whether
        // done reached this step, and the fifth whether it reached the next one (false for the
        // last). Example: amounts 1, 3, 5 with done 4 and received [1] give statuses 0, 1, 2,
        // reached flags true, true, false and next-reached flags true, false, false.
        nodes.forEachIndexed { i, node ->
            val status = if (node.amount in received) 0 else if (done >= node.amount) 1 else 2
            steps.add(watchEpBean(node.amount, node.awardAmount, status, done >= node.amount,
                i + 1 < nodes.size && done >= nodes[i + 1].amount))
        }
        // The first reached, unreceived step sets the claim; in the example above that is 3, so
        // the result is ("receive_bonus", 3). With none claimable, the state is empty when every
        // amount is received and "go_page" otherwise. No nodes give ("", 0).
        val step = nodes.firstOrNull { it.amount !in received && done >= it.amount }?.amount
        val state = if (step != null) "receive_bonus" else if (containsAllAmounts(nodes, received)) "" else "go_page"
        return Pair(state, step ?: 0)
    }

    /**
     * Maps a state to the button text: "go_page" to go, "receive_bonus" to collect, and anything
     * else to done. With a config, the button tag gets its id, which the click reports read back,
     * and the label gets its name. The newcomer calls pass no config, so their tag and label stay
     * unchanged.
     */
    private fun showTaskState(button: TextView, state: String, task: RewardsConfigBean? = null, label: TextView? = null) {
        button.text = AppUtils.getStringById(
            when (state) {
                "go_page" -> R.string.rewards_task_go
                "receive_bonus" -> R.string.go_collect
                else -> R.string.rewards_task_done
            }
        )
        if (task != null) {
            button.tag = task.id
            label?.text = task.activityName
        }
    }


    /**
     * Loads the sign-in data behind the check-in strip and the day labels. Error, failure and an
     * empty body each hide the scroll view and show the empty text with a back button.
     */
    fun loadData() {
        // Paired with closeTopActivity in handleResult.
        AppUtils.refreshTopActivity()

        AppApi.signIn(object : ResultObserver<SimpleResult<SignInBean>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                //请求出错：隐藏内容，显示空提示与返回按钮
                val binding = binding
                binding.scrollView.visibility = View.GONE
                binding.tvEmptyText.visibility = View.VISIBLE
                binding.tvBack.visibility = View.VISIBLE
            }

            override fun onFailure(code: String, e: Throwable) {
                super.onFailure(code, e)
                val binding = binding
                binding.scrollView.visibility = View.GONE
                binding.tvEmptyText.visibility = View.VISIBLE
                binding.tvBack.visibility = View.VISIBLE
            }

            override fun handleResult(result: SimpleResult<SignInBean>) {

                AppUtils.closeTopActivity()

                val bean = result.body
                if (bean != null) {

                    signInBean = bean

                    val binding = binding

                        // dayG is the server's streak count for the intro text. It is separate
                        // from the continuousSignInDays field, which holds today's position.
                        var dayG = bean.continuousSignInDays ?: 0

                        // The plural form follows dayG, so a count of 1 and a count of 5 can pick
                        // different wordings.
                        val introduction2 = AppUtils.getApp().resources.getQuantityString(
                            R.plurals.user_rewards_check_introduction2, dayG
                        )

                    // SpanUtils styles the part appended last, so only the " dayG " segment gets
                    // the size-18 font and the red colour.
                    SpanUtils.with(binding.tvIntroduction)
                            .append(
                                AppUtils.getStringById(R.string.user_rewards_check_introduction))
                            .append(" $dayG ").setFontSize(18, true)
                            .setForegroundColor(AppUtils.getColor(R.color.red_f0000))
                            .append(introduction2)
                            .create()

                    var latestRewards = bean.latestRewards

                    // latestRewards must be present; the non-null assertion throws before the
                    // strip is drawn when it is null.
                    list = latestRewards!!

                    this@RewardsActivityDetails.result = result

                    // onSignInResult runs first, so bindRewardItem and a later check-in dialog
                    // read today's position from this answer.
                    onSignInResult(result)
                    bindRewardItem(getContinuousSignInDays(), list)

                    val joinData2 = list
                    val tvReward = arrayOf<TextView>(
                        binding.tvReward0, binding.tvReward1, binding.tvReward2,
                        binding.tvReward3, binding.tvReward4, binding.tvReward5,
                        binding.tvReward6
                    )
                    // Fills the seven day labels, so the list must hold at least seven entries.
                    // Each label sums extraReward (0 when null) and stepReward, which must be
                    // present; a step of 10 plus an extra 5 shows "+15".
                    for (i in tvReward.indices) {

                        //续签奖励：日常奖励 + 超签奖励
                        val over: LatestRewardsBean? = joinData2[i]

                        //非空检查
                        var SuperReward = over?.extraReward ?: 0
                        var StepReward = over?.stepReward

                        val superAdda: Int = SuperReward + StepReward!!

                        tvReward[i].setText("+$superAdda") // 设置奖励文本

                    }

                } else {
                    val binding = binding
                    binding.scrollView.visibility = View.GONE
                    binding.tvEmptyText.visibility = View.VISIBLE
                    binding.tvBack.visibility = View.VISIBLE
                }
            }
        })

    }

    /**
     * Returns today's position in latestRewards as set by onSignInResult, or 0 before any matching
     * answer.
     */
    fun getContinuousSignInDays(): Int {
        return continuousSignInDays
    }
}
