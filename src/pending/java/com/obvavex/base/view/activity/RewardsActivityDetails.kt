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
import com.obvavex.base.model.SignInBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.TaskAdEntity
import com.obvavex.base.model.watchEpBean

class RewardsActivityDetails : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RewardsActivityDetails::class.java)
            // 非 Activity 的 Context 启动时需要新任务栈
            if (context == AppUtils.getAppContext()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    //广告任务
    private var taskAdapter: BaseRecyclerAdapter<TaskAdEntity, BaseViewHolder>? = null
    private var signInBean: SignInBean? = null
    private var pageStartTime: Long = 0
    private var expanded = false
    private lateinit var binding: ActivityRewardsDetailsBinding
    private lateinit var list: MutableList<LatestRewardsBean>
    private var pendingTask: TaskAdEntity? = null
    private var continuousSignInDays = 0
    private var firstWatchEpAdapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null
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
        AppUtils.refreshTopActivity()
        AppApi.signInWithType(object : ResultObserver<BaseResult>() {
            override fun handleResult(result: BaseResult) {
                AppUtils.closeTopActivity()
                loadData()

                //签到成功弹窗
                val dialog = SignInSuccessDialog(
                    this@RewardsActivityDetails,
                    signInBean?.signAdStimulateReward ?: 0,
                    list[getContinuousSignInDays()].stepReward ?: 0,
                    signInBean?.signSubscribeWeekReward ?: 0
                )
                dialog.showSafely()
                // Newbie tasks and page data reload only after the success dialog is dismissed.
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
        AppApi.getNewcomerTask(object : ResultObserver<SimpleResult<NewBieTaskBean>>() {
            override fun handleResult(result: SimpleResult<NewBieTaskBean>) {
                // A null flag leaves the newbie section as it is.
                result.body?.isAllFinish?.let {
                    if (it) { //已完成全部任务
                        //显示Toast
                        if (binding.llNewbieTask.isVisible) {
                            showToastIfAlive(AppUtils.getStringById(R.string.new_task_finish))
                        }
                        binding.llNewbieTask.isVisible = false
                    }
                }

                // The task info is fetched whether or not the newbie tasks are all finished.
                AppApi.getReceiveTaskInfo(
                    object :
                        ResultObserver<SimpleResult<ReceiveTaskInfoBean>>() {
                        override fun handleResult(result: SimpleResult<ReceiveTaskInfoBean>) {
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
                            // The toast fires only while the next-task area is still visible, so
                            // it shows once before the area is swapped for my-tasks.
                            if (receivedTaskCount == allTaskCount && binding.llNextTask?.isVisible == true) { //已完成全部任务
                                //显示Toast
                                showToastIfAlive(AppUtils.getStringById(R.string.new_task_finish))
                                binding.llNextTask?.isVisible = false
                                binding.clMyTask?.isVisible = true
                            }

                            //显示任务列表
                            val bool = (result.body?.signSubscribeStatus == true && result.body?.stimulateAdSee == true)

                            // The task list is loaded only while the user has not both subscribed
                            // and watched the ad, and some task is still unfinished.
                            if (!bool && receivedTaskCount != allTaskCount) {
                                binding.clMyTask?.isVisible = false
                                loadBooks()
                            }

                        }
                    })
            }
        })
    }

    //展示空页面
    private fun showEmptyState() {
        // Loading is dismissed before the empty view is shown.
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
        // Only records the flag; the "more" click handler below decides its toggle from the
        // parameter captured in this call, and each reload installs a fresh handler, so clicking
        // always flips the current state.
        expanded.also { this.expanded = it }
        FeedbackApi.getAdTaskInfo(object : ResultObserver<PageResult<TaskAdEntity>>() {
            override fun handleResult(result: PageResult<TaskAdEntity>) {
                // A null or empty task list hides the whole ad task section.
                if (result.body.isNullOrEmpty()) {
                    binding.llAdTask.isVisible = false
                } else {
                    binding.llAdTask.isVisible = true
                    // The "more" button appears only when there are more than three tasks.
                    binding.tvTaskAdMore.isVisible = result.body!!.size > 3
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
                    // Up to three tasks are always shown in full; with more than three, collapsed
                    // shows the first three (subList(0, 3)) and expanded shows all, e.g. 5 tasks
                    // gives 3 or 5 rows.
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

}
