package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.adapter.CompilationPagerAdapter
import app.ads.AdManager
import app.ads.BannerAdManager
import app.ads.BannerAdManager2
import app.ads.NativeAdLoader2
import app.common.AppUtils
import app.json.NumberUtils
import app.playdetail.EpisodeUnlockController
import app.rx.RxTransformer
import com.obvavex.base.R
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.FeedBackDialog
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.QuickFeedBackBean
import com.obvavex.base.model.Video
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.MiscUtils
import com.torvolia.nativead.api.NativeAd
import com.ss.ttvideoengine.TTVideoEngine
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

@SuppressLint("CheckResult")
class IAAPlayDetailsActivity : BaseActivity() {


    private lateinit var compilationPresenter: EpisodeUnlockController
    private lateinit var adapter: CompilationPagerAdapter
    private var currentVideo: Video? = null
    private var currentIndex = 0
    private var isFullScreen = false




    private var videoEngine: TTVideoEngine? = null
    private var compilation: Compilation? = null
    private var compilationEntities: ArrayList<CompilationEntity> = ArrayList()
    private var followUpView: TextView? = null
    private var objectAnimator: ObjectAnimator? = null
    private var surfaceView: SurfaceView? = null
    private var elapsedWatchMillis = 0L
    private var recordTime = 0L
    private var adDisposable: Disposable? = null
    private var closeDisposable: Disposable? = null
    private var nativeAd: NativeAd? = null
    // 缓存变量
    private var cachedNativeAd: NativeAd? = null
    private var cachedVideoIds: ArrayList<String>? = null
    private var hasPendingVideoSwitch = false
    private var h5AdEntity: H5AdEntity?=null
    private var adView: View? = null
    private var adContainerHolder: CompilationPagerAdapter.ViewHolder? = null
    private var hasStarted = false
    private var pausedByDialog = false
    private var lastPosition = -1
    private var sceneName = ""

    private fun loadEntityAd() {
        val entity = AdManager.getActiveBannerAd()
        if(entity.isAppLuck){
            entity.materialList?.random()?.let {
                showAppLuckAd(it)
            }
        }else  if (entity.adUnitIdentifier == "RadReel_Lite_Android_Banner") {
            BannerAdManager.showBanner(entity) { adView ->
                binding.ivFeedStreamBottomClose.isVisible = false
                attachAdView(adView)
            }
        } else if (entity.adUnitIdentifier == "RadReel_Lite_Android_video_info") {
            NativeAdLoader2.loadAd(entity) { adView ->
                binding.ivFeedStreamBottomClose.isVisible = adView != null
                attachAdView(adView)
            }
        }

    }

    private fun attachAdToContainer(holder: CompilationPagerAdapter.ViewHolder?, view: View?) {
        val currentItem = compilationEntities.getOrNull(currentIndex)

        // Ads go only into non-video items, and only when a holder is bound.
        if ((currentItem?.isTypeVideo == true) || holder == null) {
            MiscUtils.logMarker("notTypeVideo ")
            return
        }
        if (view != null) {
            adView = view
            val parent = view.parent
            // A View can have only one parent, so it is detached first; addView would otherwise
            // throw IllegalStateException.
            if (parent != null) {
                (parent as android.view.ViewGroup).removeView(view)
            }
            holder.advertLayout.addView(view)
        } else {
            // With no ad view, an error placeholder fills the slot and the hint loses its
            // countdown suffix.
            val inflate = layoutInflater.inflate(R.layout.ad_error_empty, null)
            holder.advertLayout.addView(inflate)
            binding.scrollHint.scrollHintText.text =  AppUtils.getStringById(R.string.scroll_up_watching_show)
        }

        binding.adContainer.setCountdownVisible(true, true)
    }

    private fun onPauseDialogResult(confirmed: Boolean) {
        // Playback resumes only if this dialog paused it and the user declined.
        if (!confirmed && pausedByDialog) {
            pausedByDialog = false
            videoEngine?.play()
        }
    }

    private fun onQuickFeedbackSelected(dialog: FeedBackDialog, bean: QuickFeedBackBean?) {
        AppUtils.showLoading()
        compilationPresenter.submitQuickFeedback(bean!!) { _ ->
            AppUtils.hideLoading()
            dialog.dismiss()
        }
    }

    private var autoPlayPending = false

    private fun onH5PopupClicked(entity: H5AdEntity, isAccept: Boolean) {
        AppInitializer.reportAction(NewActionModel(
            "incomplete_h5_pop_up_click",
            topOnBtnId = "2",
            topOnAdChance = if (isAccept) "1" else "2"))
        // The click is reported for both choices ("1" accept, "2" decline), but only accepting
        // opens the H5 ad.
        if (isAccept) {
            h5AdEntity = AdManager.openH5Ad(this@IAAPlayDetailsActivity,entity)
        }
    }

    private fun onFeedbackClicked(handled: Ref.BooleanRef, b: Boolean) {
        showFeedbackDialog()
        handled.element = true
    }

    private fun onMenuDialogDismissed(handled: Ref.BooleanRef, dialog: DialogInterface) {
        // Dismissing the menu resumes playback unless the feedback option handled it, so the video
        // stays paused while the feedback dialog is open.
        if (!handled.element && pausedByDialog) {
            videoEngine?.let {
                it.play()
                pausedByDialog = false
            }
        }
    }

    private fun onMembershipReminderResult(newPos:Int, isRecharge: Boolean) {
        AppInitializer.reportAction(
            NewActionModel(
                "membership_expiration_reminder_click",
                topOnAdChance = if (isRecharge) "1" else "2"
            )
        )
        // On recharge the target position is remembered and autoPlayPending is set, so playback
        // can continue there after returning. Otherwise the episode switches at once.
        if (isRecharge) {
            autoPlayPending = true
            lastPosition = newPos
            MiscUtils.logMarker("openRechargePage: vipRemindLeftPos :" + newPos)
            ExternalNavigator.openRecharge(this, true)
        }else{
            onEpisodeChanged(newPos)
        }

    }

    private fun startProgressTimer() {
        // The value passed on is the tick count, not seconds. Ticks come every 15 s, so tick 2 is
        // 30 s in.
        adDisposable = Observable.interval(0, 15, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { mills ->
                updateAdViewPosition(NumberUtils.toInt( mills))
            }
    }

    private fun reloadCurrentEpisode() {
        onEpisodeChanged(currentIndex)
    }

    private fun onVideoLoaded(video: Video?) {
        currentVideo = video
    }

    private fun onEpisodeVideoLoaded(entity: CompilationEntity, video: Video?) {
        if (compilationEntities.getOrNull(currentIndex)?.episode != null) {
            playVideo(entity.episode!!.sequence, video!!)
        }
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    private fun showCloseAdButton(view: View?) {
        binding.ivCloseAdTriangle.isVisible = true
        binding.tvCloseAd.isVisible = true
        binding.vClose.isVisible = true
        // vClose hides the close prompt only; the ad itself is closed through tvCloseAd.
        binding.vClose.setOnClickListener {
            binding.ivCloseAdTriangle.isVisible = false
            binding.tvCloseAd.isVisible = false
            binding.vClose.isVisible = false
        }
        binding.tvCloseAd.setOnClickListener { onCloseAd() }
    }

    private fun onDrawAdCached(ad: NativeAd?) {
        cachedNativeAd = ad
    }

    /**
     * 广告倒计时：视频条目重置，广告条目更新提示文字，到时长后停止动画
     */
    private fun onAdCountdownUpdate(animator: ValueAnimator) {
        // The hint shows the seconds left: with displayDuration 5 and a value of 2 it reads
        // "(3s)". When the value reaches displayDuration the animator is cancelled and the plain
        // hint returns.
        val intValue = animator.animatedValue as Int
        val currentItem = compilationEntities.getOrNull(currentIndex)
        if (currentItem?.isTypeVideo == true) {
            binding.adContainer.resetCountdown()
        } else {
            binding.adContainer.startCountdown()
            MiscUtils.runOnMainThread {
                binding.scrollHint.scrollHintText.text =
                    AppUtils.getStringById(R.string.scroll_up_watching_show) + "(" +
                        (AdManager.compilationDrawAd.nativeDrawConfig.displayDuration - intValue) + "s)"
            }
            if (intValue >= AdManager.compilationDrawAd.nativeDrawConfig.displayDuration) {
                cancelAnimator()
                MiscUtils.runOnMainThread {
                    binding.scrollHint.scrollHintText.text = AppUtils.getStringById(R.string.scroll_up_watching_show)
                }
            }
        }
    }

    private fun onNativeAdLoaded(ad: NativeAd?) {
        nativeAd = ad
    }

    private fun onDrawAdViewReady(view: View?) {
        MiscUtils.logMarker("ad view  ready : " + view)
        attachAdToContainer(adContainerHolder, view)
    }

    /**
     * 视频播放中每隔3秒尝试加载一次广告
     */
    private fun startAdTimer() {
        val engine = videoEngine
        // The timer only starts while the engine is meant to play and before hasStarted is set.
        if (engine != null && engine.isShouldPlay && !hasStarted) {
            closeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxTransformer<Long>())
                .subscribe { time ->
                    if (time != 0L && time % 3 == 0L) {
                        val guideDirection = PublicInfo.isTempEnabled
                        if (!guideDirection) {
                            val currentEngine = videoEngine
                            // The engine state is checked again on every tick because playback may
                            // have stopped or started since the timer began.
                            if (currentEngine != null && currentEngine.isShouldPlay && !hasStarted) {
                                loadAd(true, adContainerHolder)
                            } else {
                                PublicInfo.isTempEnabled = false
                            }
                        } else {
                            PublicInfo.isTempEnabled = false
                        }
                    }
                }
        } else {
            if (closeDisposable != null) {
                closeDisposable = null
            }
        }

    }

    private fun onAdResult(success: Boolean) {
        if (success) {
            updateAdState(false)
        }
    }

    private fun onAdLoadError(b: Boolean) {
        AppUtils.toast(AppUtils.getStringById(R.string.ads_topon_loaded_error))
    }

    /**
     * 累计观看时长并保存到 "video_times"
     */
    private fun saveWatchTime() {
        // A stored total of zero resets the in-memory total before adding. For example, with
        // stored 0, in-memory 5000 and elapsed 2000, the saved value is 2000 rather than 7000.
        if (UserPrefs.getInt("video_times") == 0) {
            PublicInfo.videoTimes = 0L
        }
        PublicInfo.videoTimes = PublicInfo.videoTimes + elapsedWatchMillis
        UserPrefs.saveInt(PublicInfo.videoTimes.toInt(), "video_times")
    }

    private fun onBannerViewReady(view: View?) {
        // Banners are shown only outside full screen. The container is cleared first so it holds a
        // single banner.
        if (!isFullScreen && view != null) {
            NumberUtils.detachFromParent(view)
            binding.bannerContainer.removeAllViews()
            binding.bannerContainer.addView(view)
            slideInAd()
        }
    }

    override fun finish() {
        // Ad managers are released before the activity finishes.
        NativeAdLoader2.destroy()
        BannerAdManager.destroy()
        BannerAdManager2.destroyBanners()
        super.finish()
    }

    override fun onBackPressed() {
        // Back leaves only from the completion screen; otherwise the recommend dialog opens for
        // the current episode.
        if (binding.completionLayout.playDetailsCompletion.isVisible) finish() else compilationPresenter.showRecommendDialog(
            currentIndex
        )
    }
}
