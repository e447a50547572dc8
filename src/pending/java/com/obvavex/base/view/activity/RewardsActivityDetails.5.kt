package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import app.api.FeedbackApi
import app.binding.ActivityRewardsDetailsBinding
import app.common.AppUtils
import app.glide.util.GlideUtil
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.LatestRewardsBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.TaskAdEntity
import com.obvavex.base.model.nodeListBean
import com.obvavex.base.model.watchEpBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.FadeItemAnimator

class RewardsActivityDetails : BaseActivity() {
    private val epBeans = ArrayList<watchEpBean>()
    private val extraWatchEpList = ArrayList<watchEpBean>()

    private lateinit var binding: ActivityRewardsDetailsBinding

    private var latestRewards: List<LatestRewardsBean>? = null
    private var pageStartTime: Long = 0
    private var pendingTask: TaskAdEntity? = null
    private var taskAdapter: BaseRecyclerAdapter<TaskAdEntity, BaseViewHolder>? = null
    private var firstWatchEpAdapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null
    private var adapter: BaseRecyclerAdapter<watchEpBean, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardsDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.vEmpty, true)
        // When this flag is set, only the empty state is shown and the adapters stay null, but
        // onResume still runs its loads and layout change.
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
        taskAdapter = object : BaseRecyclerAdapter<TaskAdEntity, BaseViewHolder>(
            binding.rvTask, R.layout.user_item_ad_task, null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                entity: TaskAdEntity?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || entity == null) return

                holder.setText(R.id.tvReward, entity.title)
                holder.setText(R.id.tvContent, entity.content)
                // Shows progress in full-width parentheses, for example "（2/5）" for 2 of 5 times
                // received.
                holder.setText(R.id.tvNumber, "（${entity.alreadyReceivedTimes}/${entity.times}）")
                holder.setSelected(R.id.tvGo, !entity.isFinish)
                holder.setText(
                    R.id.tvGo,
                    if (entity.isFinish) AppUtils.getStringById(R.string.rewards_task_done) else AppUtils.getStringById(
                        R.string.go_collect
                    )
                )
                // The image is loaded only for a non-empty URL; a failed load falls back to the
                // default task icon.
                if (!entity.imageUrl.isNullOrEmpty()) {
                    holder.getView<ImageView?>(R.id.ivAd)
                        ?.let { it ->
                            GlideUtil.with(it)
                                .load(entity.imageUrl)
                                .error(R.mipmap.user_ic_ad_task)
                                .into(it)
                        }
                }
                // buttonType is taken from the button's shown text, so the reported value follows
                // the current localized string.
                holder.getView<TextView>(R.id.tvGo).setOnClickListener {
                    // Taps on finished tasks do nothing and are not reported.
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
                        // The task and the start time are recorded before leaving for the external
                        // link; onResume uses both to decide whether the task was completed.
                        pendingTask =  entity
                        pageStartTime = System.currentTimeMillis()
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(entity.jumpUrl))
                        )
                    }
                }
            }
        }
        binding.rvTask.itemAnimator = FadeItemAnimator()
        binding.rvTask.adapter = taskAdapter

        // The list starts collapsed. loadData runs here and again in onResume, so it runs twice on
        // the first show.
        loadAdTasks(false)
        loadData()

        binding.rvWatchEp.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        firstWatchEpAdapter =
            object : BaseRecyclerAdapter<watchEpBean, BaseViewHolder>(
                binding.rvWatchEp,
                R.layout.user_rewards_watch_ep_item,
                epBeans
            ) {
                @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
                override fun convert(holder: BaseViewHolder?, item: watchEpBean?, position: Int, isScrolling: Boolean) {
                    if (item == null || holder == null) return
                    // true marks the first watch list; the extra list passes false.
                    bindWatchEpFor(this@RewardsActivityDetails, position, holder, item, true)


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
                    bindWatchEpFor(this@RewardsActivityDetails, position, holder, item, false)

                }
            }
        binding.rvExtraWatchEp.adapter = adapter



        setNavigationBarColorRes(R.color.black)
        binding.titleBar.setRightClick{v ->
             openWebView(this, v)
        }
        binding.btnSignIn.setOnClickListener { view -> handleSignInClick(this, view) }
        binding.btnReward.setOnClickListener { view -> handleRewardClick(this, view) }
        binding.btnEmail.setOnClickListener { view -> handleEmailClick(this, view) }
        binding.btnNotify.setOnClickListener { view -> handleNotifyClick(this, view) }
        binding.btnRecharge.setOnClickListener { view -> handleRechargeClick(this, view) }

        binding.btnDailyAds.setOnClickListener { view -> onDailyAdsClick(this, view) }
        binding.btnWatchVideo.setOnClickListener { view -> onWatchVideoClick(this, view) }
        binding.btnWatchTime.setOnClickListener { view -> onWatchTimeClick(this, view) }

    }

    override fun onResume() {
        super.onResume()
        // Both reward ads are loaded on every resume so they can be shown when the user returns to
        // this page.
        TopOnRewardVideoManager.apply {
            loadAd(AdManager.signRewardAd)
            loadAd(AdManager.seeRewardAd)
        }
        loadNewbieTask()
        loadData()

        (binding.ruleContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Language codes 6 and 7 get no start margin; all others get 6dp.
            if (PublicInfo.whichLanguage == 7 || PublicInfo.whichLanguage == 6) marginStart =
                0 else marginStart = AppUtils.dp2px(6f)
            binding.ruleContainer.layoutParams = this
        }

        if (pendingTask != null) {
            val elapsedTime = System.currentTimeMillis() - pageStartTime
            // completeTimeLimit is in seconds and the check is strict: with a limit of 30 the user
            // must have been away more than 30000 ms, so exactly 30 s does not count.
            if (elapsedTime > pendingTask!!.completeTimeLimit * 1000){
                // pendingTask is cleared only when the claim succeeds; if it fails, the task stays
                // pending and the next resume checks it again against the original pageStartTime.
                FeedbackApi.receiveAdTask(pendingTask!!.adTaskId, object : ResultObserver<BaseResult>() {
                    override fun handleResult(result: BaseResult) {
                        // The current expanded state is passed so that reloading after a claim
                        // keeps the list as the user left it.
                        loadAdTasks(isExpanded)
                        pendingTask!!.apply {
                            showToastIfAlive(title)
                        }
                        pendingTask = null // Clear pending task
                    }
                })
            }else {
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

    fun containsAllAmounts(listA: List<nodeListBean>, listB: List<Int>): Boolean {
        val amountsOfListA = listA.map { it.amount }


        // Returns true when every non-null amount of listA appears in listB. Null amounts are
        // ignored, duplicates need only one match, and an empty listA gives true.
        return listB.containsAll(amountsOfListA.filterNotNull())
    }



}
