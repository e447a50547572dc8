package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.api.AppApi
import app.common.AppUtils
import app.network.ResultObserver
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.LatestRewardsBean
import com.obvavex.base.model.SignInBean
import com.obvavex.base.model.SimpleResult

class RewardsActivityDetails : BaseActivity() {
    private var continuousSignInDays = 0
    private var cashText = ""

    private lateinit var list : List<LatestRewardsBean>

    private var joinAction = ""


    fun loadData() {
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

            // Business failure uses the same fallback as a request error.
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

                        // A missing streak counts as 0, and the same number picks the plural form
                        // below.
                        var dayG = bean.continuousSignInDays ?: 0

                        val introduction2 = AppUtils.getApp().resources.getQuantityString(
                            R.plurals.user_rewards_check_introduction2, dayG
                        )

                    // Builds intro text, then the day count in red at 18dp, then the plural
                    // suffix, e.g. " 3 " between the two strings.
                    SpanUtils.with(binding.tvIntroduction)
                            .append(
                                AppUtils.getStringById(R.string.user_rewards_check_introduction))
                            .append(" $dayG ").setFontSize(18, true)
                            .setForegroundColor(AppUtils.getColor(R.color.red_f0000))
                            .append(introduction2)
                            .create()

                    var latestRewards = bean.latestRewards

                    // A non-null body is expected to carry latestRewards; the reward rows below
                    // depend on it.
                    list = latestRewards!!

                    this@RewardsActivityDetails.result = result

                    refreshLatestRewards(getContinuousSignInDays(), list)

                    val joinData2 = list
                    val tvReward = arrayOf<TextView>(
                        binding.tvReward0, binding.tvReward1, binding.tvReward2,
                        binding.tvReward3, binding.tvReward4, binding.tvReward5,
                        binding.tvReward6
                    )
                    for (i in tvReward.indices) {

                        //续签奖励：日常奖励 + 超签奖励
                        val over: LatestRewardsBean? = joinData2[i]

                        //非空检查
                        var SuperReward = over?.extraReward ?: 0
                        var StepReward = over?.stepReward

                        // A missing extraReward counts as 0, but stepReward must be present. For
                        // example, extraReward 5 and stepReward 10 show "+15".
                        val superAdda: Int = SuperReward + StepReward!!

                        tvReward[i].setText("+$superAdda") // 设置奖励文本

                    }

                } else {
                    // An empty body uses the same fallback as an error.
                    val binding = binding
                    binding.scrollView.visibility = View.GONE
                    binding.tvEmptyText.visibility = View.VISIBLE
                    binding.tvBack.visibility = View.VISIBLE
                }
            }
        })

    }

    fun getContinuousSignInDays(): Int {
        return continuousSignInDays
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RewardsActivityDetails::class.java)
            // An Application context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK; activity contexts keep the default flags.
            if (context == AppUtils.getApp()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }



    }
}
