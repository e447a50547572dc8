package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.dialog.BaseDialog
import com.obvavex.base.dialog.BindEmailDialog
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.base.model.LatestRewardsBean
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.TaskAdEntity
import com.obvavex.base.model.watchEpBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.MiscUtils
import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import app.api.AppApi
import app.binding.ActivityRewardsDetailsBinding
import app.common.AppUtils
import com.obvavex.base.event.EventCenter
import app.network.ResultObserver

class RewardsActivityDetails : BaseActivity() {

    private lateinit var binding: ActivityRewardsDetailsBinding
    /**
     * These are assigned before use. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firstWatchEpAdapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>
    private lateinit var taskAdapter: BaseRecyclerAdapter<TaskAdEntity, BaseViewHolder>
    private lateinit var latestRewards: List<LatestRewardsBean>

    private var coinText = ""
    private var cashText = ""
    private var joinAction = ""
    private var dateText = ""
    private var bonusAction = ""
    private var actionTag = ""
    private var continuousSignInDays = 0

    private fun handleSignInClick(view: View) {
        // Throttles repeated taps so one sign-in cannot fire several reports or ad plays.
        if (MiscUtils.isIntervalElapsed()) {
            // A disabled button means sign-in is already done, so taps are ignored.
            if (binding.signInButton.isEnabled) {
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
                    // Any actionTag other than "go_to_sign_in" takes this path and plays a
                    // rewarded video before claiming the sign-in bonus.
                    TopOnRewardVideoManager.instance.showVideoAd(
                        AdManager.signRewardAd,
                        { isReady ->
                            if (isReady) {
                                // The bonus is requested only when the ad callback reports ready.
                                // A false value claims nothing and shows nothing.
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

    private fun handleRewardClick(view: View) {
        // The reward button only refreshes the page data.
        loadData()
    }

    private fun handleEmailClick(view: View) {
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
        val dialog: BaseDialog = BindEmailDialog(this)
        // "go_page" means the email is not yet bound, so the dialog opens. Tasks reload when it is
        // dismissed, whether or not binding succeeded.
        if (bonusAction == "go_page") {
            dialog.showSafely()
            dialog.setOnDismissListener {
                loadNewbieTask()
            }
        } else if (MiscUtils.isIntervalElapsed()) {
            receiveTaskReward("bind_email")
        }
    }

    private fun handleNotifyClick(view: View) {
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
        // This action and extra are the platform's app notification settings screen for this
        // package. Claiming happens only when dateText is not "go_page".
        if (dateText == "go_page") {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            startActivity(intent)
        } else if (MiscUtils.isIntervalElapsed()) {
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
        // Only "go_page" and "receive_bonus" act here. Any other coinText ignores the tap apart
        // from the report above.
        if (coinText == "go_page") {
            RechargeActivity.Launcher.start(this)
            trackWelfareClick(ModuleNameEnum.DAILY_RECHARGE.value, ButtonNameEnum.LIJI_RECHARGE.value)
        } else if (coinText == "receive_bonus" && MiscUtils.isIntervalElapsed()) {
            receiveTaskReward("daily_recharge")
        }
    }

    /**
     * Only the task key is passed by the shown callers, so taskId stays null.
     */
    private fun receiveTaskReward(taskKey: String?, taskId: Int? = null) {
        AppUtils.refreshTopActivity()
        AppApi.receiveTaskAward(taskKey, taskId, object : ResultObserver<SimpleResult<Any>>() {
            override fun handleResult(result: SimpleResult<Any>) {
                // Closes the top activity refreshed before the request. This happens only in the
                // success path.
                AppUtils.closeTopActivity()
                reloadNewbieTask(this@RewardsActivityDetails)
                AppUtils.showNonEmptyToast(
                    AppUtils.getStringById(R.string.rewards_toast_success)
                )
                // Tells other screens that reward totals changed, after the task list reload has
                // been started.
                EventCenter.instance().post(EventCenter.REWARD_UPDATED)
            }

            override fun onFailure(code: String, cause: Throwable) {
                // This code gets a fixed localized message. Any other failure shows the cause's
                // message, which may be null.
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
        // Each join or follow flag has its own preference key, so the tasks finish independently.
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

    companion object {
        fun start(ctx: Context) {
            val intent = Intent(ctx, RewardsActivityDetails::class.java)
            // Starting an activity from a non-activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity. Activity contexts join
            // the caller's task.
            if (ctx == AppUtils.app) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }
}
