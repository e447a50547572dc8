/*
 * Drives the lock, purchase and ad-unlock flow for episodes on the play details screen, working on
 * the shared compilation held in CompilationStore. loadAllEpisodes fetches lock data page by page,
 * and EpisodePageCallback merges it into the stored episode list. selectEpisode then either shows
 * the chosen episode, moves to the first unlockable one, or puts it behind the lock overlay set up
 * by bindLockState. From the overlay the user can pay with beans (unlockEpisode, then
 * UserManager.pay, then EpisodeUnlocker.buyEpisode), open RechargeDialog, or watch a reward ad
 * (unlockByAd); each successful path clears needUnLock on the activity's episodes, writes them
 * back to the store and reselects the episode. Ad watch count, last ad time and the auto-buy flag
 * live in AdWatchPrefs and are shared by all these paths.
 */
package com.obvavex.main.presenter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.ToastUtils
import com.obvavex.base.R
import com.obvavex.base.components.EventDispatcher
import com.obvavex.base.dialog.PackageDiscountsDialog
import com.obvavex.base.dialog.SubscribeDiscountsDialog
import com.obvavex.base.model.AccountPreferences
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.ApiConfig
import com.obvavex.base.module.UserManager
import com.obvavex.base.model.collection.NewActionModel
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.PageResult
import com.obvavex.base.util.MiscUtils
import com.obvavex.fund.R as FundR
import com.obvavex.fund.dialog.RechargeDialog
import com.obvavex.base.model.AutoBuy
import com.obvavex.main.model.entity.Episode
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import ads.RewardAdManager
import api.EpisodeUnlocker
import config.AnalyticsConfig
import app.binding.PlayDetailsBinding
import reactive.RxTimer
import store.CompilationStore
import support.ResourceProvider
import support.ResultCallback
import tracker.ActionTracker
import transformer.ObserverAdapter

/**
 * 剧目详情页内容展示及逻辑处理
 */
class CompilationPresenter(
    private val activity: PlayDetailsActivity,
    private val binding: PlayDetailsBinding
) {

    /**
     * The episode most recently found by selectEpisode; bindLockState reads the price from this
     * episode's lockEpisode, not from its own argument.
     */
    private var currentEpisode: Episode? = null
    /**
     * Set only once the page holding the activity's current episode has been merged, after a 200
     * ms delay; it lets a non-forced loadAllEpisodes return at once.
     */
    private var episodesLoaded = false
    private var pendingReload = false
    //倒计时Disposable
    private var countdownDisposable: Disposable? = null

    /** 支持callback调用的方式 */
    fun loadAllEpisodes(force: Boolean = true, callback: ResultCallback<Void>? = null) {
        // With force false and data already merged, no request is made and the callback gets null
        // synchronously.
        if (!force && episodesLoaded) {
            callback?.onResult(null)
            return
        }
        /** 分页排布 */
        val dramaLength = CompilationStore.compilation!!.episodicDramas.size
        // Pages hold 30 episodes each; for 65 episodes, 65 / 30 = 2 plus 1 gives pages 1..3. All
        // requests start together, and each callback writes only its own slice of the list.
        val totalPages = dramaLength / 30 + 1
        for (page in 1..totalPages) {
            // Each page gets its own callback that carries the page number, so results map back to
            // offset (page - 1) * 30.
            EpisodeUnlocker.getEpisodeList(
                CompilationStore.compilation!!.fakeId,
                page,
                EpisodePageCallback(page, this@CompilationPresenter, callback)
            )
        }
    }

    /**
     * Returns true only when the requested episode is locked and the lock path ran; it returns
     * false for a null compilation, an out-of-range index, the VIP bypass or an unlocked episode.
     */
    fun selectEpisode(sequence: Int): Boolean {
        // A null compilation returns false before the activity's episode index is touched.
        CompilationStore.compilation ?: return false
        activity.setepisode(sequence)
        // getOrNull lets an out-of-range sequence fall through to false without changing
        // currentEpisode.
        val episode = CompilationStore.compilation?.episodicDramas?.getOrNull(sequence)
        if (episode != null) {
            currentEpisode = episode
            // VIPs whose giveCoins is not 1 watch with no overlay; VIPs with giveCoins 1 still go
            // through the lock checks below.
            if (UserManager.getUserBean().isVIP && UserManager.getUserBean().giveCoins != 1) {
                binding.flLock.visibility = View.GONE
                return false
            }
            if (currentEpisode!!.needUnLock) {
                pendingReload = false
                // The pager is sent to the first entry of unlocks, cast to Episode. Selecting
                // episode 12 while unlocks[0] has sequence 8 moves the pager to item 8.
                val targetEpisode = CompilationStore.compilation!!.unlocks[0] as Episode
                binding.vpPlayContainer.currentItem = targetEpisode.sequence
                activity.setepisode(targetEpisode.sequence)
                // If the overlay is already visible, only the pager position is kept and the
                // listeners are not rebuilt.
                if (binding.flLock.visibility == View.VISIBLE) {
                    binding.vpPlayContainer.currentItem = targetEpisode.sequence
                    return true
                }
                // All lock sub-views are cleared first, so bindLockState and showRechargeDialog
                // show only the parts they need.
                hideLockViews()
                // The null check uses currentEpisode's lockEpisode, while the overlay is bound for
                // targetEpisode.
                if (currentEpisode!!.lockEpisode != null) {
                    bindLockState(targetEpisode)
                } else {
                    binding.flLock.visibility = View.GONE
                    activity.ShowToast(ResourceProvider.getString(R.string.ep_can_not_unlock))
                }
                return true
            }
            binding.flLock.visibility = View.GONE
        }
        return false
    }

    /**
     * With auto-buy on, the charge happens at once. Otherwise the balance is refreshed and
     * selectEpisode reruns on the activity's current index, which rebuilds the overlay against the
     * new bean count.
     */
    fun unlockCurrentEpisode() {
        if (currentEpisode == null) return
        if (CompilationStore.compilation!!.autoBuyStatus == AutoBuy.AUTO) {
            val episodeId = currentEpisode!!
            unlockEpisode(episodeId)
        } else {
            UserManager.refreshBalance {
                selectEpisode(activity.getepisode())
            }
        }
    }

    /** 上锁显示充值入口 */
    @SuppressLint("SetTextI18n", "StringFormatMatches")
    private fun bindLockState(episode: Episode) {
        // The ad entry is greyed out before any click is wired once 10 ads have been watched.
        if (AdWatchPrefs.adWatchCount >= 10) {
            showAdWatchComplete()
        }
        binding.llOpenRechargeDialog.setOnClickListener {
            showRechargeDialog(episode)
        }
        // Clicks are ignored while the entry is disabled (cooldown or limit). After a reward, the
        // count is raised and adFreeTime is stamped, which showRechargeDialog uses for its
        // 15-second cooldown.
        binding.llAdMobLock.setOnClickListener {
            if (binding.llAdMobLock.isEnabled) {
                RewardAdManager.showRewardAd {
                    unlockByAd(episode)
                    AdWatchPrefs.adWatchCount = AdWatchPrefs.adWatchCount + 1
                    AdWatchPrefs.adFreeTime = System.currentTimeMillis()
                    if (AdWatchPrefs.adWatchCount >= 10) {
                        showAdWatchComplete()
                    }
                }
            }
        }
        //如果余额不满足条件&&没有会员就充值
        if (UserManager.beanCount < currentEpisode!!.lockEpisode!!.payNumber && UserManager.getUserBean().isVIP.not()) {
            // A non-VIP short of beans, such as 40 beans against a payNumber of 60, goes straight
            // to recharge and skips the rest of the binding.
            showRechargeDialog(episode)
            return
        }
        //会员可以看&&余额不满足条件
        if (UserManager.getUserBean().isVIP && UserManager.getUserBean().giveCoins == 1 && UserManager.beanCount < currentEpisode!!.lockEpisode!!.payNumber) {
            // A VIP with giveCoins 1 and a short balance is handled like a non-VIP.
            showRechargeDialog(episode)
            return
        }

        // With auto-buy on and enough beans, a non-VIP is charged without seeing the overlay.
        // unlockEpisode runs only when saveFlag("multiple_buy", 300L) returns true, and the method
        // returns either way.
        if (AdWatchPrefs.isAutoFree()) {
            if (UserManager.beanCount >= currentEpisode!!.lockEpisode!!.payNumber && !UserManager.getUserBean().isVIP) {
                if (MiscUtils.saveFlag("multiple_buy", 300L)) {
                    unlockEpisode(episode)
                }
                return
            }
        }
        // Same auto-buy path for a VIP whose giveCoins is 1.
        if (AdWatchPrefs.isAutoFree()) {
            if (UserManager.beanCount >= currentEpisode!!.lockEpisode!!.payNumber && UserManager.getUserBean().isVIP && UserManager.getUserBean().giveCoins == 1) {
                if (MiscUtils.saveFlag("multiple_buy", 300L)) {
                    unlockEpisode(episode)
                }
                return
            }
        }
        // Action 105 is logged before the overlay is decided; episodeId is 1-based, so sequence 0
        // is sent as "1".
        ActionTracker.track(
            NewActionModel(
                pageName = "video",
                actionType = "105",
                episodeId = (episode.sequence + 1).toString(),
                projectId = episode.compilationsId.toString(),
                episodeValId = episode.id.toString(),
                innerName = PlayDetailsActivity.recommonFrom.toString()
            )
        )
        // When auto-buy is on, both the manual lock row and the overlay stay hidden.
        binding.llKLock.visibility = if (AdWatchPrefs.isAutoFree()) View.GONE else View.VISIBLE
        if (AdWatchPrefs.isAutoFree()) {
            binding.flLock.visibility = View.GONE
            return
        }
        binding.flLock.visibility = View.VISIBLE
        // The title joins the lock label, the compilation title and the formatted episode number;
        // sequence 4 is shown as episode 5.
        binding.tvTitle.text = ResourceProvider.getContext().getString(R.string.episode_lock) +
            CompilationStore.compilation?.title +
            String.format(ResourceProvider.getContext().getString(R.string.lock_which_episode), episode.sequence + 1)
        binding.tvRequireBeans.text = episode.lockEpisode!!.payNumber.toString()
        // This starts a balance refresh whose completion does nothing here.
        UserManager.refreshBalance {
        }
        // The switch mirrors the stored flag, and each click flips both the switch and the
        // preference.
        binding.swAutoFree.isChecked = AdWatchPrefs.isAutoFree()
        binding.swAutoFree.setOnClickListener {
            if (AdWatchPrefs.isAutoFree()) {
                binding.swAutoFree.isChecked = false
                AdWatchPrefs.setAutoFree(false)
            } else {
                binding.swAutoFree.isChecked = true
                AdWatchPrefs.setAutoFree(true)
            }
        }
        // Manual unlock logs action 106, needs a login, is gated by saveFlag("showKLock") and acts
        // only while the overlay is visible.
        binding.tvRequire.setOnClickListener {
            ActionTracker.track(
                NewActionModel(
                    pageName = "video",
                    actionType = "106",
                    episodeId = (episode.sequence + 1).toString(),
                    projectId = episode.compilationsId.toString(),
                    episodeValId = episode.id.toString(),
                    innerName = PlayDetailsActivity.recommonFrom.toString(),
                )
            )
            if (!UserManager.isLogin(true)) return@setOnClickListener
            if (MiscUtils.saveFlag("showKLock")) {
                if (binding.flLock.visibility == View.VISIBLE) {
                    if (AdWatchPrefs.isAutoFree()) {
                        // With auto-buy on, RefreshBalanceCallback sets auto-buy to true again on
                        // success; unlockEpisode runs whatever that request returns.
                        EpisodeUnlocker.isBuyEpisode(CompilationStore.compilation!!.id, RefreshBalanceCallback())
                    }
                    unlockEpisode(episode)
                }
            }
        }
    }

    /**
     * Hides the overlay and each of its entry rows.
     */
    private fun hideLockViews() {
        binding.flLock.visibility = View.GONE
        binding.llKLock.visibility = View.GONE
        binding.llAdMobLock.visibility = View.GONE
        binding.llOpenRechargeDialog.visibility = View.GONE
    }

    /**
     * Shows the overlay with the recharge entry, sets the ad prompt state, then opens
     * RechargeDialog for this episode.
     */
    private fun showRechargeDialog(episode: Episode) {
        binding.flLock.visibility = View.VISIBLE
        binding.llAdMobLock.visibility = View.GONE
        binding.llOpenRechargeDialog.visibility = View.VISIBLE
        // When the "google_ad_unlock" preference is true (its default), the ad count resets to 0
        // and the prompt is enabled.
        if (AccountPreferences.getBoolean("google_ad_unlock", true)) {
            AdWatchPrefs.adWatchCount = 0
            refreshAdPrompt()
        } else {
            if (AdWatchPrefs.adWatchCount >= 10) {
                showAdWatchComplete()
            } else {
                // Seconds since the last reward ad; watching one 6 seconds ago gives elapsed 6 and
                // a countdown of 9.
                val elapsed = (System.currentTimeMillis() - AdWatchPrefs.adFreeTime) / 1000
                // 距上次看广告不足15秒时倒计时
                if (elapsed < 15) {
                    var countDown = 15 - elapsed
                    binding.llAdMobLock.isEnabled = false
                    countdownDisposable?.dispose()
                    // Any earlier timer is disposed, so only one runs. Ticks start at once, every
                    // second: from 9, the ticks show 8 down to 0, and the next tick stops the
                    // timer and re-enables the ad entry.
                    countdownDisposable = RxTimer.timer(0, 1, TimeUnit.SECONDS)
                        .observable(ObserverAdapter())
                        .subscribe {
                            if (countDown <= 0) {
                                countdownDisposable?.dispose()
                                countdownDisposable = null
                                refreshAdPrompt()
                            } else {
                                countDown--
                                binding.tvAdTitle.text = String.format(
                                    ResourceProvider.getString(R.string.recharge_dialog_ad_watch_title_countdown),
                                    countDown
                                )
                            }
                        }
                } else {
                    countdownDisposable?.dispose()
                    countdownDisposable = null
                    refreshAdPrompt()
                }
            }
        }
        // Project and episode ids are stored in ApiConfig before the dialog opens.
        ApiConfig.projectId = episode.compilationsId
        ApiConfig.episodeId = episode.id
        val rechargeDialog = RechargeDialog(activity)
        // On cancel, action 124 with value 2 is logged. The stored click type then picks an offer:
        // "click_not_click" and "click_recharge" open the package dialog, "click_subscribe" opens
        // the subscribe dialog.
        rechargeDialog.setOnCancelListener {
            if (AdWatchPrefs.adWatchCount >= 10) {
                showAdWatchComplete()
            }
            ActionTracker.track(
                NewActionModel(
                    pageName = "app",
                    actionType = "124",
                    actionValue = "2",
                )
            )
            if (AdWatchPrefs.popCouponList != null && AdWatchPrefs.popCouponList!!.isNotEmpty() && (UserManager.getUserBean().isVIP && UserManager.getUserBean().giveCoins == 1) || (UserManager.getUserBean().isVIP.not())) {
                val currentTime = System.currentTimeMillis()
                // Seconds spent since enterDialogTime; the discount dialogs compare this with 30
                // minutes.
                val stayTime = (currentTime - AdWatchPrefs.enterDialogTime) / 1000
                if (AdWatchPrefs.getClickType() == "click_not_click") {
                    showPackageDiscountDialog(stayTime, episode)
                } else if (AdWatchPrefs.getClickType() == "click_recharge") {
                    showPackageDiscountDialog(stayTime, episode)
                } else if (AdWatchPrefs.getClickType() == "click_subscribe") {
                    showSubscribeDiscountDialog(stayTime, episode)
                }
            }
        }
        // payment_success refreshes the balance and then charges; payment_vip_success unlocks
        // every episode; payment_ad_watch_success unlocks by ad.
        rechargeDialog.showDialog(
            episode.compilationsId.toString(),
            episode.lockEpisode!!.payNumber,
            episode.sequence
        ) { result ->
            when (result) {
                "payment_success" -> {
                    UserManager.refreshBalance(true) {
                        unlockEpisode(episode)
                    }
                }

                "payment_vip_success" -> {
                    binding.flLock.visibility = View.GONE
                    // A VIP purchase clears needUnLock on every episode and writes the list back,
                    // so the reselect finds the episode unlocked.
                    activity.episodes.forEach {
                        if (it.needUnLock) {
                            it.needUnLock = false
                        }
                    }
                    CompilationStore.compilation?.episodicDramas = activity.episodes
                    activity.selectEpisode(episode.sequence)
                }

                "payment_ad_watch_success" -> {
                    unlockByAd(episode)
                }
            }
        }
    }

    /**
     * Re-enables the ad entry and shows the current watch count in its title.
     */
    private fun refreshAdPrompt() {
        binding.llAdMobLock.isEnabled = true
        binding.ivLogo.setImageResource(FundR.mipmap.recharge_ad_icon)
        binding.tvAdTitle.text = String.format(
            ResourceProvider.getString(R.string.recharge_dialog_ad_watch_title),
            AdWatchPrefs.adWatchCount
        )
        binding.tvAdTitle.setTextColor(ResourceProvider.getColor(R.color.color_ffcc81))
    }

    /**
     * Final state after the ad limit: completion icon, grey text, entry disabled.
     */
    private fun showAdWatchComplete() {
        binding.ivLogo.setImageResource(FundR.mipmap.recharge_ad_complete)
        binding.tvAdTitle.text =
            ResourceProvider.getString(R.string.recharge_dialog_ad_watch_title_done2)
        binding.tvAdTitle.setTextColor(ResourceProvider.getColor(R.color.color_7b7b7b))
        binding.llAdMobLock.isEnabled = false
    }

    /**
     * pay reports a boolean. True sends the server purchase with UnlockSuccessCallback; false
     * reopens recharge, for example when the balance is too low.
     */
    private fun unlockEpisode(episode: Episode) {
        UserManager.pay(episode.lockEpisode!!.payNumber) {
            if (it) {
                EpisodeUnlocker.buyEpisode(
                    episode,
                    UnlockSuccessCallback(episode, this@CompilationPresenter)
                )
            } else {
                showRechargeDialog(episode)
            }
        }
    }

    /**
     * Asks the server to unlock one episode after a reward ad.
     */
    private fun unlockByAd(episode: Episode) {
        EpisodeUnlocker.watchAdvertisingUnlockingEp(episode.id, object : ApiCallback<BaseResult>() {
            override fun onSuccess(result: BaseResult) {
                // Indexes the activity list by sequence, so sequence has to equal the list
                // position.
                activity.episodes[episode.sequence].needUnLock = false
                CompilationStore.compilation?.episodicDramas = activity.episodes
                activity.selectEpisode(episode.sequence)
                ToastUtils.ˑ()
                    .ᵎ(ResourceProvider.getColor(R.color.white))
                    .ᴵ(ResourceProvider.getColor(R.color.transparent_33))
                    .ⁱ(
                        String.format(ResourceProvider.getString(R.string.recharge_dialog_ad_toast), (episode.sequence + 1)),
                        Gravity.BOTTOM
                    )
            }

            override fun onError(code: String, throwable: Throwable) {
                // An error code containing "cdp-common-34" sets the count to 10, so later overlays
                // show the completed state; other codes go to the base handler.
                if (code.contains("cdp-common-34")) {//观看次数达到上限
                    AdWatchPrefs.adWatchCount = 10
                    ToastUtils.showLong(ResourceProvider.getString(R.string.adlock_morethan10))
                } else {
                    super.onError(code, throwable)
                }
            }
        })
    }

    /**
     * Nested callback that holds the presenter so it can reach its binding and activity after a
     * bean purchase succeeds.
     */
    class UnlockSuccessCallback(
        private val episode: Episode,
        private val presenter: CompilationPresenter
    ) : ApiCallback<BaseResult>() {
        override fun onSuccess(result: BaseResult) {
            val title = "《" + CompilationStore.compilation?.title + "》" +
                String.format(ResourceProvider.getString(R.string.lock_which_episode), episode.sequence + 1)
            val map = HashMap<String, Any>().apply {
                put("af_param_1", title)
                put("af_param_2", episode.compilationsId)
                put("af_param_3", episode.sequence + 1)
            }
            // The AppsFlyer unlock event is sent only when AnalyticsConfig.enabled is true.
            if (AnalyticsConfig.enabled) {
                AppsFlyerLib.getInstance().logEvent(ResourceProvider.getContext(), "af_achievement_unlocked", map)
            }
            EventDispatcher.getInstance().post(EventDispatcher.EVENT_UNLOCK_SUCCESS)
            presenter.binding.flLock.visibility = View.GONE
            // Unlock type depends on bonus beans against the price: with a price of 60, 60 bonus
            // gives "1", 20 gives "2" and 0 gives "0".
            val unLock: String = if (UserManager.bonusBeanCount >= episode.lockEpisode!!.payNumber) {
                "1"
            } else if (UserManager.bonusBeanCount > 0) {
                "2"
            } else {
                "0"
            }
            ActionTracker.track(NewActionModel(
                pageName = "video",
                actionType = "107",
                episodeId = (episode.sequence + 1).toString(),
                projectId = episode.compilationsId.toString(),
                episodeValId = episode.id.toString(),
                innerName = PlayDetailsActivity.recommonFrom.toString(),
                unLockTypeValue = unLock))
            // The local balance drops by the price without waiting for a refresh; 100 beans and a
            // price of 60 leave 40.
            UserManager.updateBeanCount(UserManager.beanCount - episode.lockEpisode!!.payNumber)
            presenter.activity.episodes[episode.sequence].needUnLock = false
            CompilationStore.compilation?.episodicDramas = presenter.activity.episodes
            presenter.activity.selectEpisode(episode.sequence)
        }
    }

    /**
     * Its only effect on success is to turn auto-buy back on.
     */
    class RefreshBalanceCallback : ApiCallback<BaseResult>() {
        override fun onSuccess(result: BaseResult) {
            AdWatchPrefs.setAutoFree(true)
        }
    }

    /**
     * Shown when "package_discounts_day_show" is true, or when the stay was under 1800 seconds
     * with no ad just watched; 120 s with no recent ad qualifies. The flag is cleared before
     * showing.
     */
    private fun showPackageDiscountDialog(stayTime: Long, episode: Episode) {
        val packageDiscountsDialog = PackageDiscountsDialog(false, activity)
        if (AccountPreferences.getBoolean("package_discounts_day_show", false) ||
            (stayTime < 30 * 60 && AdWatchPrefs.isJustWatchedAd().not())
        ) {
            AccountPreferences.applyBoolean("package_discounts_day_show", false)
            packageDiscountsDialog.showDialog(
                episode.compilationsId.toString(),
                episode.lockEpisode!!.payNumber,
                episode.sequence
            ) { result ->
                when (result) {
                    "payment_success" -> {
                        UserManager.refreshBalance(true) {
                            unlockEpisode(episode)
                        }
                    }

                    "payment_ad_watch_success" -> {
                        unlockByAd(episode)
                    }

                    else -> {
                        // Any other result dismisses the dialog with an empty callback.
                        packageDiscountsDialog.dismissWithCallback {
                        }
                    }
                }
            }
        }
    }

    /**
     * Same gate as the package offer, but it also needs a stored memberListBean, or nothing is
     * shown.
     */
    private fun showSubscribeDiscountDialog(stayTime: Long, episode: Episode) {
        val subscribeDiscountsDialog = SubscribeDiscountsDialog(activity)
        if (AccountPreferences.getBoolean("package_discounts_day_show", false) ||
            (stayTime < 30 * 60 && AdWatchPrefs.isJustWatchedAd().not())
        ) {
            AccountPreferences.applyBoolean("package_discounts_day_show", false)
            val memberListBean = AdWatchPrefs.memberListBean
            if (memberListBean != null) {
                subscribeDiscountsDialog.showDialog(
                    memberListBean,
                    false
                ) { result ->
                    when (result) {
                        "payment_vip_success" -> {
                            // A VIP purchase closes the dialog and refreshes VIP status before
                            // clearing every lock and reselecting.
                            subscribeDiscountsDialog.closeDialog()
                            UserManager.refreshVIP {
                                binding.flLock.visibility = View.GONE
                                activity.episodes.forEach {
                                    if (it.needUnLock) {
                                        it.needUnLock = false
                                    }
                                }
                                CompilationStore.compilation?.episodicDramas =
                                    activity.episodes
                                activity.selectEpisode(episode.sequence)
                            }
                        }

                        "payment_success" -> {
                            subscribeDiscountsDialog.closeDialog()
                            UserManager.refreshBalance(true) {
                                unlockEpisode(episode)
                            }
                        }

                        "payment_ad_watch_success" -> {
                            unlockByAd(episode)
                        }

                        else -> {
                            subscribeDiscountsDialog.dismissWithCallback {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges one page of server lock data into the stored episodes and signals load completion.
     */
    class EpisodePageCallback(
        private val page: Int,
        private val presenter: CompilationPresenter,
        private val callback: ResultCallback<Void>?
    ) : ApiCallback<PageResult<Episode>>() {
        override fun onSuccess(result: PageResult<Episode>) {
            // Only needUnLock, goodsLocks and lockStrategy are copied, at index (page - 1) * 30 +
            // index; page 2, index 4 writes entry 34. Indexes past the stored list are skipped.
            if (result.notEmpty) {
                result.body!!.forEachIndexed { index, episode ->
                    if (CompilationStore.compilation?.episodicDramas?.getOrNull((page - 1) * 30 + index) != null) {
                        CompilationStore.compilation!!.episodicDramas[(page - 1) * 30 + index].needUnLock =
                            episode.needUnLock
                        CompilationStore.compilation!!.episodicDramas[(page - 1) * 30 + index].goodsLocks =
                            episode.goodsLocks
                        CompilationStore.compilation!!.episodicDramas[(page - 1) * 30 + index].lockStrategy =
                            episode.lockStrategy
                    }
                }
            }
            // Only the page holding the activity's current episode finishes the load: episode 45
            // gives 45 / 30 + 1 = 2. Other pages never call the callback.
            if (page == (presenter.activity.getepisode() / 30 + 1)) {
                MiscUtils.postRunnable(200L) {
                    presenter.episodesLoaded = true
                    callback?.onResult(null)
                }
            }
        }
    }
}
