package com.obvavex.base.view.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.obvavex.base.R
import com.obvavex.base.ads.AppLuckAdBean
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.QuickFeedBackDialog
import com.obvavex.base.event.HotSplashEvent
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.HistoryVideo
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.module.VideoActions
import com.obvavex.base.module.RetentionFloatManager
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.widget.videoView.TikTokView
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.source.DirectUrlSource
import com.torvolia.nativead.api.NativeAd
import io.reactivex.disposables.Disposable
import app.common.ResultCallback
import app.common.AppUtils
import app.glide.util.GlideUtil
import admanager.AdManager
import app.ads.NativeAdLoader2
import app.ads.BannerAdManager
import app.ads.NativeAdLoader
import app.binding.HomeCompilationBinding
import app.adapter.CompilationPagerAdapter
import app.playdetail.EpisodeUnlockController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.obvavex.base.event.EventCenter
import org.greenrobot.eventbus.ThreadMode

class IAAPlayDetailsActivity : BaseActivity() {
    private var tikTokView: TikTokView? = null
    var nativeAd: NativeAd? = null
    private var cacheNativeAd: NativeAd? = null
    private var hasLoaded = false
    private var playerSource: DirectUrlSource? = null
    private var playerReady = false
    private var objectAnimator: ObjectAnimator? = null
    private var lastIntervalTime = 0L
    private var bannerAdMaterial: H5AdEntity? = null
    var waitCoinStarTime: Long = 0
    var lastLcountedDownValue: Long = 0
    private var adHasShow: Boolean = false
    private var compilationPresenter: EpisodeUnlockController? = null
    var viewHolder: CompilationPagerAdapter.ViewHolder? = null
        private set
    var isAdLoaded = false
    private var initDisposable: Disposable? = null
    private var adDisposable: Disposable? = null
    private var rewardedDisposable: Disposable? = null
    private var isUpdate = false
    var videoEngine: TTVideoEngine? = null
        private set
    private var surfaceView: SurfaceView? = null
    var isViewLocked = false
        private set
    private var compilation: Compilation? = null
    private var enterPosition: Int = 0
    lateinit var binding: HomeCompilationBinding
    var playIndex: Int = 0
        private set
    private var pagerAdapter: CompilationPagerAdapter? = null
    var isLoadingAd = false
    var currentIndex: Int = 0
    private var fakeId: String = ""
    var compilationEntities: ArrayList<CompilationEntity> = ArrayList()
        private set
    var compilationBeans: List<PlayDetailCompilationsBean> = ArrayList()
    private var lastPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        binding = HomeCompilationBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        setTranslucentStatusBar(binding.vEmpty, true)
        this.compilationPresenter = EpisodeUnlockController(this, binding)
        parseIntent(intent)
        this.setNavigationBarColorRes(R.color.black)
        initData()
        VideoActions.videoCache.clear()
        this.loadPlayData { v -> this.onReloadSignal(v) }
        this.registerDelegate(EventCenter.EVENT_REFRESH) { o00o, os ->
            this.onRefreshRequested(
                o00o,
                os
            )
        }
        this.registerDelegates(
            intArrayOf(EventCenter.EVENT_FLAG_A, EventCenter.EVENT_FLAG_B)
        ) { o00o, os -> this.onEventFlag(o00o, os) }

        loadBanner(false, viewHolder)

        if (UserManager.memberInfo.isRealVip) {
            binding.flTopOnBottom.visibility = View.GONE
        } else {
            binding.flTopOnBottom.visibility = View.VISIBLE
            binding.bottomBrowse.topOnFeedEmpty.visibility = View.VISIBLE
            binding.bottomBrowse.videoBottomWaGroup.visibility = if (PublicInfo.isWaVideoEntranceEnabled) View.VISIBLE else View.GONE
            binding.flInfoAd.visibility = View.GONE
            binding.ivFeedStreamBottomClose.visibility = View.GONE
            val waDTitle = PublicInfo.waDTitle
            // A null title leaves the bubble's visibility as the layout set it. A blank title
            // hides it.
            if (waDTitle != null) {
                if (waDTitle.isNotBlank()) {
                    binding.bottomBrowse.videoBottomVipBubble.visibility = View.VISIBLE
                    binding.bottomBrowse.videoBottomVipBubble.setText(waDTitle)
                } else {
                    binding.bottomBrowse.videoBottomVipBubble.visibility = View.GONE
                }
            }
        }

        binding.bottomBrowse.videoBottomBrowseButton.setOnClickListener(
            View.OnClickListener { view: View? ->
                this.onMemberEntranceClick(
                    view
                )
            })
        binding.bottomBrowse.browseButton.setOnClickListener(
            View.OnClickListener { view: View? ->
                this.onTrafficEntryClick(
                    view
                )
            })
        binding.ivFeedStreamBottomClose.setOnClickListener { view: View? -> onCloseAdClick(view) }

        registerDelegate(EventCenter.EVENT_VOID) { o00o, os ->
            this.subscribeVoidEvent(o00o, os)
        }
        applyVipPadding()

        // The observer is tied to this activity's lifecycle. It is attached before fetchIaaConfig
        // starts, so the result is observed.
        AdManager.liveResult.observe(this) { result: Boolean ->
            onIaaConfigResult(result)
        }

        AdManager.fetchIaaConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.clearClipboard()
        videoEngine?.releaseAsync()
        videoEngine = null
        VideoPreloader.cancelAll(surfaceView)
        surfaceView = null
        adDisposable?.dispose()
        rewardedDisposable?.dispose()

        // The current native ad is destroyed here only when the entity on screen is an advert.
        val entity = compilationEntities.getOrNull(currentIndex)
        if (entity != null && entity.isTypeAdvert) {
            this.nativeAd?.destory()
        }
        NativeAdLoader2.destroy()
        // Hand the ad kept by this screen back to the shared cache, replacing the cached one
        if (cacheNativeAd != null) {
            // The ad already in the cache is destroyed before it is replaced, so that instance is
            // not left alive once the cache drops it.
            NativeAdLoader.adCache.get(AdManager.intsPlayView.adUnitCode)?.destory()
            NativeAdLoader.adCache.put(AdManager.intsPlayView.adUnitCode, null)
            NativeAdLoader.adCache.put(AdManager.intsPlayView.adUnitCode, cacheNativeAd)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HotSplashEvent) {
        MiscUtils.logMarker("HotSplashEvent" + event.show)
        // Resuming goes through tryResumePlay, so the splash closing cannot restart playback over
        // a lock dialog, a loading ad or an ad container.
        if (event.show) {
            videoEngine?.pause()
        } else {
            tryResumePlay()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // While an ad is loading, playback is left as it is. Only a player that should be playing
        // is paused.
        if (!this.isLoadingAd) {
            if (videoEngine != null && videoEngine!!.isShouldPlay) {
                videoEngine?.pause()
            }
        }
        // The snapshot needs both the episode and the compilation. With no engine, the position is
        // recorded as 0.
        if (VideoActions.currentEpisode != null && VideoActions.currentCompilation != null) {
            VideoActions.historyVideo = HistoryVideo(
                VideoActions.currentEpisode!!.sequence,
                VideoActions.currentCompilation!!.title,
                if (videoEngine != null) videoEngine!!.currentPlaybackTime else 0,
                VideoActions.currentCompilation?.coverImgUrl ?: "",
                VideoActions.currentCompilation?.fakeId ?: "",
                VideoActions.currentCompilation?.id ?: 0,
                VideoActions.currentCompilation?.updateOfEpisodes ?: 0
            )
        }
        VideoActions.watchPosition = videoEngine?.currentPlaybackTime ?: 0
        pauseBannerAd()
    }

    override fun onResume() {
        super.onResume()
        // These are the same gates as in tryResumePlay, apart from the finishing and destroyed
        // check.
        if (binding.flLock.visibility != View.VISIBLE && !this.isLoadingAd && videoEngine != null) {
            val str = videoEngine!!.directUrl
            if (str != null && str.length > 0) {
                if (this.compilationEntities.getOrNull(currentIndex)?.episode != null && !this.isAdLoaded) {
                    val containerView = viewHolder?.containerView
                    if (containerView == null || containerView.visibility != View.VISIBLE) {
                        videoEngine?.play()
                    }
                }
            }
        }
        MiscUtils.postDelayed(2000L) {
            resumeAdView()
        }
        RetentionFloatManager.attach(
            binding.root
        )
        binding.viewPager.post {
            onViewPagerRefresh(
                this@IAAPlayDetailsActivity
            )
        }
        updateDelayUI()
        // The H5 reward is claimed once, then cleared, so a later resume does not claim it again.
        bannerAdMaterial?.let {
            AdManager.claimH5Reward(it)
        }
        bannerAdMaterial = null
        MiscUtils.logMarker(("onresume: vipRemindLeftPos :" + lastPosition))

        // A lastPosition of -1 means no episode position is pending.
        if (lastPosition != -1) {
            onEpisodeChanged(lastPosition)
        }
    }

    override fun onStop() {
        super.onStop()
        RetentionFloatManager.detach(this@IAAPlayDetailsActivity.binding.root)
    }

    override fun onSocialRewardHandled() {
        super.onSocialRewardHandled()
        refreshAds()
    }

    /**
     * This is true only while the membership is expired and its expirationTime differs from
     * UserPrefs.vipRemindExpirationTime. A given expiration time stops counting once it equals
     * that value.
     */
    fun hasExpiredVip(): Boolean {
        return UserManager.memberInfo.isVipExpired && UserManager.memberInfo.expirationTime != UserPrefs.vipRemindExpirationTime
    }

    fun refreshAd(needLoad: Boolean) {
        // Unless forced, a call goes on only when MiscUtils.startCountdown for this key and 3000
        // ms returns true. hasLoaded is cleared only for calls that fetch.
        if (!needLoad && !MiscUtils.startCountdown("getALLadConfig", 3000L)) {
            return
        }
        hasLoaded = false
        AdManager.fetchAdConfig(callback = ResultCallback<Void> { v -> onAdConfigLoaded(v) })
    }

    fun slideOutLayout() {
        // With an empty slide layout there is nothing to animate.
        if (binding.slideLayout.childCount <= 0) {
            return
        }
        objectAnimator?.cancel()
        // This slides the layout left by its own width. Before layout, the width is 0, so the
        // layout does not move.
        val end = -binding.slideLayout.width.toFloat()
        // The animation starts from the current translationX, so a slide cut short by cancel()
        // continues from where it stopped.
        objectAnimator = ObjectAnimator.ofFloat(
            binding.slideLayout,
            View.TRANSLATION_X,
            binding.slideLayout.translationX,
            end
        )
        objectAnimator?.let {
            it.duration = 500L
            it.interpolator = AccelerateDecelerateInterpolator()
            it.start()
        }
    }

    /**
     * A VIP never gets an interval ad. A true result also restarts the interval, so each call that
     * returns true counts as a shown ad.
     */
    fun shouldShowIntervalAd(): Boolean {
        if (UserManager.memberInfo.isRealVip) {
            return false
        }
        val time = AdManager.intervalConfig.getTime(PublicInfo.intervalAdType)
        // The configured time is in seconds. For example, 30 gives 30000 ms between ads. Since
        // lastIntervalTime starts at 0, the first check passes for any realistic interval.
        if (System.currentTimeMillis() - lastIntervalTime > time * 1000) {
            lastIntervalTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    fun tryResumePlay() {
        // Nothing is played once the activity is finishing or destroyed.
        if (this.isFinishing || this.isDestroyed) {
            return
        }
        // 解锁弹窗打开的时候不用处理 暂停或继续
        if (binding.flLock.visibility == View.VISIBLE) {
            return
        }
        // 广告加载过程中不处理暂停
        if (this.isLoadingAd) {
            return
        }

        if (videoEngine == null) {
            return
        }
        val url = videoEngine!!.directUrl
        if (url == null || url.length <= 0) {
            return
        }
        if (this.compilationEntities.getOrNull(currentIndex)?.episode == null || this.isAdLoaded) {
            return
        }

        // A visible ad container covers the episode, so the video stays paused under it.
        if (null != this.viewHolder && this.viewHolder!!.containerView != null && this.viewHolder!!.containerView!!.visibility == View.VISIBLE) {
            return
        }

        videoEngine?.play()
    }

    fun setVideoSource(param: DirectUrlSource) {
        val surface = surfaceView?.holder?.surface
        // The source is applied only when the player is ready and the surface is still valid.
        // Otherwise only the latest source is kept.
        if (playerReady && surface != null && surface.isValid) {
            videoEngine?.setStrategySource(param)
            tryResumePlay()
        } else {
            MiscUtils.logMarker("surfaceView : not ready")
            // Kept until the surface is ready
            playerSource = param
        }
    }

    fun onBannerVisibilityChanged(visible: Boolean) {
        if (visible) {
            updateDelayUI()
        } else {
            pauseBannerAd()
        }
        // The banner manager's paused flag is always the inverse of visibility.
        BannerAdManager.setBannerPaused(!visible)
    }

    fun showAppLuckAd(adBean: AppLuckAdBean) {
        // The view is inflated without a parent, so its layout params are set here to fill the
        // container.
        val view = layoutInflater.inflate(R.layout.view_appluck_ad, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.setBackgroundColor(Color.BLACK)
        GlideUtil.with(view).load(adBean.adMaterial).into(view.findViewById<ImageView>(R.id.appluck_ad_img))
        view.setOnClickListener { clicked -> onAppLuckAdClick(adBean, clicked) }
        showAdView(view)
    }

    fun slideInLayout() {
        if (binding.slideLayout.childCount <= 0) {
            return
        }
        objectAnimator?.cancel()
        // Any running slide is cancelled first. If the layout is already in place, it then stays
        // at 0.
        if (binding.slideLayout.translationX == 0.0f) {
            return
        }
        objectAnimator = ObjectAnimator.ofFloat(
            binding.slideLayout,
            View.TRANSLATION_X,
            binding.slideLayout.translationX,
            0.0f
        )
        objectAnimator?.let {
            it.duration = 500L
            it.interpolator = AccelerateDecelerateInterpolator()
            it.start()
        }
    }

    fun showQuickFeedbackDialog() {
        val dialog = QuickFeedBackDialog(this)
        dialog.showFeedback(
            { shown -> onFeedbackVisibilityChanged(shown) },
            { bean -> onQuickFeedbackSelected(dialog, bean) }
        )
    }
}
