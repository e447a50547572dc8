/*
 * Runs the locked-episode flow of a play-details screen and its exit prompts. selectEpisode is the
 * entry point for each page: it decides whether playback can go on or the first locked episode
 * must be shown with the in-page lock panel, an automatic coin purchase, or the VipDialog. A coin
 * purchase, VIP payment or ad unlock clears needUnLock in two places, the activity's
 * compilationEntities and the current compilation's episodicDramas, and then usually calls back
 * into the activity. On exit it shows either a follow prompt or a recommended-compilations dialog,
 * fetching recommendations when the activity has none. State lives mostly outside the class:
 * activity fields, PublicInfo.autoUnlock and UserManager balances, with MiscUtils.loadFlag used as
 * a time-keyed gate on repeated actions.
 */
package app.playdetail

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Paint
import android.view.View
import com.obvavex.base.R
import com.obvavex.base.dialog.ChoiceDialog
import com.obvavex.base.dialog.VipDialog
import com.obvavex.base.dialog.PlayDetailCompilationsDialog
import com.obvavex.base.model.AdLockResultEntity
import com.obvavex.base.model.AutoBuy
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.Episode
import com.obvavex.base.model.EpisodeEntity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.model.Video
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.VideoActions
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.blankj.utilcode.util.ToastUtils
import com.torvolia.nativead.api.NativeAd
import app.ads.AdManager
import app.ads.NativeAdLoader
import app.ads.TopOnRewardVideoManager
import app.api.AppApi
import app.api.ContentApi
import app.binding.HomeCompilationBinding
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.event.EventCenter
import app.network.ResultObserver
import app.ads.InterstitialManager
import app.api.FeedbackApi
import com.obvavex.base.model.PaymentPopBean
import com.obvavex.base.model.QuickFeedBackBean
import com.obvavex.base.module.ExternalNavigator

/**
 * Keeps little state of its own; most reads and writes go to the activity, the binding views and
 * shared singletons, so it must be used on the activity that owns the binding.
 */
class EpisodeUnlockController(
    private val activity: IAAPlayDetailsActivity,
    private val binding: HomeCompilationBinding
) {

    private var unlockRequired = false
    /**
     * Set true only after every page request in reloadEpisodeData has answered; a non-forced
     * reload then returns at once.
     */
    private var episodesLoaded = false
    private var pageIndex = 1
    /**
     * One-shot guard for loadDrawAd, set before any other check, so even an early return for a VIP
     * uses up the single attempt.
     */
    private var adRequested = false
    /**
     * Set by selectEpisode to the episode at the chosen position; autoUnlockCurrentEpisode and
     * submitQuickFeedback read it.
     */
    var currentEpisode: Episode? = null
        private set

    init {
        pageIndex = 1
        // Reward ads are preloaded only when loadFlag returns true for this key with a 1,200,000
        // ms (20 minute) value; otherwise construction does nothing.
        if (!MiscUtils.loadFlag("Compilation-rewardCompilationFreeAd", 20 * 60 * 1000L)) {
        } else {
            // The free-ad reward video needs both the draw-ad config switch and the reward slot's
            // own status to be on.
            if (AdManager.compilationDrawAd.nativeDrawConfig.advertisingFreeRightsSwitch
                && AdManager.rewardCompilationFreeAd.advertisementStatus
            ) {
                TopOnRewardVideoManager.loadAd(AdManager.rewardCompilationFreeAd)
            }
            // The lock reward video is skipped for real VIPs.
            if (AdManager.lockAd.advertisementStatus && !UserManager.memberInfo.isRealVip) {
                TopOnRewardVideoManager.loadAd(AdManager.lockAd)
            }
        }
    }

    /**
     * Balance callback from autoUnlockCurrentEpisode; re-runs selectEpisode on the current index
     * so the lock state is evaluated again.
     */
    private fun playUnlockedEpisode(balance: UserBalanceEntity) {
        selectEpisode(activity.currentIndex)
    }

    private fun loadRecommendations() {
        val compilation = VideoActions.getCurrentCompilation()
        // Asks for compilations related to the current one; the answer decides between the
        // recommendations dialog and simply closing the screen.
        AppApi.getCompilationsList(compilation?.id.toString(), object : ResultObserver<PageResult<PlayDetailCompilationsBean>>() {
                override fun handleResult(pageResult: PageResult<PlayDetailCompilationsBean>) {
                    // A null or empty body finishes the activity with no dialog.
                    if (pageResult.body != null && pageResult.body?.size!! > 0) {
                        // Stored on the activity so later calls to showRecommendDialog can reuse
                        // the list without another request.
                        activity.compilationBeans = pageResult.body as MutableList<PlayDetailCompilationsBean>
                        val recommendDialog = PlayDetailCompilationsDialog(activity.compilationBeans, activity)

                        // Resolve a play url for every recommended compilation
                        activity.compilationBeans?.forEach { compilationsBean ->
                            if (compilationsBean.videoFakeId == null) {
                                compilationsBean.playUrl = ""
                            } else {
                                val videoFakeId = compilationsBean.videoFakeId!!
                                AppApi.getVideoDetail(videoFakeId, object : ResultObserver<SimpleResult<Video>>() {
                                    override fun handleResult(result1: SimpleResult<Video>) {
                                        compilationsBean.playUrl = result1.body?.playerUrl ?: ""
                                    }
                                })
                            }
                        }
                        // keepPlaying stays true while the dialog is up and is reset by the
                        // dismiss listener.
                        activity.keepPlaying = true
                        if (activity.videoEngine?.isShouldPlay == true) {
                            activity.videoEngine?.pause()
                        }
                        // Any way of dismissing this dialog ends the screen.
                        recommendDialog.setOnDismissListener { v -> activity.keepPlaying = false; activity.finish() }
                        recommendDialog.showWithCallbacks({ result ->
                            if (result != activity.compilationBeans!!.size) {
                                playEpisodeAt(result!!)
                            } else {
                                playEpisodeAt(0)
                            }
                            }, { result, position ->
                            if (result == null) {
                                activity.finish()
                            } else {
                                PlayDetailsActivity.start(activity, result)
                                activity.finish()
                            }
                        })
                    } else {
                        activity.finish()
                    }
                }
            })
    }

    /**
     * Only preloads the bean's video; nothing is played here.
     */
    private fun playEpisodeAt(index: Int) {
        // Wraps around to the first item after the last one
        val preloadIndex = if (index == activity.compilationBeans!!.size) 0 else index
        VideoPreloader.preloadVideo(activity.compilationBeans!![preloadIndex].video)
    }

    private fun onRecommendDialogResult(choice: Int?) {
        // Choice 0 closes the screen; any other value, null included, follows the compilation,
        // shows a toast, posts EVENT_COLLECT_ADDED and then closes.
        if (choice != null && choice == 0) {
            activity.finish()
        } else {
            val compilation = VideoActions.getCurrentCompilation()
            // A missing compilation id falls back to 0; bingeText must exist on the activity's
            // adContainerHolder.
            VideoActions.toggleFollow(false, compilation?.id?.toInt() ?: 0, activity.adContainerHolder?.bingeText!!)
            AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.play_details_added_success))
            EventCenter.getInstance().post(EventCenter.EVENT_COLLECT_ADDED)
            activity.finish()
        }
    }

    /**
     * Called when a recommendation is shown: preloads the next item and reports the shown one.
     * Example: with 3 beans and position 2, playEpisodeAt(3) wraps and preloads index 0.
     */
    private fun trackRecommendShow(position: Int?) {
        playEpisodeAt(position!! + 1)
        val item = activity.compilationBeans!![position]
        AppInitializer.reportAction(
            NewActionModel(
                "exit_recommendation_show",
                compilationId = item.compilationsId.toString(),
                fromCompilationId = VideoActions.getCurrentCompilation()?.id.toString()
            )
        )
    }

    private fun onEpisodeDialogDismiss() {
        activity.keepPlaying = false
        activity.finish()
    }

    /**
     * Looks up the bean by fakeId only to fill the report; recSource is the position as text. The
     * chosen compilation then opens and this screen closes.
     */
    private fun onRecommendClick(fakeId: String?, position: Int?) {
        if (fakeId != null) {
            val item = activity.compilationBeans!!.firstOrNull { it.fakeId == fakeId }
            val compilation = VideoActions.getCurrentCompilation()
            AppInitializer.reportAction(
                NewActionModel(
                    "exit_recommendation_click",
                    compilationId = item?.compilationsId.toString(),
                    fromCompilationId = compilation?.id.toString(),
                    recSource = position.toString()
                )
            )
            PlayDetailsActivity.start(activity, fakeId)
            activity.finish()
        } else {
            activity.finish()
        }
    }

    /**
     * Hides both lock containers so showLockState can reveal only the one it needs.
     */
    private fun hideLockViews() {
        binding.flLock.visibility = View.GONE
        binding.llKLock.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches", "SuspiciousIndentation")
    private fun showLockState(episode: Episode) {
        if (UserManager.totalBalance >= episode.lockEpisode!!.payNumber || UserManager.memberInfo.isVIP) {
            // A VIP with giveCoins equal to 1 who still cannot cover the price gets the dialog
            // instead of the panel.
            if (UserManager.memberInfo.isVIP && UserManager.memberInfo.giveCoins == 1 && UserManager.totalBalance < episode.lockEpisode!!.payNumber) {
                this.showUnlockDialog(episode)
            } else {
                if (PublicInfo.autoUnlock && UserManager.totalBalance >= episode.lockEpisode!!.payNumber && !UserManager.memberInfo.isVIP) {
                    // Auto purchase goes ahead only when loadFlag for "multiple_buy" with 300L
                    // returns true, which limits repeated buys for the same unlock.
                    if (MiscUtils.loadFlag("multiple_buy", 300L)) this.unlockEpisode(episode)
                } else if (PublicInfo.autoUnlock && UserManager.totalBalance >= episode.lockEpisode!!.payNumber && UserManager.memberInfo.isVIP && UserManager.memberInfo.giveCoins == 1) {
                    if (MiscUtils.loadFlag("multiple_buy", 300L)) this.unlockEpisode(episode)
                } else {
                    // Event 105 marks the manual panel being shown; 106 marks the unlock tap and
                    // 107 a completed coin purchase. episodeNum is sequence + 1, so sequence
                    // counts from 0.
                    AppInitializer.reportAction(
                        NewActionModel(
                            pageType = "video",
                            eventCode = "105",
                            episodeNum = (episode.sequence + 1).toString(),
                            compilationId = episode.compilationsId.toString(),
                            dramaId = episode.id.toString(),
                            sourcePage = PlayDetailsActivity.sourceFrom.toString()
                        )
                    )
                    if (!PublicInfo.autoUnlock) {
                        binding.llKLock.visibility = View.VISIBLE
                    } else {
                        binding.llKLock.visibility = View.GONE
                    }
                    // An expired discount forces a fresh reload of lock and price data.
                    if (episode.isDiscountTimeEnd) {
                        this.reloadEpisodeData(true)
                    }
                    if (!PublicInfo.autoUnlock && episode.isDiscount) {
                        binding.llDiscount.visibility = View.VISIBLE
                        binding.llTime.visibility = View.VISIBLE
                        // Example: discountPercent 20 shows "-20%" next to the struck-through
                        // original price.
                        binding.actualText.paintFlags = binding.actualText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        binding.actualText.text = StringFormatter.format(
                            AppUtils.getStringById(R.string.user_recharge_bi),
                            episode.originalPrice.toString()
                        )
                        binding.discountText.text = "-${episode.discountPercent}%"
                        binding.dayText.text = episode.activityTime.day
                        binding.hourText.text = episode.activityTime.hour
                        binding.minuteText.text = episode.activityTime.minute
                    } else {
                        binding.llDiscount.visibility = View.GONE
                        binding.llTime.visibility = View.GONE
                    }

                    if (PublicInfo.autoUnlock) {
                        binding.flLock.visibility = View.GONE
                    } else {
                        binding.flLock.visibility = View.VISIBLE
                        // The title line joins the lock label, the compilation title and the
                        // formatted episode number (sequence + 1).
                        binding.kNameText.text = "${AppUtils.getApp().getString(R.string.episode_lock)}${VideoActions.getCurrentCompilation()?.title}${
                            StringFormatter.format(AppUtils.getApp().getString(R.string.lock_which_episode), episode.sequence + 1)
                        }"
                        binding.lockKNumberText.text = episode.lockEpisode!!.payNumber.toString()
                        UserManager.fetchBalance { balance -> onBalanceUpdate(balance) }
                        // Inside this branch autoUnlock is false, so the box always starts
                        // unchecked.
                        binding.agreeCheckBox.isChecked = PublicInfo.autoUnlock
                        binding.agreeCheckBox.setOnClickListener { onAutoUnlockToggle(it) }
                        binding.lockKCoinText.setOnClickListener { onUnlockClick(episode, it) }
                    }
                }
            }
        } else {
            this.showUnlockDialog(episode)
        }
    }

    /**
     * Called again with the same key and window as in loadDrawAd, then the ad is kept on the
     * activity and cached under its unit code so later calls reuse it.
     */
    private fun onNativeAdLoaded(ad: NativeAd) {
        MiscUtils.loadFlag("Compilation-compilationDrawViewAd", 20 * 60 * 1000L)
        activity.nativeAd = ad
        NativeAdLoader.adCache.put(AdManager.compilationDrawAd.adUnitCode, ad)
    }

    private fun onBalanceUpdate(balance: UserBalanceEntity) {
    }

    /**
     * Reports event 106, then stops if checkLoggedIn(true) returns false. A purchase follows only
     * when loadFlag("showKLock") is true and the lock panel is on screen.
     */
    private fun onUnlockClick(episode: Episode, view: View) {
        val string = StringFormatter.format(AppUtils.getStringById(R.string.lock_which_episode), episode.sequence + 1)
        AppInitializer.reportAction(
            NewActionModel(
                pageType = "video",
                eventCode = "106",
                episodeNum = (episode.sequence + 1).toString(),
                compilationId = episode.compilationsId.toString(),
                dramaId = episode.id.toString(),
                sourcePage = PlayDetailsActivity.sourceFrom.toString()
            )
        )
        if (!UserManager.checkLoggedIn(true)) {
        } else {
            if (MiscUtils.loadFlag("showKLock") && binding.flLock.visibility == View.VISIBLE) {
                // With autoUnlock on, the compilation is also set to self-purchase, and autoUnlock
                // is set again when that call answers; the episode purchase below runs either way.
                if (PublicInfo.autoUnlock) {
                    ContentApi.selfPurchaseCompilation(VideoActions.getCurrentCompilation()!!.id.toInt(), object : ResultObserver<BaseResult>() {
                        override fun handleResult(result: BaseResult) {
                            PublicInfo.autoUnlock = true
                        }
                    })
                }
                this.unlockEpisode(episode)
            }
        }
    }

    /**
     * Dismissing the follow prompt closes the screen.
     */
    private fun onLockDialogDismiss() {
        activity.finish()
    }

    /**
     * Run 1000 ms after a coin payment when an ad slot is on; refreshes the activity's ad.
     */
    private fun resumePlayerDelayed() {
        activity.refreshAd(true)
    }

    private fun showUnlockDialog(episode: Episode) {
        // The lock panel is shown behind the dialog so the page stays locked while it is open.
        binding.flLock.visibility = View.VISIBLE
        if (episode.isDiscountTimeEnd) {
            this.reloadEpisodeData(true)
        }
        // Records which compilation and episode the payment is for before the dialog opens.
        AppConfig.lastCompilationsId = episode!!.compilationsId
        AppConfig.lastEpisodicDramaId = episode.id
        val dialog = VipDialog(activity)
        dialog.setOnCancelListener { dialogInterface -> onUnlockDialogCancel(dialogInterface) }

        // Ad animation runs again while the dialog is open; cancelling the dialog sets it back to
        // paused.
        activity.adAnimationPaused = false

        // Price data for the dialog: payNumber, original price, discount percent and discount end
        // time.
        val entity = EpisodeEntity(
            episode.lockEpisode!!.payNumber,
            episode.originalPrice,
            episode.discountPercent,
            episode.activityEndTime
        )
        if (episode.isDiscountTimeEnd) {
            reloadEpisodeData(true)
        }
        dialog.open(
            episode.compilationsId.toString(),
            VideoActions.getCurrentCompilation()?.title,
            entity,
            episode.id.toString()
        ) { result -> onUnlockPaymentResult(episode, dialog, result) }
    }

    /**
     * The checkbox and PublicInfo.autoUnlock are flipped together so they always agree.
     */
    private fun onAutoUnlockToggle(view: View) {
        // Flips from the stored flag, not the checkbox state, and writes both together.
        if (PublicInfo.autoUnlock) {
            binding.agreeCheckBox.isChecked = false
            PublicInfo.autoUnlock = false
        } else {
            binding.agreeCheckBox.isChecked = true
            PublicInfo.autoUnlock = true
        }
    }

    /**
     * Runs for every dialog result. The bar colours are reset first; an unknown string or null
     * changes nothing else.
     */
    private fun onUnlockPaymentResult(episode: Episode, dialog: VipDialog, result: String?) {
        activity.setStatusBarColor(AppUtils.getColor(R.color.transparent))
        activity.setNavigationBarColorRes(R.color.black)
        when (result) {
            "payment_ad_watch_success" -> unlockByAd(episode)
            "dismiss_dialog" -> activity.onBackPressed()
            "payment_vip_success" -> {
                // After a VIP payment every episode is treated as unlocked, in both the entities
                // and the compilation's episode list.
                this.activity.compilationEntities.forEach {
                    if (it.episode?.needUnLock == true) {
                        it.episode?.needUnLock = false
                    }
                }
                VideoActions.getCurrentCompilation()?.episodicDramas?.forEach { it.needUnLock = false }
                activity.pendingLockRefresh = true
                dialog.dismiss()
                // If either ad slot is on, the player resumes through refreshAd after 1000 ms;
                // otherwise onEpisodeChanged is called at once.
                if (AdManager.infoAdPlayVideo.advertisementStatus || AdManager.compilationDrawAd.advertisementStatus) {
                    MiscUtils.postRunnable(1000L) { this.resumePlayer() }
                } else {
                    activity.onEpisodeChanged(activity.currentIndex)
                }
            }
            "payment_success" -> UserManager.fetchBalance { balance -> onPaymentSuccess(episode, balance) }
        }
    }

    /**
     * The flag reaches onUnlockConfirm as unlock: true hides the panel and calls onEpisodeChanged
     * after a purchase, false leaves both to the caller.
     */
    private fun unlockEpisode(episode: Episode, showSpinner: Boolean = true) {
        UserManager.checkBonusBalance(episode.lockEpisode!!.payNumber) { hasBalance ->
            onUnlockConfirm(episode, showSpinner, hasBalance)
        }
    }

    private fun resumePlayer() {
        activity.refreshAd(true)
    }

    /**
     * Example: with compilationDrawAd on, the purchase runs with false, so the panel stays and
     * refreshAd runs 1000 ms later; with both slots off it runs with true and playback moves on at
     * once.
     */
    private fun onPaymentSuccess(episode: Episode, balance: UserBalanceEntity) {
        val adEligible = AdManager.infoAdPlayVideo.advertisementStatus
            || AdManager.compilationDrawAd.advertisementStatus
        unlockEpisode(episode, !adEligible)
        if (adEligible) {
            MiscUtils.postRunnable(1000L) { this.resumePlayerDelayed() }
        }
    }

    private fun onUnlockConfirm(episode: Episode, unlock: Boolean, hasBalance: Boolean) {
        // If checkBonusBalance reports too little balance, the payment dialog opens instead of a
        // purchase.
        if (hasBalance) {
            ContentApi.buyEpisode(episode, object : ResultObserver<BaseResult>() {
                public override fun handleResult(result: BaseResult) {
                    val trackName = "《" + VideoActions.getCurrentCompilation()?.title + "》" + StringFormatter.format(AppUtils.getStringById(R.string.lock_which_episode), episode.sequence + 1)
                    Analytics.trackDuration(trackName, episode.compilationsId, episode.sequence + 1)
                    EventCenter.getInstance().post(EventCenter.EVENT_EPISODE_UNLOCKED)
                    if (unlock) {
                        binding.flLock.visibility = View.GONE
                    }
                    // Bonus type is read after the purchase. Example: with price 60, a bonus of 60
                    // or more gives "1", 10 gives "2", and 0 gives "0".
                    val bonusType = if (UserManager.bonusBalance >= episode.lockEpisode!!.payNumber) "1"
                    else if (UserManager.bonusBalance > 0) "2" else "0"
                    AppInitializer.reportAction(
                        NewActionModel(
                            pageType = "video",
                            eventCode = "107",
                            episodeNum = (episode.sequence + 1).toString(),
                            compilationId = episode.compilationsId.toString(),
                            dramaId = episode.id.toString(),
                            sourcePage = PlayDetailsActivity.sourceFrom.toString(),
                            giftsType = bonusType
                        )
                    )
                    val userInfo = UserManager
                    // Subtracts the price from the cached total so later checks in showLockState
                    // use the reduced balance before a fresh fetch.
                    userInfo.totalBalance = userInfo.totalBalance - episode.lockEpisode!!.payNumber
                    activity.compilationEntities.filter { it.episode?.id == episode.id }
                        .firstOrNull()?.episode?.needUnLock = false
                    // Uses the episode's sequence as its index in episodicDramas; an index out of
                    // range is skipped by getOrNull.
                    VideoActions.getCurrentCompilation()?.episodicDramas?.getOrNull(episode.sequence)?.needUnLock = false
                    if (unlock) {
                        activity.onEpisodeChanged(activity.currentIndex)
                    }
                }
            })
        } else {
            showUnlockDialog(episode)
        }
    }

    /**
     * Cancel path of the payment dialog: billing reconnects, event 124 is reported with buyRatio
     * "2", and ad animation is paused again.
     */
    private fun onUnlockDialogCancel(dialogInterface: DialogInterface) {
        GoogleOrderManager.reconnectBilling()
        AppInitializer.reportAction(
            NewActionModel(pageType = "app", eventCode = "124", buyRatio = "2")
        )
        activity.adAnimationPaused = true
    }

    private fun unlockByAd(episode: Episode) {
        ContentApi.requestAdUnlock(
            VideoActions.getCurrentCompilation()!!.id.toInt(),
            object : ResultObserver<SimpleResult<AdLockResultEntity>>() {
                public override fun handleResult(result: SimpleResult<AdLockResultEntity>) {
                    // Success needs both a positive unlock count and isOpen true; anything else
                    // shows the failure toast and reopens the payment dialog.
                    if ((result.body?.unlockEpisodicDramaNum ?: 0) > 0) {
                        if (result.body?.isOpen == true) {
                            val count = result.body!!.unlockEpisodicDramaNum!!
                            // Unlocks the given number of episodes starting at this one
                            for (index in 0 until count) {
                                VideoActions.getCurrentCompilation()?.let {
                                    val drama = it.episodicDramas?.getOrNull(episode.sequence + index)
                                    if (drama != null) {
                                        drama.needUnLock = false
                                    }
                                }
                                activity.compilationEntities
                                    .filter {
                                        it.episode?.id ==
                                            VideoActions.getCurrentCompilation()?.episodicDramas?.getOrNull(episode.sequence + index)?.id
                                    }
                                    .firstOrNull()?.episode?.needUnLock = false
                            }
                            activity.onEpisodeChanged(activity.currentIndex)
                            activity.showToastIfAlive(AppUtils.getStringById(R.string.unlocked))
                        } else {
                            activity.showToastIfAlive(AppUtils.getStringById(R.string.unlocked_fail))
                            showUnlockDialog(episode)
                        }
                    } else {
                        activity.showToastIfAlive(AppUtils.getStringById(R.string.unlocked_fail))
                        showUnlockDialog(episode)
                    }
                }

                override fun onFailure(code: String, error: Throwable) {
                    // A code starting with "ad-unlock-1" shows the purchase-limit toast; any other
                    // failure shows the general one, and the payment dialog reopens in both cases.
                    if (code.startsWith("ad-unlock-1")) {
                        ToastUtils.showShort(AppUtils.getStringById(R.string.purchase_limit))
                    } else {
                        activity.showToastIfAlive(AppUtils.getStringById(R.string.unlocked_fail))
                    }
                    showUnlockDialog(episode)
                }
            })
    }

    /**
     * Acts only when the current episode is locked and has lock data. With AutoBuy.AUTO (compared
     * by identity) it buys at once; otherwise it refreshes the balance and re-runs selectEpisode.
     */
    fun autoUnlockCurrentEpisode() {
        if (currentEpisode?.needUnLock == true && currentEpisode?.lockEpisode != null) {
            if (VideoActions.getCurrentCompilation()!!.autoBuyStatus === AutoBuy.AUTO) {
                unlockEpisode(currentEpisode!!)
            } else {
                UserManager.fetchBalance { balance -> playUnlockedEpisode(balance) }
            }
        }
    }

    fun showRecommendDialog() {
        // Nothing happens unless loadFlag returns true for this key with 500L.
        if (!MiscUtils.loadFlag("PlayDetailsRecommendDialogCounts", 500L)) {
        } else {
            val compilation = VideoActions.getCurrentCompilation()
            // The follow prompt appears only for an unsubscribed compilation after at least 3
            // plays. Example: playCount 2 with 2 cached beans finishes the screen; with 4 cached
            // beans it shows them; with none it fetches them.
            if (compilation != null && !compilation.subscribe && activity.playCount >= 3) {
                val recommendDialog = ChoiceDialog(activity)
                if (activity.videoEngine?.isShouldPlay == true) {
                    activity.videoEngine?.pause()
                }
                recommendDialog.showWithCallback { choice -> onRecommendDialogResult(choice) }
                // Dismissing the prompt closes the screen whatever was chosen.
                recommendDialog.setOnDismissListener { v -> onLockDialogDismiss() }
            } else if (!activity.compilationBeans.isNullOrEmpty() && activity.compilationBeans!!.size < 3) {
                activity.finish()
            } else {
                if (!activity.compilationBeans.isNullOrEmpty()) {
                    val playDetailCompilationsDialog = PlayDetailCompilationsDialog(activity.compilationBeans, activity)
                    activity.keepPlaying = true
                    if (activity.videoEngine?.isShouldPlay == true) {
                        activity.videoEngine?.pause()
                    }
                    playDetailCompilationsDialog.showWithCallbacks(
                        { result -> trackRecommendShow(result) },
                        { result, position -> onRecommendClick(result, position) }
                    )
                    playDetailCompilationsDialog.setOnDismissListener { v -> onEpisodeDialogDismiss() }
                } else {
                    loadRecommendations()
                }
            }
        }
    }

    /**
     * Loads the native draw ad for the episode pages. Real VIPs, a disabled slot, or a time before
     * the ad-free period ends get no ad; a cached ad is reused before any new request.
     */
    fun loadDrawAd() {
        if (adRequested) return
        adRequested = true
        if (UserManager.memberInfo.isRealVip) {
            return
        }
        if (!(AdManager.compilationDrawAd.advertisementStatus && System.currentTimeMillis() > AdManager.getCompilationDrawAdFreeTime())) {
            return
        }
        if (NativeAdLoader.getAdCache().get(AdManager.compilationDrawAd.adUnitCode) == null) {
            // A new load runs only when loadFlag returns true for this key with the 20 minute
            // value.
            if (!MiscUtils.loadFlag("Compilation-compilationDrawViewAd", 20 * 60 * 1000L)) {
            } else {
                NativeAdLoader.loadAd(AdManager.compilationDrawAd, { ad -> ad?.let { onNativeAdLoaded(it) } })
            }
        } else {
            activity.nativeAd = NativeAdLoader.getAdCache().get(AdManager.compilationDrawAd.adUnitCode) as NativeAd?
        }
    }

    /**
     * Refreshes lock and price data for all episodes. The callback runs at once when data is
     * already loaded and not forced, otherwise only after every page has answered.
     */
    fun reloadEpisodeData(forceReload: Boolean, callback: ResultCallback<Void?>? = null) {
        if (!forceReload && episodesLoaded) {
            callback?.onResult(null)
            return
        }
        // Lock states are fetched in pages of 30 episodes
        val totalPageCount = VideoActions.getCurrentCompilation()!!.episodicDramas.size / 30 + 1
        var completedPages = 0
        for (page in 1..totalPageCount) {
            ContentApi.getEpisodeLocks(
                VideoActions.getCurrentCompilation()!!.fakeId, page,
                object : ResultObserver<PageResult<Episode>>() {
                    public override fun handleResult(result: PageResult<Episode>) {
                        // Counts every answered page, empty or not, so completion depends only on
                        // the number of answers.
                        completedPages++
                        if (result.notEmpty) {
                            for ((index, episode) in result.body!!.withIndex()) {
                                val drama = VideoActions.getCurrentCompilation()?.episodicDramas
                                    ?.getOrNull((page - 1) * 30 + index)
                                if (drama != null) {
                                    val episodicDramas = VideoActions.getCurrentCompilation()!!.episodicDramas
                                    val target = episodicDramas[(page - 1) * 30 + index]
                                    target.needUnLock = episode.needUnLock
                                    target.goodsLocks = episode.goodsLocks
                                    target.lockStrategy = episode.lockStrategy
                                    target.originalPrice = episode.originalPrice
                                    target.discountPercent = episode.discountPercent
                                    target.activityEndTime = episode.activityEndTime
                                    target.alreadyWatched = episode.alreadyWatched
                                }
                            }
                        }
                        // The page count is worked out again here, so it matches the request count
                        // only while the episode list size stays the same.
                        if (completedPages == VideoActions.getCurrentCompilation()!!
                                .episodicDramas.size / 30 + 1
                        ) {
                            episodesLoaded = true
                            callback?.onResult(null)
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns true when the lock flow took over (paging moved to a locked episode) and false when
     * the position can play as it is.
     */
    fun selectEpisode(position: Int): Boolean {
        if (VideoActions.getCurrentCompilation() == null) return false
        activity.currentIndex = position
        currentEpisode = activity.compilationEntities.getOrNull(position)?.episode
        if (currentEpisode == null) {
            binding.flLock.visibility = View.GONE
            return false
        }
        // VIPs whose giveCoins is not 1 never see a lock.
        if (UserManager.memberInfo.isVIP && UserManager.memberInfo.giveCoins != 1) {
            binding.flLock.visibility = View.GONE
            return false
        }
        MiscUtils.logMarker("checkLock:" + currentEpisode?.needUnLock)
        if (currentEpisode!!.needUnLock) {
            unlockRequired = false
            // Jump to the first episode that still has to be unlocked
            val lockedEpisode = VideoActions.getCurrentCompilation()!!.getUnlocks()[0] as Episode
            // Finds the locked episode's page by matching ids in compilationEntities and moves
            // both the pager and currentIndex there.
            val list = activity.compilationEntities
            val newIndex = list.indexOf(
                activity.compilationEntities.filter { it.episode?.id == lockedEpisode.id }.firstOrNull()
            )
            binding.viewPager.currentItem = newIndex
            activity.currentIndex = newIndex
            // If the panel is already showing, only the pager moves; the lock views are not
            // rebuilt.
            if (binding.flLock.visibility == View.VISIBLE) {
                binding.viewPager.currentItem = newIndex
                return true
            }
            hideLockViews()
            // A locked episode with no lock data cannot be bought, so a toast is shown instead of
            // the panel.
            if (lockedEpisode.lockEpisode != null) {
                showLockState(lockedEpisode)
            } else {
                binding.flLock.visibility = View.GONE
                activity.showToastIfAlive(AppUtils.getStringById(R.string.ep_can_not_unlock))
            }
            return true
        }
        binding.flLock.visibility = View.GONE
        return false
    }

    /** An interstitial may come before playback only for a named slot, outside real VIPs, while the slot is on. */
    fun canShowAd(videoId: Long?, position: Int, fakeId: String?, eventName: String?): Boolean {
        return eventName != null && !UserManager.memberInfo.isRealVip && AdManager.intsPlay.enable
    }

    /** Shows the play interstitial; callback gets whether it loaded. */
    fun loadAdForEvent(eventName: String?, callback: (Boolean) -> Unit) {
        // The third argument records the show time for eventName; the fourth passes the result on
        // to callback.
        InterstitialManager.showAd(AdManager.intsPlay, true, { AdManager.recordInsertShowTime(eventName) }, { success -> callback(success) })
    }

    /**
     * The daily first-recharge pop: asks for its rule and, once per displayInterval videos and at
     * most dailyDisplayLimit times a day, opens the recharge page. Returns true while the answer is
     * pending; onDone runs when it arrives.
     */
    fun showPaymentPop(onDone: () -> Unit): Boolean {
        // Real VIPs get false and onDone is never called.
        if (UserManager.memberInfo.isRealVip) return false
        AppApi.getPaymentPop(object : ResultObserver<SimpleResult<PaymentPopBean>>() {
            override fun handleResult(result: SimpleResult<PaymentPopBean>) {
                val pop = result.body
                // Example: limit 2, shown 1, interval 3, count 3 opens recharge, raises the shown
                // count to 2 and resets the count to 0; a later call with count 0 only raises it
                // to 1.
                if (pop != null && PublicInfo.oneDayPaymentPopShowTimes < pop.dailyDisplayLimit
                    && PublicInfo.oneDayPaymentPopUnshowVideoCount >= pop.displayInterval
                ) {
                    PublicInfo.oneDayPaymentPopShowTimes = PublicInfo.oneDayPaymentPopShowTimes + 1
                    PublicInfo.oneDayPaymentPopUnshowVideoCount = 0
                    ExternalNavigator.openRecharge(activity)
                } else {
                    PublicInfo.oneDayPaymentPopUnshowVideoCount = PublicInfo.oneDayPaymentPopUnshowVideoCount + 1
                }
                onDone()
            }
        })
        return true
    }

    /** Sends a quick feedback type about the current episode. */
    fun submitQuickFeedback(bean: QuickFeedBackBean, callback: (Any?) -> Unit) {
        // Missing compilation or episode ids are sent as 0; the callback gets the response body.
        val map = mapOf<String, Any>(
            "content" to bean.content,
            "type" to bean.id,
            "compilationsId" to (VideoActions.getCurrentCompilation()?.id ?: 0),
            "episodicDramaId" to (currentEpisode?.id ?: 0)
        )
        FeedbackApi.addRetraction(map, object : ResultObserver<SimpleResult<Any>>() {
            override fun handleResult(result: SimpleResult<Any>) {
                callback(result.body)
            }
        })
    }

    /** The floating pop-up was tapped: loading shows until the activity's popup ad answers. */
    fun handleFloatingLayerClick() {
        // Only turns on the loading state; nothing here turns it off.
        activity.showLoading(true)
    }
}
