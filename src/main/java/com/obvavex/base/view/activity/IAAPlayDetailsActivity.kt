/*
 * Runs the episode player for one compilation: a vertical pager whose pages are episodes and, for
 * non-VIP users, draw-ad slots placed by config. onCreate reads the intent and builds the engine
 * and a single shared SurfaceView. loadPlayData then fetches the compilation and episode state
 * together, builds compilationEntities and, through the unlock controller's callback, calls
 * setupViewPager, which moves to the starting page. Every page change passes through
 * onEpisodeChanged: an episode page fetches its video and plays it through playVideo and
 * setVideoSource, which waits for the surface if needed, while an ad page stops the engine and
 * shows the draw ad with a countdown. Engine callbacks count watch seconds, send reports, check
 * for interstitials and advance on completion, ending with a countdown to a recommended
 * compilation on the last page; currentIndex counts ad pages, while the playing episode also lives
 * in the shared VideoActions state.
 */
package com.obvavex.base.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.obvavex.base.R
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.NextFakeIdInfo
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.Video
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.VideoActions
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.widget.videoView.TikTokView
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.source.DirectUrlSource
import com.torvolia.nativead.api.NativeAd
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads.AdManager
import app.adapter.CompilationPagerAdapter
import app.binding.HomeCompilationBinding
import app.common.AppUtils
import app.playdetail.EpisodeUnlockController
import android.annotation.SuppressLint
import android.content.Intent
import android.view.GestureDetector
import app.api.AppApi
import app.api.ContentApi
import app.common.ResultCallback
import app.network.ResultObserver
import com.obvavex.base.dialog.EpisodeSelectDialog
import com.obvavex.base.model.Episode
import com.obvavex.base.model.PageResult
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.util.Analytics
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.view.MotionEvent
import androidx.core.view.isVisible
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.RetentionFloatManager
import com.obvavex.base.util.ImageLoader
import com.obvavex.base.event.EventCenter
import android.view.SurfaceHolder
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.util.MarginUtils
import com.obvavex.base.util.PlayState
import com.ss.ttvideoengine.VideoEngineCallback
import app.glide.util.GlideUtil
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import android.graphics.Rect
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvavex.base.ads.AppLuckAdBean
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.widget.VerticalViewPager
import app.ads.BannerAdManager
import kotlin.random.Random
import android.content.DialogInterface
import app.ads.BannerAdManager2
import app.ads.NativeAdLoader2
import app.json.NumberUtils
import app.rx.RxTransformer
import com.obvavex.base.dialog.FeedBackDialog
import com.obvavex.base.model.QuickFeedBackBean
import com.obvavex.base.module.UserPrefs
import kotlin.jvm.internal.Ref
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.obvavex.base.event.HotSplashEvent
import com.obvavex.base.model.HistoryVideo
import app.ads.NativeAdLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.animation.LinearInterpolator
import androidx.core.view.isGone
import com.obvavex.base.dialog.AdDialog
import com.obvavex.base.dialog.ConfirmDialog2
import com.obvavex.base.dialog.VipRemindDialog
import android.content.Context
import app.ads.TopOnRewardVideoManager

@SuppressLint("CheckResult")
class IAAPlayDetailsActivity : BaseActivity() {
    /**
     * Rebuilt by initAdapter over the current compilationEntities; each caller must also assign it
     * to binding.viewPager, since the pager keeps whatever adapter it was last given.
     */
    private var adapter: CompilationPagerAdapter? = null
    private var compilation: Compilation? = null
    /**
     * Player overlay of the page being played, taken from adContainerHolder in playVideo;
     * progress, time labels and the play button are updated through it.
     */
    private var tikTokView: TikTokView? = null
    var nativeAd: NativeAd? = null
    private var adView: View? = null
    /**
     * Draw ad prefetched through NativeAdLoader.loadAd; onEpisodeChanged moves it into nativeAd
     * when an ad page opens while nativeAd is empty.
     */
    private var cachedNativeAd: NativeAd? = null
    private var adView2: View? = null

    private var followUpView: TextView? = null
    private var adStartTime2: Long = 0
    private var h5AdEntity: H5AdEntity? = null
    private var valueAnimator: ValueAnimator? = null

    private var adPending = false
    /**
     * Set by refresh events, the member entrance and a recharge choice; onResume posts
     * refreshIfNeeded, which clears it and replays the current page.
     */
    private var autoPlayPending = false
    /**
     * Holds showPaymentPop's result, true while that pop-up is still pending. onPause, onResume
     * and tryResumePlay leave the engine alone while it is true.
     */
    var isLoadingAd = false
    private var hasLoaded = false
    private var objectAnimator: ObjectAnimator? = null

    /**
     * Changed only through loadAd. True hides the controls and bottom layout and moves the
     * watermark every 15 s; false shows them, starts the full-screen timer and lets the banner
     * load.
     */
    private var isFullScreen: Boolean = false

    /**
     * From the "openListDialog" extra; together with isLoading it makes loadPlayData open the
     * episode list once the data has arrived.
     */
    private var hasPendingVideoSwitch = false

    private var isPaused = false

    private lateinit var compilationPresenter: EpisodeUnlockController

    lateinit var binding: HomeCompilationBinding

    private var cachedVideoIds = arrayListOf("1", "2", "3", "4")

    /**
     * Corner key "1" to "4" where moveFloatingView places the watermark next; entering full screen
     * through loadAd resets it to "1".
     */
    private var cornerPosition: String = cachedVideoIds[0]


    private var bottomLayout: LinearLayout? = null

    /**
     * Created in initPlayer, released and set to null in onDestroy.
     */
    var videoEngine: TTVideoEngine? = null
        private set
    private var surfaceView: SurfaceView? = null
    private var playStartTime: Long = 0
    private var adStartTime: Long = 0
    private var adDuration: Long = 0
    private var adShowTime: Long = 0
    private var videoStartTime: Long = 0
    private var directUrlSource: DirectUrlSource? = null
    private var isPlayingAd = false

    /**
     * One-second ticker started when playback enters state 1; each tick adds one to lastPlayTime,
     * elapsedWatchMillis and unsavedWatchMillis.
     */
    private var countdownDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null
    private var adTimerDisposable: Disposable? = null
    private var playTimerDisposable: Disposable? = null


    /**
     * Counts playVideo calls; the pager's idle handler switches episodes only once it is above
     * zero, so the first switch comes from the call setupViewPager posts.
     */
    private var compilationIndex: Int = 0
    /**
     * Replaced by each loadEpisodes result; onBufferingUpdate preloads the first entry's video
     * when the list has more than three entries.
     */
    var compilationBeans: MutableList<PlayDetailCompilationsBean> = ArrayList()


    /**
     * The compilation fakeId from the intent; key for the detail and episode-state requests, the
     * saved watch position and the next-recommendation request.
     */
    private var currentPlayId = ""
    /**
     * Episode index to start at, not a pager page; ad pages are not counted, so setupViewPager
     * maps it to a page by episode id.
     */
    private var currentEpisodeIndex = 0
    /**
     * Current pager page in compilationEntities, counting ad pages; lookups go through getOrNull
     * because ad pages hold no episode.
     */
    var currentIndex: Int = 0

    /**
     * Holds the next episode's video, not the playing one: onEpisodeChanged clears it and
     * onVideoLoaded fills it, then preloadVideos and the 3000 to 4000 time-update window preload
     * it.
     */
    private var currentVideo: Video? = null
    private var nextFakeIdInfo: NextFakeIdInfo? = null

    /** NextFakeIdCallback hands the next recommended compilation here; the end-of-list prompt reads it. */
    fun handleNextFakeId(info: NextFakeIdInfo?) {
        nextFakeIdInfo = info
    }
    /**
     * True once the payment pop-up counts as shown; playVideo clears it, showWebpAnimation does
     * nothing while it is set, and state 1 checks for an interstitial only while it is false.
     */
    private var isAdShowing: Boolean = false

    /**
     * Video passed to the latest playVideo call.
     */
    private var currentVideo2: Video? = null

    /**
     * Placement name handed to canShowAd and loadAdForEvent. A drag or a completion sets the video
     * placement, a pick from the episode list sets the change-episode placement, and
     * checkIntsBeforePlay clears it after every check.
     */
    private var eventName: String? = "RadReel_Lite_Android_video_Insert"

    private var retryCount = 0
    /**
     * Page to reopen on resume after the membership-expiry dialog led to recharge; -1 means none,
     * and every onEpisodeChanged call resets it to -1.
     */
    private var lastPosition = -1

    /**
     * Pager holder whose position matched the last onEpisodeChanged target; playVideo, draw-ad
     * attachment and updateAdState all draw into it.
     */
    var adContainerHolder: CompilationPagerAdapter.ViewHolder? = null
    /**
     * Set when EVENT_FLAG_A arrives; while true, tryResumePlay and onResume do not start playback.
     * onAdStatusResult may unlock the current episode because of it and then clears it.
     */
    var isAdLoaded = false

    private var isLoading = false
    /**
     * Pager pages in order: CompilationEntity(2, episode) wraps an episode, CompilationEntity(1)
     * is an ad slot with no episode. The list is replaced wholesale, and the adapter is rebuilt
     * after each replacement.
     */
    var compilationEntities: ArrayList<CompilationEntity> = ArrayList()
        private set


    /**
     * Builds compilationEntities from the current compilation's episodes; VIP users get episodes
     * only. Otherwise, with draw ads on and the ad-free time passed, one ad slot goes at
     * startPosition and one after every displayInterval episodes. Example with startPosition 2,
     * displayInterval 3 and 10 episodes: maxCount is (10 - 2) / 3 = 2, slots go in at 2, then at 2
     * + 1 + 3 + 0 = 6 and 2 + 1 + 6 + 1 = 10, giving E0 E1 A E2 E3 E4 A E5 E6 E7 A E8 E9.
     */
    private fun loadEpisodeList() {
        compilationEntities = ArrayList()

        val compilationEntityList: MutableList<CompilationEntity> = ArrayList()
        // Requires VideoActions.getCurrentCompilation() to be set; otherwise this throws.
        for (episodicEntityList in VideoActions.getCurrentCompilation()!!.episodicDramas) {
            compilationEntityList.add(CompilationEntity(2, episodicEntityList))
        }
        if (UserManager.memberInfo.isRealVip) {
            compilationEntities.addAll(compilationEntityList)
            return
        }
        // 非会员按配置在剧集之间插入原生广告位
        if (AdManager.compilationDrawAd.advertisementStatus && System.currentTimeMillis() > AdManager.getCompilationDrawAdFreeTime()) {
            val adListSize = VideoActions.getCurrentCompilation()!!.episodicDramas.size
            val maxCount = (adListSize - AdManager.compilationDrawAd.nativeDrawConfig.startPosition) / AdManager.compilationDrawAd.nativeDrawConfig.displayInterval
            if (AdManager.compilationDrawAd.nativeDrawConfig.startPosition < compilationEntityList.size) {
                compilationEntityList.add(
                    AdManager.compilationDrawAd.nativeDrawConfig.startPosition,
                    CompilationEntity(1)
                )
            }
            if (maxCount > 0) {
                for (i in 1..maxCount) {
                    // Each earlier insert shifts later pages by one, so the i-th extra slot lands
                    // at startPosition + i * (displayInterval + 1), leaving displayInterval
                    // episodes between ads.
                    val inertPosition = AdManager.compilationDrawAd.nativeDrawConfig.startPosition + 1 + AdManager.compilationDrawAd.nativeDrawConfig.displayInterval * i + i - 1
                    // Positions at or past the current size are skipped, so no slot is appended
                    // after the last episode.
                    if (inertPosition < compilationEntityList.size) {
                        compilationEntityList.add(inertPosition, CompilationEntity(1))
                    }

                }
            }
        }

        compilationEntities.addAll(compilationEntityList)
    }

    /**
     * Stops the ad-page countdown animator and the pager's pending scroll; called when that
     * countdown ends and when an ad page is closed.
     */
    private fun cancelAnimator() {
        valueAnimator?.cancel()
        valueAnimator = null
        binding.viewPager.cancelScroll()
    }



    /**
     * 插屏后的 H5 是否启用
     */
    private fun isAdEnabled(): Boolean {
        return AdManager.afterIntsH5.enable
    }

    /**
     * @return 可展示插屏时返回 true
     */
    private fun checkIntsBeforePlay(position: Int, videoId: Long?): Boolean {
        MiscUtils.logMarker("checkIntsBeforePlay")
        var isAutoPlayByInts = false


        if (compilationPresenter.canShowAd(videoId, position, VideoActions.getCurrentCompilation()?.fakeId, eventName)) {
            // Puts the holder into the ad state, which pauses the engine when afterIntsH5 is
            // enabled, before the load result arrives.
            updateAdState(true)

            compilationPresenter.loadAdForEvent(eventName) { adLoadSuccess ->
                if (adLoadSuccess) {
                    // true means the pop-up is still pending, and its callback later clears
                    // isLoadingAd and marks the ad shown; false means it counts as shown at once.
                    isLoadingAd = compilationPresenter.showPaymentPop {
                        isLoadingAd = false
                        isAdShowing = true
                    }
                    if (!isLoadingAd) {
                        isAdShowing = true
                    }
                } else {

                    AppInitializer.reportAction(
                        NewActionModel(
                            eventName = "Floating_layer_pop-up_Show",
                            fakeID = (VideoActions.getCurrentCompilation()?.id).toString(),
                            affiliationMarker = "1"
                        )
                    )

                    // After a failed load the pop-up appears here only when the post-interstitial
                    // H5 page is disabled; otherwise the ad state set below takes over the page.
                    if (!isAdEnabled()) {
                        isLoadingAd = compilationPresenter.showPaymentPop {
                            isLoadingAd = false
                            isAdShowing = true
                        }
                        if (!isLoadingAd) {
                            isAdShowing = true
                        }
                    }
                }

                // ⚠ 这里必定执行一次
                updateAdState(!adLoadSuccess, !adLoadSuccess)

            }

            // Two seconds later the big-ad state is applied whatever the load did, but only if the
            // activity is at least STARTED, so a backgrounded screen is not touched.
            lifecycleScope.launch {
                delay(2000L) // ⏳ 等 2 秒
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // Activity 至少处于 STARTED 时执行
                    updateAdState(true, true)
                }
            }


            isAutoPlayByInts = true
        } else {
            // No ad allowed: the pop-up shows and the holder returns to the playing state, which
            // resumes the engine.
            isLoadingAd = compilationPresenter.showPaymentPop {
                isLoadingAd = false
                isAdShowing = true
            }
            if (!isLoadingAd) {
                isAdShowing = true
            }
            updateAdState(false)
        }

        // Cleared after every check; the next drag, completion or list pick sets a placement
        // again.
        eventName = null
        return isAutoPlayByInts
    }


    /**
     * Removes the ad page being shown, rebuilds the adapter and keeps the index in range. Example:
     * with 5 pages and currentIndex 4 the removal leaves 4 pages, so currentIndex becomes 3. The
     * switch is posted 500 ms later so the pager has built its pages for the new adapter.
     */
    private fun onCloseAd() {
        AppInitializer.reportAction(
            NewActionModel(
                eventId = ActionTypeEnum.CLICK_303.value,
                pageName = PageNameEnum.ADS_PAGE.value,
                moduleName = ModuleNameEnum.ADS_DETAILS.value,
                buttonName = ButtonNameEnum.CLOSE_GUANGGAO.value,
                adUnitPlacement = AdManager.compilationDrawAd.adType,
                ivbpUnitFormat = AdManager.compilationDrawAd.adUnitIdentifier,
                adUnitCode = AdManager.compilationDrawAd.adUnitCode,
            )
        )

        cancelAnimator()
        // Removes whatever entity sits at currentIndex; within this class only the close-ad layout
        // set up by showCloseAdButton calls this method.
        compilationEntities.removeAt(currentIndex)
        initAdapter()
        binding.viewPager.adapter = adapter
        if (currentIndex > compilationEntities.size - 1) {
            currentIndex = compilationEntities.size - 1
        }

        binding.viewPager.currentItem = currentIndex
        binding.viewPager.postDelayed({ onEpisodeChanged(currentIndex) }, 500)

    }

    /**
     * 加入追剧：提示并更新追剧人数
     */
    private fun onAddToList() {
        AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.episode_add_list))
        followUpView?.isSelected = true
        loadEpisodes(VideoActions.getCurrentCompilation()?.id.toString())
        VideoActions.getCurrentCompilation()?.apply {
            this.appFollowUpNum = VideoActions.getCurrentCompilation()?.appFollowUpNum?.plus(1)!!
        }

        followUpView?.text = VideoActions.getCurrentCompilation()?.appFollowUpNum.toString()
    }


    companion object {

        /**
         * @param fakeId 合集Id
         * @param position 指定播放哪集
         * @param currentTime 指定播放进度
         * @param sourceFrom 来源
         * @param showTotal 是否显示集数
         * @param openListDialog openListDialog
         */
        fun start(
            context: Context,
            fakeId: String,
            position: Int = -1,
            currentTime: Int = 0,
            sourceFrom: Int = 1,
            showTotal: Boolean = false,
            openListDialog: Boolean? = false,
        ) {
            val intent = if (UserManager.isIaaUser) {
                Intent(context, IAAPlayDetailsActivity::class.java)
            } else {
                Intent(context, PlayDetailsActivity::class.java)
            }
            intent.putExtra("fakeId", fakeId)
            intent.putExtra("position", position)
            intent.putExtra("currentTime", currentTime.toLong())
            intent.putExtra("sourceFrom", sourceFrom)
            intent.putExtra("showTotal", showTotal)
            intent.putExtra("openListDialog", openListDialog)
            if (context == AppUtils.getApp()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }


        /**
         * Computed on each read; always 1001.
         */
        val requestCode: Int
            get() = defaultRequestCode()

        /** Request code this screen is started with when a caller waits for its result. */
        private fun defaultRequestCode(): Int = 1001

        /**
         * Lives in the companion, so every instance of this screen shares it and the latest
         * parseIntent wins; it is reported as the source of plays and clicks.
         */
        private var sourceType = 1
    }
    /**
     * Seconds played since the last watch-time report, counted by countdownDisposable; reported
     * and reset to 0 on pause and on completion.
     */
    private var lastPlayTime: Long = 0
    /**
     * True while a finger is down on the seek bar; startAdTimer neither starts nor switches to
     * full screen while it is set.
     */
    private var hasStarted = false
    /**
     * Counts seconds, one per tick, across plays until a completion reaches 80 % of totalSeconds.
     * Example: a 60 s episode gives totalSeconds 60, so a completion counts once 48 ticks have
     * accrued, and the counter then returns to 0.
     */
    private var elapsedWatchMillis = 0L
    /**
     * Seconds not yet added to the "video_times" preference; saveWatchTime adds them and zeroes
     * this.
     */
    private var unsavedWatchMillis = 0L


    /**
     * Drops every ad page and moves the pager to the episode on, or just after, the current page.
     * After filtering, pages are episodes only, so the episode sequence serves as the page index.
     * Example: pages E0 E1 A E2 with currentIndex 2: page 2 has no episode, page 3 holds E2 with
     * sequence 2, and the new list E0 E1 E2 opens at page 2.
     */
    private fun updateCompilationList() {

        var index = 0

        // index stays 0 when none of the three pages holds an episode.
        try {
            when {
                compilationEntities.getOrNull(currentIndex)?.episode != null -> index =
                    compilationEntities.getOrNull(currentIndex)?.episode!!.sequence

                compilationEntities.getOrNull(currentIndex + 1)?.episode != null -> index =
                    compilationEntities.getOrNull(currentIndex + 1)?.episode!!.sequence

                compilationEntities.getOrNull(currentIndex + 2)?.episode != null -> index =
                    compilationEntities.getOrNull(currentIndex + 2)?.episode!!.sequence
            }
        } catch (t: Exception) {
            // index stays 0 when no episode can be resolved
        }

        var list = arrayListOf<CompilationEntity>()
        compilationEntities.filter { !it.isTypeAdvert() }.apply {
            list.addAll(this)
        }
        compilationEntities = arrayListOf()
        compilationEntities.addAll(list)
        initAdapter()
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = index
        MiscUtils.logMarker("deleteDrawAd$index")
        // Posted so the pager has built pages for the new adapter before onEpisodeChanged looks
        // for the holder.
        binding.viewPager.postDelayed({

            onEpisodeChanged(index)

        }, 500)
    }

    /**
     * Runs after the ad config fetch. VIP users lose the bottom ad frame, and padding is applied
     * when the banner is off or the user is VIP. With draw ads on for a non-VIP user, a pending
     * isAdLoaded signal unlocks the episode if the lock frame is up; in every other case
     * updateCompilationList strips the ad pages.
     */
    private fun onAdStatusResult(
        activity: IAAPlayDetailsActivity,
        void: Void?
    ) {
        val memberInfo = UserManager
        if (memberInfo.memberInfo.isRealVip) {
            activity.binding.topOnBottomFrame.visibility = View.GONE
        }

        val adConfigInfo = AdManager

        val activeBannerAd = adConfigInfo.getActiveBannerAd().advertisementStatus

        if (!activeBannerAd || memberInfo.memberInfo.isRealVip) {
            activity.applyVipPadding()
        }

        val isShow = adConfigInfo.compilationDrawAd.advertisementStatus

        if (isShow && !memberInfo.memberInfo.isRealVip) {
            if (activity.isAdLoaded) {
                if (activity.binding.lockFrame.visibility == View.VISIBLE) {
                    activity.compilationPresenter.autoUnlockCurrentEpisode()
                }
            }
            activity.isAdLoaded = false
        } else {
            activity.updateCompilationList()
        }
    }


    /**
     * Requests the compilation list for fakeId; handleEpisodesResult replaces compilationBeans
     * with the result.
     */
    private fun loadEpisodes(fakeId: String) {
        AppApi.getCompilationsList(fakeId, object : ResultObserver<PageResult<PlayDetailCompilationsBean>>() {
            override fun handleResult(
                result: PageResult<PlayDetailCompilationsBean>,
            ) {
                handleEpisodesResult(result)
            }
        })
    }


    @SuppressLint("CheckResult")
    private fun loadPlayData(callback: ResultCallback<Void>) {
        showProgressDialog()
        val compilationObservable =
            Observable.create(ObservableOnSubscribe<Compilation> { emitter ->
                ContentApi.getCompilationDetail(
                    this@IAAPlayDetailsActivity.currentPlayId,
                    CompilationCallback(emitter)
                )
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val episodesObservable = Observable.create(ObservableOnSubscribe<List<Episode>> { emitter ->
            ContentApi.getMovieStateRes(
                this@IAAPlayDetailsActivity.currentPlayId,
                EpisodeListCallback(emitter)
            )
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        refreshAd(true)

        Observable.zip(compilationObservable, episodesObservable) { compilation2, episodes ->
            dismissProgressDialog()
            VideoActions.setCurrentCompilation(compilation2)

            this@IAAPlayDetailsActivity.loadEpisodes(compilation2.id.toString())
            // Must come before loadEpisodeList, which reads episodicDramas from the current
            // compilation.
            VideoActions.getCurrentCompilation()!!.episodicDramas = episodes
            this@IAAPlayDetailsActivity.loadEpisodeList()

            this@IAAPlayDetailsActivity.compilationPresenter.reloadEpisodeData(false) {
                callback.onResult(null)
            }

            // 如果需要则弹出剧集列表
            if (this@IAAPlayDetailsActivity.hasPendingVideoSwitch || this@IAAPlayDetailsActivity.isLoading) {
                this@IAAPlayDetailsActivity.compilationPresenter
                    .reloadEpisodeData(false) {

                        val episodeSelectDialog = EpisodeSelectDialog(this@IAAPlayDetailsActivity)


                        episodeSelectDialog.showEpisodes(
                            this@IAAPlayDetailsActivity.currentEpisodeIndex,
                            {
                                // The list's index counts episodes; the pager's pages include the ad pages.
                                val page = this@IAAPlayDetailsActivity.compilationEntities.indexOfFirst { e -> e.episode?.id == episodes.getOrNull(it)?.id }
                                this@IAAPlayDetailsActivity.binding.viewPager.currentItem = page
                                this@IAAPlayDetailsActivity.onEpisodeChanged(page)

                            },
                            {
                                this@IAAPlayDetailsActivity.onAddToList()
                            }
                        )

                    }

            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

            }
    }


    /**
     * Reads the launch extras. A blank fakeId shows a toast and finishes the screen, and the
     * remaining extras are read anyway. A position of -1 or less falls back to this compilation's
     * saved watch position, or 0.
     */
    private fun parseIntent(intent: Intent?) {
        currentPlayId = intent?.getStringExtra("fakeId") ?: ""
        if (currentPlayId.isBlank()) {
            showToastIfAlive("\u8be5\u5408\u96c6\u4e0d\u5b58\u5728")
            finish()
        }

        currentEpisodeIndex = intent?.getIntExtra("position", -1) ?: -1
        // Start offset on the engine's duration scale; playback state 1 seeks to it once and then
        // clears it.
        seekPosition = intent?.getLongExtra("currentTime", 0L) ?: 0L
        sourceType = intent?.getIntExtra("sourceFrom", 1) ?: 1
        isLoading = intent?.getBooleanExtra("showTotal", false) ?: false
        hasPendingVideoSwitch = intent?.getBooleanExtra("openListDialog", false) ?: false

        if (currentEpisodeIndex <= -1){
            // Example: a saved position of 5 starts at episode 5; a saved 0 starts at episode 0.
            currentEpisodeIndex = if (VideoActions.getWatchPosition(currentPlayId) > 0) VideoActions.getWatchPosition(currentPlayId) else 0
        }
    }

    /**
     * Opens the recommended compilation when nextFakeIdInfo has one and finishes either way.
     * forward is true when the countdown ran out, sent as source 11, and false when the card was
     * tapped, sent as source 12.
     */
    private fun exitWithNavigation(forward: Boolean) {
        if (forward) {
            nextFakeIdInfo?.fakeId?.let {
                start(
                    this@IAAPlayDetailsActivity,
                    it,
                    sourceFrom = 11
                )
            }


        } else {
            nextFakeIdInfo?.fakeId?.let {
                start(
                    this@IAAPlayDetailsActivity,
                    it,
                    sourceFrom = 12
                )
            }
        }
        finish()
    }

    /**
     * The response body is cast to a mutable list; entries without videoFakeId get an empty
     * playUrl, and each of the others gets a video detail request handled by VideoCallback.
     */
    private fun handleEpisodesResult(result: PageResult<PlayDetailCompilationsBean>) {

        compilationBeans = result.body as MutableList<PlayDetailCompilationsBean>
        compilationBeans?.let {
            for (t in it) {

                if (t.videoFakeId == null) {
                    t.playUrl = ""
                }else{
                    AppApi.getVideoDetail(t.videoFakeId!!, VideoCallback(t))
                }
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun playVideo(i: Int, video: Video) {

        val videoUrl = video.playerUrl

        if (videoUrl.isNullOrBlank()) {
            MiscUtils.postRunnable(500) {
                selectCurrentEpisode(this@IAAPlayDetailsActivity)
            }
            return
        }

        // Needs both the engine and the current compilation; without either, the page is left
        // unchanged.
        if (videoEngine == null || VideoActions.getCurrentCompilation() == null) return

        videoEngine?.stop()

        tikTokView = adContainerHolder?.tiktokView

        VideoPreloader.apply {
            // The SurfaceView is a single instance, so it is detached from the previous page
            // before being added here.
            removeFromParent(surfaceView)
            cancelAll()
        }
        Analytics.trackEvent(
            "Ume_VideoExposure", hashMapOf(
                Pair(
                    "Umk_VideoName", "${VideoActions.getCurrentCompilation()?.title}"
                ),
                Pair(
                    "Umk_VideoID", "${VideoActions.getCurrentCompilation()?.id}"
                ),
                Pair(
                    "Umk_VideoNumber", "${i + 1}"
                ),
                Pair(
                    "source", "${sourceType}"
                ),
            )
        )
        currentVideo2 = video
        // When buildVideoSource returns null, directUrlSource keeps the source of the previous
        // play.
        if (VideoPreloader.buildVideoSource(video) != null) {
            directUrlSource = VideoPreloader.buildVideoSource(video)
        }

        // Index 0 keeps the video underneath the page's overlay views.
        adContainerHolder?.container?.addView(surfaceView, 0)
        adContainerHolder?.tiktokView?.bindEngine(videoEngine!!, video.videoId)
        isAdShowing = false

        // Lets the pager's idle handler start switching episodes.
        compilationIndex++

        if (videoUrl!!.isNotEmpty()) {
            directUrlSource?.let {
                setVideoSource(it)
            }

            // The loading animation is delayed 400 ms and skipped if an ad counts as shown by
            // then.
            binding.viewPager.postDelayed({
                showWebpAnimation(this@IAAPlayDetailsActivity)
            }, 400)

        }

        // Re-applies the current overlay mode for the new page, which restarts the watermark or
        // full-screen timer; it runs again at the end, after the handlers are set.
        loadAd(isFullScreen, adContainerHolder)

        adContainerHolder?.likeText?.text = MiscUtils.formatCountCompact(video.favoriteNum?.toInt() ?: 0)

        adContainerHolder?.likeText?.isSelected = video.isLike

        adContainerHolder?.likeText?.setOnClickListener {
            onLikeClick(video, i, this, it)
        }

        followUpView = adContainerHolder?.bingeText

        adContainerHolder?.bingeText?.isSelected =
            VideoActions.getCurrentCompilation()?.subscribe == true
        adContainerHolder?.bingeText?.setOnClickListener {
            onCollectClick(i, this, it)
        }

        bottomLayout = adContainerHolder?.otherLayout

        tikTokView?.totalTimeView?.text =
            MiscUtils.formatDuration(videoEngine?.duration ?: 1)

        // Returning false leaves the touch to the seek bar; this only pauses the full-screen timer
        // while dragging.
        tikTokView?.seekBar?.setOnTouchListener { view, event ->
            onPlayerTouch(this@IAAPlayDetailsActivity, view, event)
        }


        MiscUtils.logMarker("gestureDetector")
        // A new detector for each play, bound to this page's tikTokView.
        val gestureDetector = GestureDetector(activityContext, GestureListener())
        MiscUtils.logMarker(tikTokView.toString())
        tikTokView?.setOnTouchListener { view, event ->

            onGestureTouch(gestureDetector, view, event)
        }

        loadAd(isFullScreen, adContainerHolder)

    }

    private var closeDisposable: Disposable? = null
    private var adDisposable: Disposable? = null

    /**
     * Retry target for playVideo when the URL was blank.
     */
    private fun selectCurrentEpisode(activity: IAAPlayDetailsActivity) {
        activity.onEpisodeChanged(activity.currentIndex)
    }

    /**
     * Starts the loading animation on the current overlay unless an ad counts as shown.
     */
    private fun showWebpAnimation(activity: IAAPlayDetailsActivity) {
        if (activity.isAdShowing) return

        ImageLoader.isEnabled = false
        activity.tikTokView?.webpAnimation?.let {
            ImageLoader.loadImage(it, R.drawable.playdetails_webp, 8) { }
        }
    }

    /**
     * Reports only when the video is not liked yet, then hands the toggle to VideoActions.
     * isTempEnabled is set so the next full-screen timer tick skips its switch.
     */
    private fun onLikeClick(video: Video, i: Int, activity: IAAPlayDetailsActivity, view: View) {
        PublicInfo.isTempEnabled = true
        if (!video.isLike) {
            AppInitializer.reportAction(
                NewActionModel(
                    slot = "video",
                    sceneId = "102",
                    postiondId = "${i + 1}",
                    sequence = sourceType.toString(),
                    seriesId = VideoActions.getCurrentCompilation()?.id.toString(),
                    contentId = VideoActions.getCurrentEpisode()?.id.toString(),
                    vipSymbol = (VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber != null && VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber!! > 0),
                )
            )
        }
        VideoActions.toggleVideoLike(
            isCollecting = false,
            video,
            tvLike = activity.adContainerHolder?.likeText!!
        )
    }


    /**
     * Returns at once when MiscUtils.saveFlag gives false for the 800 ms "collect_click" key.
     * Otherwise reports the click, toggles follow for the current compilation, reloads the list
     * when that finishes and posts COLLECT_EVENT.
     */
    private fun onCollectClick(i: Int, activity: IAAPlayDetailsActivity, view: View) {
        if (!MiscUtils.saveFlag("collect_click", 800L)) return
        PublicInfo.isTempEnabled = true
        AppInitializer.reportAction(
            NewActionModel(
                slot = "video",
                sceneId = "103",
                postiondId = "${i + 1}",
                sequence = sourceType.toString(),
                seriesId = VideoActions.getCurrentCompilation()?.id.toString(),
                contentId = VideoActions.getCurrentEpisode()?.id.toString(),
                vipSymbol = (VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber != null && VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber!! > 0),
            )
        )
        VideoActions.toggleFollow(
            isCurrentCompilation = false,
            VideoActions.getCurrentCompilation()?.id?.toInt() ?: 0,
            tvBinge = activity.adContainerHolder?.bingeText!!,
            callback = {
                activity.loadEpisodes(VideoActions.getCurrentCompilation()?.id.toString())
            }
        )
        EventCenter.instance().post(EventCenter.COLLECT_EVENT)
    }

    /**
     * Down cancels the pending full-screen timer; up or cancel restarts it. Returning false lets
     * the seek bar still handle the event.
     */
    private fun onPlayerTouch(activity: IAAPlayDetailsActivity, view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.hasStarted = true
                activity.closeDisposable?.let {
                    it.dispose()
                    activity.closeDisposable = null
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activity.hasStarted = false
                activity.startAdTimer()
            }
        }
        return false
    }

    /**
     * Feeds every touch to the gesture detector; its result decides whether the overlay consumes
     * the event.
     */
    private fun onGestureTouch(detector: GestureDetector, view: View, event: MotionEvent): Boolean {
        MiscUtils.logMarker("setOnTouchListener")
        return detector.onTouchEvent(event)
    }

    private fun hideInfoAd() {
        if (AdManager.getActiveBannerAd().enable) {
            binding.infoAdLayout.visibility = View.GONE
        }
    }

    /**
     * Wraps compilationEntities in a new adapter. Item click codes: 0 opens the episode list, 1
     * the recommendation dialog, 2 the more menu, 3 the floating-layer action.
     */
    private fun initAdapter() {
        adapter = CompilationPagerAdapter(true, compilationEntities, this@IAAPlayDetailsActivity, onItemClick@{ element ->
            if (element == 0) {
                // Returns at once when MiscUtils.saveFlag gives false for "Video_list_dialog".
                if (!MiscUtils.saveFlag("Video_list_dialog")) return@onItemClick
                videoEngine?.pause()
                val episodeDialog = EpisodeSelectDialog(this@IAAPlayDetailsActivity)
                episodeDialog.showEpisodes(
                    compilationEntities.getOrNull(currentIndex)?.episode?.sequence ?: 0,
                    { integer ->
                        eventName = "RadReel_Lite_Android_ChangeEpisode_Insert"
                        val l = compilationEntities
                        val arrayList = ArrayList<CompilationEntity>()
                        // Selected index is clamped to the last episode of the compilation
                        l.forEach { t ->
                            if (t.episode != null && t.episode?.id == VideoActions.getCurrentCompilation()!!.episodicDramas[if (integer >= VideoActions.getCurrentCompilation()!!.episodicDramas.size) VideoActions.getCurrentCompilation()!!.episodicDramas.size - 1 else integer].id) arrayList.add(t)
                        }
                        // The chosen episode is turned into a page by id, because ad pages shift
                        // page numbers. Example: with the layout from loadEpisodeList's example,
                        // episode 5 sits on page 7.
                        val indexOf = l.indexOf(arrayList[0])
                        binding.viewPager.setCurrentItem(indexOf)
                        onEpisodeChanged(indexOf)
                    },
                    {
                        onAddToList()
                    }
                )
            } else if (element == 1) {
                compilationPresenter.showRecommendDialog()
            } else if (element == 2) {
                showMoreDialog()
            } else if (element == 3) {
                onFloatingLayerClick()
            }
        }) {
            true
        }
    }

    /**
     * Switches the overlay mode. Both timers are disposed first, so only one runs: true hides
     * controls and bottom layout, shows the watermark and moves it every 15 s; false starts the 3
     * s full-screen timer and hides the watermark. isTempEnabled is cleared, and
     * refreshPlayerState then shows either the info ad or the banner.
     */
    private fun loadAd(isFullScreen: Boolean, viewHolder: CompilationPagerAdapter.ViewHolder?) {
        this.isFullScreen = isFullScreen
        tikTokView?.setControlsHidden(isFullScreen)
        bottomLayout?.isVisible = !isFullScreen
        closeDisposable?.dispose()
        closeDisposable = null
        adDisposable?.dispose()
        adDisposable = null
        PublicInfo.isTempEnabled = false
        if (isFullScreen) {
            // Full screen starts with the watermark in corner "1".
            cornerPosition = "1"
            viewHolder?.watermarkImage?.visibility = View.VISIBLE
            startProgressTimer()
        } else {
            startAdTimer()
            viewHolder?.watermarkImage?.visibility = View.GONE
        }
        RetentionFloatManager.setVisible(!isFullScreen)
        refreshPlayerState()
    }
    /**
     * Only VIP users get 30 dp top and 40 dp bottom padding on the pager.
     */
    private fun applyVipPadding() {
        if (UserManager.memberInfo.isRealVip) {
            binding.viewPager.setPadding(0, AppUtils.dp2px(30f), 0, AppUtils.dp2px(40f))
        }
    }

    private var surfaceReady = false
    /**
     * Set to true when the end-of-list countdown ran out and passed to exitWithNavigation as
     * forward.
     */
    private var countdownFinished = false
    /**
     * Holder whose thumbnail is hidden when playback starts and whose otherLayout the tap gestures
     * toggle.
     */
    var feedbackHolder: CompilationPagerAdapter.ViewHolder? = null
    private var containerLayout: LinearLayout? = null

    /**
     * Creates the engine and the shared SurfaceView and wires the engine callbacks that drive
     * reports, watch-time counting, interstitial checks and moving to the next page. A source
     * handed in before the surface exists waits in playerSource until surfaceCreated.
     */
    private fun initPlayer() {
        videoEngine = TTVideoEngine(this@IAAPlayDetailsActivity, 0)
        surfaceView = SurfaceView(this@IAAPlayDetailsActivity)
        surfaceView?.holder?.apply {
            // 设置一个回调接口
            addCallback(object : SurfaceHolder.Callback {
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    MiscUtils.logMarker("surfaceView : surfaceChanged")
                }

                // A source that setVideoSource kept in playerSource before the surface existed is
                // played here. It is cleared afterwards so that a later surface re-creation does
                // not restart it.
                override fun surfaceCreated(holder: SurfaceHolder) {
                    playerReady = true
                    videoEngine?.setSurfaceHolder(holder)
                    playerSource?.let { urlSource ->
                        videoEngine?.setStrategySource(urlSource)
                        videoEngine?.play()
                        playerSource = null
                    }
                }

                // The holder is detached because the surface is about to be released. playerReady
                // lets other code tell whether rendering is possible.
                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    MiscUtils.logMarker("surfaceView : surfaceDestroyed")
                    playerReady = false
                    videoEngine?.setSurfaceHolder(null)
                }
            })
        }
        videoEngine?.setDisplayMode(surfaceView, 2)
        videoEngine?.let { engine -> VideoPreloader.configureEngine(engine) }
        videoEngine?.setVideoEngineCallback(object : VideoEngineCallback {
            override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
                super.onBufferingUpdate(engine, percent)
                tikTokView?.setBufferProgress(percent)
                // Reaching exactly 10 % buffered preloads the pages ahead and, for lists of more
                // than three compilations, the first one's video.
                if (percent == 10) {
                    preloadVideos()
                    if (compilationBeans.size > 3) {
                        if (compilationBeans[0].video != null) {
                            VideoPreloader.preloadVideo(compilationBeans[0].video)
                        }
                    }
                }
            }

            override fun onCompletion(engine: TTVideoEngine?) {
                super.onCompletion(engine)
                // The completion work runs on the UI thread because it touches views and the
                // pager.
                runOnUiThread {
                    eventName = "RadReel_Lite_Android_video_Insert"
                    saveWatchTime()
                    // Example: totalSeconds 60 needs elapsedWatchMillis of at least 48 before a
                    // completion is counted and reported.
                    if (elapsedWatchMillis >= totalSeconds * 0.8) {
                        PublicInfo.videoCompleteCountTotal = PublicInfo.videoCompleteCountTotal + 1
                        AppApi.reportCompleteWatch()
                        elapsedWatchMillis = 0L
                    }
                    if (countdownDisposable != null) {
                        countdownDisposable?.dispose()
                    }
                    AppInitializer.reportAction(
                        NewActionModel(
                            contentType = "video", actionType = "152", episodeNumber = (currentIndex + 1).toString(),
                            playDuration = lastPlayTime,
                            compilationsId = VideoActions.getCurrentCompilation()?.id.toString(),
                            episodeId = VideoActions.getCurrentEpisode()?.id.toString()
                        ))
                    AppApi.reportWatchTime(lastPlayTime.toString())
                    lastPlayTime = 0L
                    // On the last page: with a recommendation, the completion overlay and
                    // countdown appear; without one, the episode replays if the engine still has a
                    // URL. On any other page the pager moves on, possibly onto an ad page.
                    if (currentIndex == compilationEntities.size - 1) {
                        if (nextFakeIdInfo?.fakeId?.isNotBlank() == true) {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    actionType = ActionTypeEnum.BAO_GUANG_104.value,
                                    pageName = PageNameEnum.PLAY_DETAILS_PAGE.value,
                                    areaName = ModuleNameEnum.PLAY_COMPLETION.value,
                                    compilationsId = nextFakeIdInfo?.compilationsId,
                                    position = 1
                                )
                            )
                            binding.viewSelectNext.playDetailsCompletion.visibility = View.VISIBLE
                            binding.viewSelectNext.tvSelectNextTitle.text = nextFakeIdInfo?.title
                            GlideUtil.with(binding.viewSelectNext.ivSelectNextDrama).load(nextFakeIdInfo?.coverImgUrl)
                                .into(binding.viewSelectNext.ivSelectNextDrama)
                            // 设置计时器
                            timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                                .compose(RxTransformer<Long>())
                                .subscribe { time ->
                                    binding.viewPager2.beginFakeDrag()
                                    // Ticks start at 0, so the text shows 3, 2, 1 and 0; at tick 4
                                    // remaining is -1 and the recommended compilation opens.
                                    val remaining = 3 - time
                                    if (remaining < 0) {
                                        binding.viewPager2.endFakeDrag()
                                        countdownFinished = true
                                        timerDisposable?.dispose()
                                        exitWithNavigation(countdownFinished)
                                    } else {
                                        SpanUtils.with(binding.viewSelectNext.tvRecommendTime)
                                            .append(AppUtils.getStringById(R.string.playdetails_recommend_for_you))
                                            .append(remaining.toString())
                                            .setBold()
                                            .setForegroundColor(AppUtils.getColor(R.color.white))
                                            .append("s")
                                            .setForegroundColor(AppUtils.getColor(R.color.white))
                                            .create()
                                    }
                                }
                            binding.viewSelectNext.flRecommend.setOnClickListener {
                                AppInitializer.reportAction(
                                    NewActionModel(
                                        actionType = ActionTypeEnum.CLICK_109.value,
                                        pageName = PageNameEnum.PLAY_DETAILS_PAGE.value,
                                        areaName = ModuleNameEnum.PLAY_COMPLETION.value,
                                        compilationsId = nextFakeIdInfo?.compilationsId,
                                        position = 1
                                    )
                                )
                                // Tapping the recommendation clears countdownFinished and opens it at once.
                                countdownFinished = false
                                timerDisposable?.dispose()
                                exitWithNavigation(countdownFinished)
                            }
                            binding.viewSelectNext.tvClose.setOnClickListener {
                                timerDisposable?.dispose()
                                this@IAAPlayDetailsActivity.finish()
                            }
                            binding.viewSelectNext.tvReplay.setOnClickListener {
                                AppInitializer.reportAction(
                                    NewActionModel(
                                        actionType = ActionTypeEnum.CLICK_109.value,
                                        pageName = PageNameEnum.PLAY_DETAILS_PAGE.value,
                                        areaName = ModuleNameEnum.PLAY_COMPLETION.value,
                                        compilationsId = nextFakeIdInfo?.compilationsId,
                                        position = 1
                                    )
                                )
                                // Replay also clears countdownFinished, stops the countdown and plays again.
                                countdownFinished = false
                                timerDisposable?.dispose()
                                binding.viewSelectNext.playDetailsCompletion.visibility = View.GONE
                                videoEngine?.play()
                            }
                        } else {
                            val d = videoEngine?.directUrl
                            d?.let {
                                if (it.isNotEmpty()) {
                                    videoEngine?.play()
                                }
                            }
                        }
                    } else {
                        // Example: finishing page 3 scrolls smoothly to page 4 and calls
                        // onEpisodeChanged(4) directly.
                        currentIndex = currentIndex + 1
                        binding.viewPager.setCurrentItem(currentIndex, true)
                        onEpisodeChanged(currentIndex)
                    }
                    // currentVideo holds the next episode's video here, as filled in by
                    // onEpisodeChanged.
                    VideoActions.setCurrentVideoId(currentVideo?.videoId)
                    if (currentVideo != null) {
                        AppInitializer.reportAction(
                            NewActionModel(
                                contentType = "video", actionType = "4", episodeNumber = (currentIndex + 1).toString(),
                                session = getSession().toString(),
                                compilationsId = VideoActions.getCurrentCompilation()?.id.toString(),
                                episodeId = VideoActions.getCurrentEpisode()?.id.toString(),
                                isAdvEpisode = VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber != null && (VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber ?: 0) > 0
                            ))
                    }
                }
            }

            override fun onCurrentPlaybackTimeUpdate(engine: TTVideoEngine, second: Int) {
                // Playback on a page without an episode is paused on every time update.
                if (compilationEntities.getOrNull(currentIndex)?.episode == null) {
                    videoEngine?.pause()
                }
                if (videoEngine != null) {
                    // Example: second 30000 of a 60000 duration puts the seek bar at 50; both
                    // values are on the engine's scale.
                    tikTokView?.seekBar?.progress = (second.toFloat() / videoEngine!!.duration * 100).toInt()
                }
                tikTokView?.curTimeView?.text = MiscUtils.formatDuration(second)
                // Every time update inside this range preloads currentVideo again.
                if (second in 3000..4000) {
                    VideoPreloader.preloadVideo(currentVideo)
                }
            }

            // Reports the failing URL and the engine's device id; no retry happens here.
            override fun onError(error: com.ss.ttvideoengine.utils.Error?) {
                super.onError(error)
                AppApi.reportError(
                    errorType = 2,
                    type = "video-error",
                    message = "url : ${videoEngine?.directUrl} error: $error",
                    vid = TTVideoEngine.getDeviceID()
                )
                MiscUtils.logMarker("播放报错：$error")
            }

            override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
                super.onPlaybackStateChanged(engine, playbackState)
                // 处理状态改变 playbackState：0 重置/1 播放/2 暂停
                when (playbackState) {
                    0 -> tikTokView?.showThumbnail()

                    1 -> {
                        val ep = compilationEntities.getOrNull(currentIndex)
                        // The lock check indexes episodicDramas by sequence, falling back to
                        // currentIndex when the page has no episode.
                        if (!isEpisodeLocked(
                                ep?.episode?.sequence ?: currentIndex, ep?.episode?.id
                            )
                        ) {
                            if (ep?.episode != null) {
                                VideoActions.setCurrentEpisode(ep.episode)
                                VideoActions.markEpisodeWatched(
                                    VideoActions.getCurrentEpisode()!!.videoId,
                                    VideoActions.getCurrentEpisode()!!.id
                                )
                            }
                            MiscUtils.logMarker("startPlay actionType:3  ${VideoActions.getCurrentEpisode()!!.id}")
                            AppInitializer.reportAction(
                                NewActionModel(
                                    contentType = "video", actionType = "3", episodeNumber = (currentIndex + 1).toString(),
                                    viewTime = (System.currentTimeMillis() - videoStartTime).toString(),
                                    session = getSession().toString(),
                                    compilationsId = VideoActions.getCurrentCompilation()!!.id.toString(),
                                    episodeId = VideoActions.getCurrentEpisode()!!.id.toString(),
                                    isAdvEpisode = VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber != null && VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber!! > 0)
                            )
                        }
                        feedbackHolder?.thumb?.visibility = View.GONE


                        // Interstitial check for non-VIP users when intsPlay is on and no ad
                        // counts as shown; checkIntsBeforePlay may pause the engine again.
                        if (!isAdShowing && !UserManager.memberInfo.isRealVip && AdManager.intsPlay.advertisementStatus) {
                            adPending = true
                            showInterstitialAd()
                        }


                        compilationPresenter.loadDrawAd()
                        PlayState.setVideoPlaying(true)

                        tikTokView?.webpAnimation?.visibility = View.GONE
                        tikTokView?.playBtn?.setImageResource(R.mipmap.base_ic_pause)
                        compilation = VideoActions.getCurrentCompilation()

                        playDisposable?.let {
                            it.dispose()
                            playDisposable = null
                        }
                        // Records playStartTime, which the pause report measures from.
                        onPlayStarted()

                        // Example: a duration of 95000 gives 95.
                        totalSeconds = (videoEngine?.duration ?: 0) / 1000
                        countdownDisposable?.dispose()
                        countdownDisposable = null
                        // Replaced on each play start, so only one ticker counts at a time.
                        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                            .compose(RxTransformer<Long>())
                            .subscribe { _ ->
                                lastPlayTime = lastPlayTime + 1
                                elapsedWatchMillis = elapsedWatchMillis + 1
                                unsavedWatchMillis = unsavedWatchMillis + 1
                            }

                        // A start offset from the intent is applied once and only if it lies
                        // inside the duration, then cleared so later plays start from 0.
                        if (seekPosition != 0L && seekPosition < (videoEngine?.duration ?: 0)) {
                            videoEngine?.seekTo(seekPosition.toInt(), null)
                        }
                        seekPosition = 0L
                        // 页面可见、未锁定且未被用户暂停时继续播放
                        if (!isPageVisible || binding.lockFrame.visibility == View.VISIBLE || isUserPaused) {
                            videoEngine?.pause()
                        }
                    }

                    // Pause: counting stops, watch time is saved, and the seconds since the last
                    // report plus the time since playStartTime are reported.
                    2 -> {
                        tikTokView?.playBtn?.setImageResource(R.mipmap.base_ic_play)
                        playDisposable?.let {
                            it.dispose()
                            playDisposable = null
                        }
                        saveWatchTime()

                        if (countdownDisposable != null) {
                            countdownDisposable?.dispose()
                        }
                        AppInitializer.reportAction(
                            NewActionModel(
                                contentType = "video", actionType = "152", episodeNumber = (currentIndex + 1).toString(),
                                playDuration = lastPlayTime,
                                compilationsId = VideoActions.getCurrentCompilation()?.id.toString(),
                                episodeId = VideoActions.getCurrentEpisode()?.id.toString()
                            ))
                        AppApi.reportWatchTime(lastPlayTime.toString())
                        lastPlayTime = 0L
                        // playDuration here is wall-clock seconds since onPlayStarted, whereas the
                        // report above sends lastPlayTime, which counts ticks.
                        AppInitializer.reportAction(
                            NewActionModel(
                                contentType = "video", actionType = "108", episodeNumber = (currentIndex + 1).toString(),
                                playDuration = (System.currentTimeMillis() - playStartTime) / 1000,
                                session = getSession().toString(),
                                compilationsId = VideoActions.getCurrentCompilation()?.id.toString(),
                                episodeId = VideoActions.getCurrentEpisode()?.id.toString(),
                                isAdvEpisode = VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber != null && (VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber ?: 0) > 0)
                        )
                    }
                }
            }

        })

        surfaceView?.keepScreenOn = true
    }
    var feedAd: NativeAd? = null
    /**
     * Corner candidates for the next watermark move; moveFloatingView removes the current corner,
     * picks from the rest and restores all four.
     */
    private var cornerPositions: ArrayList<String> = arrayListOf("1", "2", "3", "4")
    private var lastSelectedPosition = -1
    private var firstFrameDisposable: Disposable? = null

    private var enterTime = 0L
    var viewHolder: CompilationPagerAdapter.ViewHolder? = null
        private set

    /**
     * Installs the adapter and page listener, then moves to the starting page. It runs from
     * loadPlayData's callback, after compilationEntities is built. The starting episode is mapped
     * to its page by id, and the first onEpisodeChanged is posted 50 ms later.
     */
    private fun setupViewPager() {


        // enterTime is the session value sent with play reports.
        enterTime = System.currentTimeMillis()


        VideoActions.setLoggedIn(true)

        initAdapter()
        binding.viewPager.adapter = adapter
        // Keeps up to four pages on each side alive, so onEpisodeChanged can find holders by
        // scanning the pager's children.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER


        binding.viewPager.setOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {

            private var lastPosition = 0

            private var scrollingBackward = false

            override fun onPageScrollStateChanged(state: Int) {
                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING) {
                    eventName = "RadReel_Lite_Android_video_Insert"
                }


                // Remembers the page a drag started from.
                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING) {
                    lastPosition = binding.viewPager.currentItem
                }

                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE) {
                    val curr = binding.viewPager.currentItem
                    // A switch happens once scrolling settles on a page other than currentIndex,
                    // and only after the first play.
                    if (curr != currentIndex) {
                        // 当前页不是上次记录的 currentIndex
                        recordTime = System.currentTimeMillis()
                        if (compilationIndex > 0) {
                            onEpisodeChanged(curr)
                        }
                    }
                }


                // 300 ms after any state change, an ad page with state 3 shows a toast, gated by
                // MiscUtils.saveFlag with a 3000 ms window.
                MiscUtils.postRunnable(300L) {
                    val entity = compilationEntities.getOrNull(currentIndex)
                    if (entity != null && entity.isTypeAdvert() && state == 3) {
                        // 广告页提示不能继续上滑
                        if (MiscUtils.saveFlag("compilation_stop_scroll", 3000L))
                        showToastIfAlive(AppUtils.getStringById(R.string.scroll_up_not))
                    }
                }
            }


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (position == lastPosition) return
                scrollingBackward = position < lastPosition
            }

            override fun onPageSelected(position: Int) {
                val p: VerticalViewPager = binding.viewPager
                p.updateAdOverlay(true, false)


                // adStartTime marks when this page was selected.
                adStartTime = System.currentTimeMillis()
                scrollingBackward = position < currentIndex
                // currentIndex still holds the page being left here, so a departing ad page has
                // its feed ad destroyed and the shared adView detached.
                val entity = compilationEntities.getOrNull(currentIndex)
                if (entity != null && entity.isTypeAdvert()) {
                    feedAd?.destory()
                    feedAd = null
                    if (adView?.parent != null) (adView?.parent as ViewGroup).removeView(
                        adView
                    )
                }

                // Selecting the last page requests the next recommended compilation for the
                // completion overlay.
                if (position == compilationEntities.size - 1) {
                    AppApi.getNextRecommendedCompilation(
                        currentPlayId,
                        NextFakeIdCallback(this@IAAPlayDetailsActivity)
                    )
                }

                // AppConfig.retryCount, lastReportTime and currentDomain receive the compilation
                // id, the episode id and the 1-based sequence of the selected page.
                AppConfig.retryCount = VideoActions.getCurrentCompilation()?.id?.toInt() ?: 0
                compilationEntities[position].episode?.let {
                    AppConfig.lastReportTime = it.id
                    AppConfig.currentDomain = (compilationEntities[position].episode!!.sequence + 1).toString()
                }


            }
        })

        // 首次展示
        val currentEpisode = VideoActions.getCurrentCompilation()!!.episodicDramas.getOrNull(currentEpisodeIndex)
        // A locked starting episode is replaced by the first unlock entry; its sequence is
        // 0-based, as the index. With no unlock entries it falls back to index 0.
        if (currentEpisode?.needUnLock == true) currentEpisodeIndex =
            VideoActions.getCurrentCompilation()!!.getUnlocks().getOrNull(0)?.sequence ?: 0

        // Finds the page holding the starting episode, clamping the index to the last episode.
        // Example: index 20 in a 12-episode compilation picks episode 11.
        val entities = compilationEntities.filter { contains ->
            val episode = contains.episode ?: return@filter false
            VideoActions.getCurrentCompilation()!!.episodicDramas[if (currentEpisodeIndex >= VideoActions.getCurrentCompilation()!!.episodicDramas.size) VideoActions.getCurrentCompilation()!!.episodicDramas.size - 1 else currentEpisodeIndex].id == episode.id
        }
        val i = compilationEntities.indexOf(entities[0])

        binding.viewPager.currentItem = i

        // Posted so the pager has created page holders before onEpisodeChanged scans them.
        binding.viewPager.postDelayed({ onEpisodeChanged(i) }, 50)

        // 消费点击，但不做任何响应
        binding.touchArea.setOnClickListener { }

    }


    /**
     * Callback that loadPlayData runs after the first data load.
     */
    private fun onReloadSignal(target: IAAPlayDetailsActivity, @Suppress("UNUSED_PARAMETER") ignored: Void?) {
        target.setupViewPager()
    }

    private fun subscribeVoidEvent(@Suppress("UNUSED_PARAMETER") x: Int, @Suppress("UNUSED_PARAMETER") y: Array<Any?>) {
        // EVENT_VOID refetches the member list.
        UserManager.fetchMemberList { }
    }

    /**
     * A true liveResult hides the loading dialog; false offers the H5 ad dialog.
     */
    private fun onBooleanResult(target: IAAPlayDetailsActivity, ready: Boolean) {
        if (ready) target.showLoading(false) else target.showH5AdDialog()
    }

    /**
     * EVENT_REFRESH reloads the data and marks the current page for replay on resume.
     */
    private fun onRefreshRequested(target: IAAPlayDetailsActivity, @Suppress("UNUSED_PARAMETER") type: Int, @Suppress("UNUSED_PARAMETER") _msg: Array<Any?>) {
        target.loadPlayData {}
        target.autoPlayPending = true
    }

    /**
     * Both flags mark a replay on resume; EVENT_FLAG_A also sets isAdLoaded, which holds off
     * automatic resume until onAdStatusResult clears it.
     */
    private fun onEventFlag(target: IAAPlayDetailsActivity, type: Int, @Suppress("UNUSED_PARAMETER") _msg: Array<Any?>) {
        if (type == EventCenter.EVENT_FLAG_A) {
            target.isAdLoaded = true
        }
        target.autoPlayPending = true
    }







    private fun onMemberEntranceClick(target: IAAPlayDetailsActivity, v: View) {
        // Replay is scheduled for the return from recharge.
        target.autoPlayPending = true
        AppInitializer.reportAction(NewActionModel(action = "member_entrance_click", source = "2"))
        ExternalNavigator.openRecharge(target, true)
    }


    private fun onTrafficEntryClick(target: IAAPlayDetailsActivity, v: View) {
        AppInitializer.reportAction(
            NewActionModel(
                action = "wa_traffic_entry_click",
                compilationId = VideoActions.getCurrentCompilation()?.id.toString()
            )
        )
        // Opens the configured URL only when PublicInfo.waVideoEntranceUrl is set.
        PublicInfo.waVideoEntranceUrl?.let { ExternalNavigator.openExternalUrl(it, target) }
    }







    /**
     * 关闭广告信息
     *
     * @param v 视图
     */
    private fun onCloseAdClick(target: IAAPlayDetailsActivity, v: View) {
        // Hides the bottom info ad and its close button, then reports the close.
        target.binding.infoAdLayout.visibility=View.GONE
        target.binding.feedStreamCloseImage.visibility=View.GONE
        target.binding.infoAdLayout.visibility=View.GONE
        target.binding.feedStreamCloseImage.visibility=View.GONE

        AppInitializer.reportAction(
            NewActionModel(
                actionType = ActionTypeEnum.CLICK_303.value,
                pageName = PageNameEnum.PLAY_DETAILS_PAGE.value,
                moduleName = ModuleNameEnum.DI_BU_XINXI_LAN.value,
                buttonName = ButtonNameEnum.CLOSE_GUANGGAO.value,
                adType = AdManager.getActiveBannerAd().adType,
                adUnitId = AdManager.getActiveBannerAd().adUnitIdentifier,
                adUnitCode = AdManager.getActiveBannerAd().adUnitCode
            )
        )

    }

    /** Plays the current episode again once a refresh or a return from recharge asked for it. */
    private fun refreshPlayback() {
        autoPlayPending = false
        reloadCurrentEpisode()
    }

    /**
     * Posted from onResume; consumes autoPlayPending.
     */
    private fun refreshIfNeeded(target: IAAPlayDetailsActivity) {
        if (target.autoPlayPending) {
            target.refreshPlayback()
        }
    }

    private fun updateTouchArea(target: IAAPlayDetailsActivity) {
        // Shows the retention float in a rectangle from 100 dp below the pager's top to 430 dp
        // above its bottom. Example: a 2000 px pager at 3x density gives top 300 and bottom 710.
        RetentionFloatManager.show("5", Rect(0, AppUtils.dp2px(100f), target.binding.viewPager.measuredWidth, target.binding.viewPager.measuredHeight - AppUtils.dp2px(430f)))

    }

    private fun pauseAds() {
        // Resumes banner refresh; called from onResume and when the banner becomes visible.
        BannerAdManager.resumeRefresh()
    }


	/**
	 * 预加载视频
	 *
	 * @param delay 延迟
	 */
	private fun preloadVideos(delay: Int = 800) {
		// Preloads currentVideo, which holds the next episode's video, then fetches and preloads
		// the episodes two and three pages ahead when they need no unlock; ad pages in those slots
		// are passed over.
		currentVideo?.let {
			VideoPreloader.preloadVideo(it, delay)
		}

		val nextEpisode = compilationEntities.getOrNull(currentIndex + 2)?.episode
		val nextEpisode2 = compilationEntities.getOrNull(currentIndex + 3)?.episode

		if (nextEpisode != null) {
			if (!nextEpisode.needUnLock) VideoActions.fetchVideo(nextEpisode.id, nextEpisode.videoFakeId) { video ->
				VideoPreloader.preloadVideo(video, delay)
			}
		}
		if (nextEpisode2 != null) {
			if (!nextEpisode2.needUnLock) VideoActions.fetchVideo(nextEpisode2.id, nextEpisode2.videoFakeId) { video ->
				VideoPreloader.preloadVideo(video, delay)
			}
		}
	}

    private fun moveFloatingView(@Suppress("UNUSED_PARAMETER") position: Int) {
        val view = adContainerHolder?.watermarkImage
        val container = adContainerHolder?.container
        // The cast expects the watermark's layout params to be FrameLayout params.
        val params: ViewGroup.MarginLayoutParams = view?.layoutParams as FrameLayout.LayoutParams
        val top: Int
        val left: Int
        // Each corner sits 15 dp in from the container edges. Example: a 1080 px container and a
        // 200 px watermark at 3x density put corner "3" at left 1080 - 200 - 45 = 835 and top 45.
        when (cornerPosition) {
            "1" -> {
                left = AppUtils.dp2px(15f)
                top = AppUtils.dp2px(15f)
            }
            "2" -> {
                // Without a container the bottom corners fall back to top 0.
                top = if (container != null) container.height - view.height - AppUtils.dp2px(15f) else 0
                left = AppUtils.dp2px(15f)
            }
            "3" -> {
                top = AppUtils.dp2px(15f)
                left = container!!.width - view.width - AppUtils.dp2px(15f)
            }
            else -> {
                top = if (container != null) container.height - view.height - AppUtils.dp2px(15f) else 0
                left = container!!.width - view.width - AppUtils.dp2px(15f)
            }
        }
        // 下一次的位置从其余角落中随机选取，然后重置候选列表
        cornerPositions.remove(cornerPosition)
        val positions = cornerPositions
        // Example: from corner "2" the next corner comes from "1", "3" and "4", so each move lands
        // in a different corner.
        cornerPosition = positions[Random.nextInt(0, positions.size)]
        cornerPositions = arrayListOf("1", "2", "3", "4")
        params.setMargins(MarginUtils.normalize(left), MarginUtils.normalize(top), 0, 0)
        view.layoutParams = params
    }

    private fun stopBannerRefresh() {
        BannerAdManager.pauseRefresh()
    }

    /**
     * 处理广告点击跳转的回调
     */
    private fun onAppLuckAdClick(bean: AppLuckAdBean, v: View) {

        // Opens the material's jump URL through DeepLinkRouter and reports the click.
        DeepLinkRouter.jumpDeepLink(Uri.parse(bean.jumpUrl))

        AppInitializer.reportAction(
            NewActionModel(
                action = "appluck_ad_click"
            )
        )
    }



	private fun showInfoAd() {
		if (AdManager.getActiveBannerAd().enable) {
			binding.infoAdLayout.visibility = View.VISIBLE

		}
	}




	/**
	 * Detaches target from any old parent, hides the VIP scroll strip and replaces the info-ad
	 * layout's content with it; null changes nothing.
	 */
	private fun attachAdView(target: View?) {
		if (target != null) {
			VideoPreloader.removeFromParent(target)
			binding.videoBottomLayout.videoBottomVipScroll.visibility = View.GONE
			binding.infoAdLayout.removeAllViews()
			adView = target
			binding.infoAdLayout.addView(adView)

		}
	}
    private var recordTime = 0L
    private var pausedByDialog = false
    private var sceneName = ""

    /**
     * Chooses the bottom ad by config: a material list shows one random item, the banner unit
     * loads through BannerAdManager, and the native info unit through NativeAdLoader2, with the
     * close button shown only when a view arrived. Any other unit loads nothing.
     */
    private fun loadEntityAd() {
        val entity = AdManager.getActiveBannerAd()
        if(entity.isAppLuck){
            entity.materialList?.random()?.let {
                showAppLuckAd(it)
            }
        }else  if (entity.adUnitIdentifier == "RadReel_Lite_Android_Banner") {
            BannerAdManager.showBanner(entity) { adView ->
                binding.feedStreamCloseImage.isVisible = false
                attachAdView(adView)
            }
        } else if (entity.adUnitIdentifier == "RadReel_Lite_Android_video_info") {
            NativeAdLoader2.loadAd(entity) { adView ->
                binding.feedStreamCloseImage.isVisible = adView != null
                attachAdView(adView)
            }
        }

    }

    /**
     * Puts a draw-ad view into the current ad page, skipping video pages and a null holder. A null
     * view shows the empty placeholder and the swipe hint instead.
     */
    private fun attachAdToContainer(holder: CompilationPagerAdapter.ViewHolder?, view: View?) {
        val currentItem = compilationEntities.getOrNull(currentIndex)

        if ((currentItem?.isTypeVideo() == true) || holder == null) {
            MiscUtils.logMarker("notTypeVideo ")
            return
        }
        if (view != null) {
            adView = view
            val parent = view.parent
            if (parent != null) {
                (parent as android.view.ViewGroup).removeView(view)
            }
            holder.advertLayout.addView(view)
        } else {
            val inflate = layoutInflater.inflate(R.layout.ad_error_empty, null)
            holder.advertLayout.addView(inflate)
            binding.nextGestureText.text =  AppUtils.getStringById(R.string.scroll_up_watching_show)
        }

        binding.viewPager.updateAdOverlay(true, true)
    }

    /**
     * Resumes only if the dialog ended unconfirmed and this screen had paused the engine for it.
     */
    private fun onPauseDialogResult(confirmed: Boolean) {
        if (!confirmed && pausedByDialog) {
            pausedByDialog = false
            videoEngine?.play()
        }
    }

    /**
     * Sends the chosen quick feedback and closes the dialog once the submission answers.
     */
    private fun onQuickFeedbackSelected(dialog: FeedBackDialog, bean: QuickFeedBackBean?) {
        AppUtils.refreshTopActivity()
        compilationPresenter.submitQuickFeedback(bean!!) { _ ->
            AppUtils.closeTopActivity()
            dialog.dismiss()
        }
    }

    /**
     * Reports the choice; on accept the opened H5 ad is kept in h5AdEntity.
     */
    private fun onH5PopupClicked(entity: H5AdEntity, isAccept: Boolean) {
        AppInitializer.reportAction(NewActionModel(
            "incomplete_h5_pop_up_click",
            topOnBtnId = "2",
            topOnAdChance = if (isAccept) "1" else "2"))
        if (isAccept) {
            h5AdEntity = AdManager.openH5Ad(this@IAAPlayDetailsActivity,entity)
        }
    }

    /**
     * Marks the dismiss as handled so onMenuDialogDismissed does not resume playback under the
     * feedback dialog.
     */
    private fun onFeedbackClicked(handled: Ref.BooleanRef, b: Boolean?) {
        showQuickFeedbackDialog()
        handled.element = true
    }

    private fun onMenuDialogDismissed(handled: Ref.BooleanRef, dialog: DialogInterface) {
        if (!handled.element && pausedByDialog) {
            videoEngine?.let {
                it.play()
                pausedByDialog = false
            }
        }
    }

    /**
     * Recharge keeps newPos in lastPosition and sets autoPlayPending, so onResume reopens that
     * page; declining switches to it at once.
     */
    private fun onMembershipReminderResult(newPos:Int, isRecharge: Boolean) {
        AppInitializer.reportAction(
            NewActionModel(
                "membership_expiration_reminder_click",
                topOnAdChance = if (isRecharge) "1" else "2"
            )
        )
        if (isRecharge) {
            autoPlayPending = true
            lastPosition = newPos
            MiscUtils.logMarker("openRechargePage: vipRemindLeftPos :" + newPos)
            ExternalNavigator.openRecharge(this, true)
        }else{
            onEpisodeChanged(newPos)
        }

    }

    /**
     * Emits at 0 s and then every 15 s, each time moving the watermark; loadAd disposes it when
     * leaving full screen.
     */
    private fun startProgressTimer() {
        adDisposable = Observable.interval(0, 15, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { mills ->
                moveFloatingView(NumberUtils.toInt( mills))
            }
    }

    private fun reloadCurrentEpisode() {
        onEpisodeChanged(currentIndex)
    }

    private fun onVideoLoaded(video: Video?) {
        currentVideo = video
    }

    /**
     * Plays only if the current page still holds an episode when the video arrives; the entity's
     * sequence becomes the reported episode number.
     */
    private fun onEpisodeVideoLoaded(entity: CompilationEntity, video: Video?) {
        if (compilationEntities.getOrNull(currentIndex)?.episode != null) {
            playVideo(entity.episode!!.sequence, video!!)
        }
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    /**
     * Shows the close-ad controls; tapping outside hides them and tapping the layout removes the
     * ad page.
     */
    private fun showCloseAdButton(view: View?) {
        binding.closeAdTriangleImage.isVisible = true
        binding.closeAdLayout.isVisible = true
        binding.closeView.isVisible = true
        binding.closeView.setOnClickListener {
            binding.closeAdTriangleImage.isVisible = false
            binding.closeAdLayout.isVisible = false
            binding.closeView.isVisible = false
        }
        binding.closeAdLayout.setOnClickListener { onCloseAd() }
    }

    private fun onDrawAdCached(ad: NativeAd?) {
        cachedNativeAd = ad
    }

    /**
     * 广告倒计时：视频条目重置，广告条目更新提示文字，到时长后停止动画
     */
    private fun onAdCountdownUpdate(animator: ValueAnimator) {
        // The animator counts from 0 to displayDuration over that many seconds. On an ad page
        // scrolling is disabled and the hint shows the seconds left; example: displayDuration 5 at
        // value 2 shows "(3s)". At the end the animator is cancelled and the plain hint returns.
        val intValue = animator.animatedValue as Int
        val currentItem = compilationEntities.getOrNull(currentIndex)
        if (currentItem?.isTypeVideo() == true) {
            binding.viewPager.enableScroll()
        } else {
            binding.viewPager.disableScroll()
            MiscUtils.runOnMainThread {
                binding.nextGestureText.text =
                    AppUtils.getStringById(R.string.scroll_up_watching_show) + "(" +
                        (AdManager.compilationDrawAd.nativeDrawConfig.displayDuration - intValue) + "s)"
            }
            if (intValue >= AdManager.compilationDrawAd.nativeDrawConfig.displayDuration) {
                cancelAnimator()
                MiscUtils.runOnMainThread {
                    binding.nextGestureText.text = AppUtils.getStringById(R.string.scroll_up_watching_show)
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
        // With the engine playing and no seek-bar touch, ticks every second, and on ticks 3, 6, 9
        // and so on switches to full screen if still playing untouched, which also disposes this
        // timer. A like or follow click sets isTempEnabled, making the next such tick skip its
        // switch and clear the flag.
        val engine = videoEngine
        if (engine != null && engine.isShouldPlay && !hasStarted) {
            closeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxTransformer<Long>())
                .subscribe { time ->
                    if (time != 0L && time % 3 == 0L) {
                        val guideDirection = PublicInfo.isTempEnabled
                        if (!guideDirection) {
                            val currentEngine = videoEngine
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

    /**
     * A granted reward returns the page from the ad state to playing.
     */
    private fun onAdResult(success: Boolean) {
        if (success) {
            updateAdState(false)
        }
    }

    private fun onAdLoadError(b: Boolean) {
        AppUtils.showToast(AppUtils.getStringById(R.string.ads_topon_loaded_error))
    }

    /**
     * 累计观看时长并保存到 "video_times"
     */
    private fun saveWatchTime() {
        // A stored 0 resets the in-memory total first. Example: a total of 120 plus 30 unsaved
        // seconds stores 150.
        if (UserPrefs.getInt("video_times") == 0) {
            PublicInfo.videoTimesSecondsCount = 0L
        }
        PublicInfo.videoTimesSecondsCount = PublicInfo.videoTimesSecondsCount + unsavedWatchMillis
        UserPrefs.putInt("video_times", PublicInfo.videoTimesSecondsCount.toInt())
        unsavedWatchMillis = 0L
    }

    /**
     * Banners are placed only outside full screen, after which the slide layout animates back in.
     */
    private fun onBannerViewReady(view: View?) {
        if (!isFullScreen && view != null) {
            VideoPreloader.removeFromParent(view)
            binding.bannerContainer.removeAllViews()
            binding.bannerContainer.addView(view)
            slideInLayout()
        }
    }

    /**
     * The ad managers are torn down before the activity finishes.
     */
    override fun finish() {
        NativeAdLoader2.destroy()
        BannerAdManager.destroy()
        BannerAdManager2.destroyBanners()
        super.finish()
    }

    /**
     * With the completion overlay up, back stops the countdown and leaves; otherwise it opens the
     * recommendation dialog and stays.
     */
    override fun onBackPressed() {
        if (binding.completionLayout.playDetailsCompletion.isVisible) {
            timerDisposable?.dispose()
            finish()
        } else compilationPresenter.showRecommendDialog()
    }
    /**
     * Handed back to NativeAdLoader's shared cache in onDestroy when set.
     */
    private var cacheNativeAd: NativeAd? = null
    /**
     * Source waiting for the surface; setVideoSource sets it, surfaceCreated plays and clears it.
     */
    private var playerSource: DirectUrlSource? = null
    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    private var playerReady = false
    /**
     * Time of the last interval ad allowed by shouldShowIntervalAd.
     */
    private var lastIntervalTime = 0L
    /**
     * H5 material whose reward onResume claims once and then clears.
     */
    private var bannerAdMaterial: H5AdEntity? = null
    var waitCoinStarTime: Long = 0
    var lastLcountedDownValue: Long = 0
    private var adHasShow: Boolean = false
    private var initDisposable: Disposable? = null
    private var rewardedDisposable: Disposable? = null
    private var isUpdate = false
    var isViewLocked = false
        private set
    private var enterPosition: Int = 0
    var playIndex: Int = 0
        private set
    private var pagerAdapter: CompilationPagerAdapter? = null
    private var fakeId: String = ""

    /**
     * Order matters: binding before the controller, parseIntent before loadPlayData so
     * currentPlayId is set, and initPlayer before any page can play.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        binding = HomeCompilationBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        setTranslucentStatusBar(binding.emptyView, true)
        this.compilationPresenter = EpisodeUnlockController(this, binding)
        parseIntent(intent)
        this.setNavigationBarColorRes(R.color.black)
        initPlayer()
        // Clears the VideoActions video cache before loading.
        VideoActions.getVideoCacheOrNull().clear()
        this.loadPlayData { v -> this.onReloadSignal(this, v) }
        this.registerDelegate(EventCenter.EVENT_REFRESH) { o00o, os ->
            this.onRefreshRequested(
                this,
                o00o,
                arrayOf(os)
            )
        }
        this.registerDelegates(
            intArrayOf(EventCenter.EVENT_FLAG_A, EventCenter.EVENT_FLAG_B)
        ) { o00o, os -> this.onEventFlag(this, o00o, arrayOf(os)) }

        // Starts in the normal, non-full-screen overlay mode.
        loadAd(false, viewHolder)

        if (UserManager.memberInfo.isRealVip) {
            binding.topOnBottomFrame.visibility = View.GONE
        } else {
            binding.topOnBottomFrame.visibility = View.VISIBLE
            binding.topOnFeedEmptyBinding.root.visibility = View.VISIBLE
            binding.topOnFeedEmptyBinding.videoBottomWaGroup.visibility = if (PublicInfo.waVideoEntranceEnabled) View.VISIBLE else View.GONE
            binding.infoAdLayout.visibility = View.GONE
            binding.feedStreamCloseImage.visibility = View.GONE
            val waDTitle = PublicInfo.waDTitle
            if (waDTitle != null) {
                if (waDTitle.isNotBlank()) {
                    binding.topOnFeedEmptyBinding.videoBottomVipBubble.visibility = View.VISIBLE
                    binding.topOnFeedEmptyBinding.videoBottomVipBubble.setText(waDTitle)
                } else {
                    binding.topOnFeedEmptyBinding.videoBottomVipBubble.visibility = View.GONE
                }
            }
        }

        binding.topOnFeedEmptyBinding.videoBottomVipBtn.setOnClickListener(
            View.OnClickListener { view: View ->
                this.onMemberEntranceClick(
                    this,
                    view
                )
            })
        binding.topOnFeedEmptyBinding.videoBottomWaBtn.setOnClickListener(
            View.OnClickListener { view: View ->
                this.onTrafficEntryClick(
                    this,
                    view
                )
            })
        binding.feedStreamCloseImage.setOnClickListener { view: View -> onCloseAdClick(this, view) }

        registerDelegate(EventCenter.EVENT_VOID) { o00o, os ->
            this.subscribeVoidEvent(o00o, arrayOf(os))
        }
        applyVipPadding()

        AdManager.liveResult.observe(this) { result: Boolean ->
            onBooleanResult(this, result)
        }

        AdManager.fetchIaaConfig {}
    }

    /**
     * Releases the engine asynchronously, detaches the shared surface and stops the timers. The
     * native ad is destroyed only when the current page is an ad page.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.clearClipboard()
        videoEngine?.releaseAsync()
        videoEngine = null
        VideoPreloader.removeFromParent(surfaceView)
        surfaceView = null
        adDisposable?.dispose()
        rewardedDisposable?.dispose()
        closeDisposable?.dispose()
        countdownDisposable?.dispose()
        EventBus.getDefault().unregister(this)

        val entity = compilationEntities.getOrNull(currentIndex)
        if (entity != null && entity.isTypeAdvert()) {
            this.nativeAd?.destory()
        }
        NativeAdLoader2.destroy()
        // Hand the ad kept by this screen back to the shared cache, replacing the cached one
        if (cacheNativeAd != null) {
            NativeAdLoader.adCache.get(AdManager.infoAdPlayVideo.adUnitCode)?.destory()
            NativeAdLoader.adCache.put(AdManager.infoAdPlayVideo.adUnitCode, null)
            NativeAdLoader.adCache.put(AdManager.infoAdPlayVideo.adUnitCode, cacheNativeAd)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HotSplashEvent) {
        MiscUtils.logMarker("HotSplashEvent" + event.show)
        // Pauses while the hot splash shows and tries to resume once it goes away.
        if (event.show) {
            videoEngine?.pause()
        } else {
            tryResumePlay()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only re-reads the extras; the pages already loaded stay as they are.
        parseIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // The engine keeps running while an ad load is pending.
        if (!this.isLoadingAd) {
            if (videoEngine != null && videoEngine!!.isShouldPlay) {
                videoEngine?.pause()
            }
        }
        if (VideoActions.getCurrentEpisode() != null && VideoActions.getCurrentCompilation() != null) {
            // The history entry records the sequence, title, playback time, cover, fakeId, id and
            // episode count of the current compilation.
            VideoActions.setHistoryVideo(HistoryVideo(
                VideoActions.getCurrentEpisode()!!.sequence,
                VideoActions.getCurrentCompilation()!!.title,
                if (videoEngine != null) videoEngine!!.currentPlaybackTime else 0,
                VideoActions.getCurrentCompilation()?.coverImgUrl ?: "",
                VideoActions.getCurrentCompilation()?.fakeId ?: "",
                VideoActions.getCurrentCompilation()?.id?.toInt() ?: 0,
                VideoActions.getCurrentCompilation()?.updateOfEpisodes ?: 0
            ))
        }
        VideoActions.watchPosition = videoEngine?.currentPlaybackTime ?: 0
        stopBannerRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only with no lock frame, no pending ad, a URL set, an episode page, isAdLoaded
        // false, and the holder container absent or hidden.
        if (binding.lockFrame.visibility != View.VISIBLE && !this.isLoadingAd && videoEngine != null) {
            val str = videoEngine!!.directUrl
            if (str != null && str.length > 0) {
                if (this.compilationEntities.getOrNull(currentIndex)?.episode != null && !this.isAdLoaded) {
                    val containerView = viewHolder?.container
                    if (containerView == null || containerView.visibility != View.VISIBLE) {
                        videoEngine?.play()
                    }
                }
            }
        }
        // The bottom ad loads 2 s after each resume.
        MiscUtils.postRunnable(2000L) {
            loadEntityAd()
        }
        RetentionFloatManager.attach(
            binding.root
        )
        // Posted so the pager is laid out before any replay.
        binding.viewPager.post {
            refreshIfNeeded(
                this@IAAPlayDetailsActivity
            )
        }
        pauseAds()
        bannerAdMaterial?.let {
            AdManager.claimH5Reward(it)
        }
        bannerAdMaterial = null
        MiscUtils.logMarker(("onresume: vipRemindLeftPos :" + lastPosition))

        // Reopens the page remembered by the recharge path; onEpisodeChanged then resets
        // lastPosition.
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
        // Rechecks the ad config, throttled inside refreshAd.
        refreshAd(false)
    }

    /**
     * True when the membership has expired and this expiration time has not been reminded yet;
     * showVipReminder stores it, so the reminder appears once per expiration.
     */
    fun hasExpiredVip(): Boolean {
        return UserManager.memberInfo.isVipExpired && UserManager.memberInfo.expirationTime != UserPrefs.vipRemindExpirationTime
    }

    /**
     * needLoad true always fetches; false fetches only when MiscUtils.saveFlag allows the
     * "getALLadConfig" key with its 3000 ms window. The result goes to onAdStatusResult.
     */
    fun refreshAd(needLoad: Boolean) {
        if (!needLoad && !MiscUtils.saveFlag("getALLadConfig", 3000L)) {
            return
        }
        hasLoaded = false
        AdManager.fetchAdConfig(callback = ResultCallback<Void> { v -> onAdStatusResult(this, v) })
    }

    /**
     * Slides the layout left by its own width over 500 ms; an empty layout is left alone.
     */
    fun slideOutLayout() {
        if (binding.slideLayout.childCount <= 0) {
            return
        }
        objectAnimator?.cancel()
        val end = -binding.slideLayout.width.toFloat()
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
     * time is in seconds. Example: with 30 the first call returns true and stamps
     * lastIntervalTime, and later calls return false until 30 s have passed. VIP users always get
     * false.
     */
    fun shouldShowIntervalAd(): Boolean {
        if (UserManager.memberInfo.isRealVip) {
            return false
        }
        val time = AdManager.getActiveBannerAd().getTime(PublicInfo.topOnFeedStreamShowTime)
        if (System.currentTimeMillis() - lastIntervalTime > time * 1000) {
            lastIntervalTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * Resumes only when every blocker is clear: screen alive, no lock frame, no pending ad, a URL
     * set, an episode page, isAdLoaded false, and no visible holder container.
     */
    fun tryResumePlay() {
        if (this.isFinishing || this.isDestroyed) {
            return
        }
        // 解锁弹窗打开的时候不用处理 暂停或继续
        if (binding.lockFrame.visibility == View.VISIBLE) {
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

        if (null != this.viewHolder && this.viewHolder!!.container != null && this.viewHolder!!.container!!.visibility == View.VISIBLE) {
            return
        }

        videoEngine?.play()
    }

    /**
     * With a valid surface the source is set at once and playback resumes through tryResumePlay's
     * checks; otherwise surfaceCreated picks it up.
     */
    fun setVideoSource(param: DirectUrlSource) {
        val surface = surfaceView?.holder?.surface
        if (playerReady && surface != null && surface.isValid) {
            videoEngine?.setStrategySource(param)
            tryResumePlay()
        } else {
            MiscUtils.logMarker("surfaceView : not ready")
            // Kept until the surface is ready
            playerSource = param
        }
    }

    /**
     * Keeps banner refresh running only while the banner is visible.
     */
    fun onBannerVisibilityChanged(visible: Boolean) {
        if (visible) {
            pauseAds()
        } else {
            stopBannerRefresh()
        }
        BannerAdManager.setPaused(!visible)
    }

    /**
     * Builds a full-size black view showing the material's image; tapping it follows its jump URL.
     */
    fun showAppLuckAd(adBean: AppLuckAdBean) {
        val view = layoutInflater.inflate(R.layout.view_appluck_ad, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.setBackgroundColor(Color.BLACK)
        GlideUtil.with(view).load(adBean.adMaterial).into(view.findViewById<ImageView>(R.id.appluck_ad_img))
        view.setOnClickListener { clicked -> onAppLuckAdClick(adBean, clicked) }
        attachAdView(view)
    }

    /**
     * Slides back to 0 over 500 ms; does nothing when the layout is empty or already in place.
     */
    fun slideInLayout() {
        if (binding.slideLayout.childCount <= 0) {
            return
        }
        objectAnimator?.cancel()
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

    /**
     * The first callback resumes playback if the dialog closes unconfirmed; the second submits a
     * chosen item.
     */
    fun showQuickFeedbackDialog() {
        val dialog = FeedBackDialog(this)
        dialog.showWithCallbacks(
            { shown -> onPauseDialogResult(shown) },
            { bean -> onQuickFeedbackSelected(dialog, bean) }
        )
    }
    private var isDrawAdOpen = false
    private var isAdInfoOpen = false
    private var isPrepared = false
    private var isPlayCompleted = false
    private var textView: TextView? = null

    /**
     * Shows the current H5 ad in a dialog when one exists and reports the show.
     */
    fun showH5AdDialog() {
        val h5AdEntity = AdManager.getCurrentH5Ad()
        if (h5AdEntity != null) {
            AdDialog(this, h5AdEntity) { b -> onH5PopupClicked(h5AdEntity, b) }.showSafely()

            // 上报H5幕间弹窗展示埋点
            AppInitializer.reportAction(NewActionModel("incomplete_h5_pop_up_show", popupType = "2"))
        }
    }

    /**
     * Puts the played page into or out of the ad state. A requested ad state holds only if
     * afterIntsH5 is enabled and, for H5 ads, a current H5 ad exists; the big ad shows only with
     * showBigAd true in the ad state. The engine pauses in the ad state and plays otherwise.
     * Example: enabled and isH5Ad true but no H5 ad gives no ad state, so playback resumes.
     */
    fun updateAdState(bindAdState: Boolean, showBigAd: Boolean? = null) {
        val adPageConfig = AdManager.afterIntsH5
        var isAdPage = bindAdState
        var currentType: H5AdEntity? = null
        if (isAdPage) {
            isAdPage = adPageConfig.enable
            // H5广告需有可展示的H5内容
            if (adPageConfig.isH5Ad) {
                currentType = AdManager.getCurrentH5Ad()
                isAdPage = currentType != null
            }
        }

        adContainerHolder?.bindAdState(isAdPage, showBigAd == true && isAdPage, adPageConfig, currentType)

        if (isAdPage) {
            if (videoEngine?.isShouldPlay() == true) {
                videoEngine?.pause()
            }
        } else {
            videoEngine?.play()
        }

        binding.viewPager.updateAdOverlay(true, !isAdPage)
    }

    /**
     * Gated by MiscUtils.loadFlag for "Video_more_dialog". Pauses while the menu is open;
     * dismissing without choosing feedback resumes playback.
     */
    fun showMoreDialog() {
        if (!MiscUtils.loadFlag("Video_more_dialog")) return
        videoEngine?.let {
            it.pause()
            pausedByDialog = true
        }

        val isJump = Ref.BooleanRef()
        val dialog = ConfirmDialog2(this)
        dialog.showConfirm { b -> onFeedbackClicked(isJump, b) }
        dialog.setOnDismissListener { di -> onMenuDialogDismissed(isJump, di) }
    }

    /**
     * Storing the expiration time makes hasExpiredVip false for this expiration.
     */
    fun showVipReminder(targetPos: Int) {
        UserPrefs.vipRemindExpirationTime = UserManager.memberInfo.expirationTime
        AppInitializer.reportAction(NewActionModel("membership_expiration_reminder_show"))

        VipRemindDialog(this).showRenewDialog { b -> onMembershipReminderResult(targetPos, b) }
    }

    /**
     * Central page switch. It clamps the pager, hides the close-ad controls and may divert to the
     * membership reminder. When compilationPresenter.selectEpisode returns false and the engine
     * exists, it may first insert ad pages, then finds the pager child for the target page: an
     * episode page fetches and plays its video through onEpisodeVideoLoaded, an ad page stops the
     * engine and shows the draw ad with its countdown. Otherwise the engine stops.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun onEpisodeChanged(currentCurIndex: Int) {
        // Any stored reopen target is consumed by this call.
        lastPosition = -1
        adapter?.let {
            val clampPosition = it.clampPosition(binding.viewPager.currentItem)
            if (binding.viewPager.currentItem != clampPosition) {
                binding.viewPager.currentItem = clampPosition
            }
        }
        MiscUtils.logMarker("startPlay: tar Pos :${currentCurIndex} , curPos :${currentIndex}")
        binding.closeAdFrame.isGone = true
        binding.closeAdTriangleImage.isGone = true
        binding.closeAdLayout.isGone = true
        binding.closeView.isGone = true

        binding.layoutVideoBottom.videoBottomVipScroll.isGone = true
        if (hasExpiredVip()) {
            showVipReminder(currentCurIndex)
            return
        }
        if (!compilationPresenter.selectEpisode(currentCurIndex) && videoEngine != null) {
            // 免广告时长已过且列表中还没有广告时，插入广告后重新定位到当前集
            if (!UserManager.memberInfo.isRealVip) {
                // Runs once a set ad-free time has passed while the list still has no ad pages;
                // setting the time to 0 keeps this branch from running again.
                if (AdManager.compilationDrawAd.advertisementStatus && AdManager.getCompilationDrawAdFreeTime() != 0L && System.currentTimeMillis() > AdManager.getCompilationDrawAdFreeTime()) {
                    if (compilationEntities.none { it.isTypeAdvert() }) {
                        val intValue = VideoActions.getCurrentCompilation()!!
                        if (intValue.episodicDramas.size > AdManager.compilationDrawAd.nativeDrawConfig.startPosition) {
                            AdManager.setCompilationDrawAdFreeTime(0L)

                            loadEpisodeList()
                            // 找到原集数对应的compilationEntity
                            val originalCompilationEntity = compilationEntities.firstOrNull { compilationEntity ->
                                val episode = compilationEntity.episode
                                if (episode == null) {
                                    false
                                } else {
                                    val episodicDramas = VideoActions.getCurrentCompilation()!!.episodicDramas
                                    val index = if (currentCurIndex >= VideoActions.getCurrentCompilation()!!.episodicDramas.size) VideoActions.getCurrentCompilation()!!.episodicDramas.size - 1 else currentCurIndex
                                    episodicDramas[index].id == episode.id
                                }
                            }
                            // The list had no ad pages, so the incoming page index equals an
                            // episode index. Example: 10 episodes, startPosition 2,
                            // displayInterval 3 and target 5: episode 5 sits on page 7 after the
                            // rebuild, so currentIndex becomes 7.
                            currentIndex = compilationEntities.indexOf(originalCompilationEntity)

                            initAdapter()
                            binding.viewPager.setAdapter(adapter)
                            binding.viewPager.currentItem = currentIndex
                            binding.viewPager.postDelayed({ reloadCurrentEpisode() }, 500L)
                            return
                        }
                    }
                }
            }

            AppInitializer.reportAction(
                NewActionModel(
                    type = "video",
                    actionValue = "2",
                    episodeSequence = (currentIndex + 1).toString(),
                    videoId = (VideoActions.getCurrentCompilation()?.id ?: 0L).toString(),
                    videoEpisodeId = compilationEntities.getOrNull(currentCurIndex)?.episode?.id.toString(),
                    videoSource = sourceType.toString(),
                    needP = (VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber
                        ?: 0) > 0,
                    pageName = PageNameEnum.PLAY_DETAILS_PAGE.value,
                )
            )
            hasLoaded = false
            val entity = compilationEntities.getOrNull(currentCurIndex)

            val childCount = binding.viewPager.childCount
            // 预加载下一集（下一项为广告时取再下一项）的视频地址
            val nextEpisode = if (compilationEntities.getOrNull(currentIndex + 1)?.episode == null) {
                compilationEntities.getOrNull(currentIndex + 2)?.episode
            } else {
                compilationEntities.getOrNull(currentIndex + 1)?.episode
            }
            currentVideo = null
            if (nextEpisode != null && !nextEpisode.needUnLock) {
                VideoActions.fetchVideo(nextEpisode.id, nextEpisode.videoFakeId) { video ->
                    onVideoLoaded(video)
                }
            }

            // Only pages the pager has laid out are scanned; if the target is not among them,
            // nothing is played or shown.
            for (i in 0 until childCount) {
                val childAt = binding.viewPager.getChildAt(i)
                val holder = childAt.tag as CompilationPagerAdapter.ViewHolder
                if (holder.position != currentCurIndex) continue

                adContainerHolder = holder
                if (entity?.episode != null) {
                    adContainerHolder?.advertLayout?.isGone = true

                    togglePlayback(true)

                    // Saves the sequence as this compilation's watch position, which parseIntent
                    // reads on the next open.
                    VideoActions.saveWatchPosition(currentPlayId, entity.episode!!.sequence)
                    adContainerHolder?.bingeText?.isSelected =
                        VideoActions.getCollectedIds().contains(VideoActions.getCurrentCompilation()?.id?.toInt())
                    val episodeId = entity.episode!!.id
                    VideoActions.fetchVideo(episodeId, entity.episode!!.videoFakeId) { video ->
                        onEpisodeVideoLoaded(entity, video)
                    }
                } else {
                    togglePlayback(false)
                    videoEngine?.stop()
                    adContainerHolder?.advertLayout?.isVisible = true
                    binding.closeAdFrame.isVisible = true
                    binding.btnBack.setOnClickListener { view -> onBackClick(view) }

                    binding.layoutVideoBottom.videoBottomVipScroll.isVisible = true
                    if (AdManager.compilationDrawAd.nativeDrawConfig.advertisingFreeRightsSwitch && AdManager.compilationDrawAd.nativeDrawConfig.advertisingFreeDuration > 0) {
                        binding.layoutVideoBottom.videoBottomVipScroll.isVisible = true
                    }
                    // 移除已有的广告view
                    adContainerHolder?.advertLayout?.removeAllViews()

                    // Reuses the prefetched ad when none is ready, then prefetches another if none
                    // is cached.
                    if (nativeAd == null) {
                        cachedNativeAd?.let {
                            nativeAd = it
                            cachedNativeAd = null
                        }
                    }
                    binding.btnCloseAd.setOnClickListener { view -> onCloseAdClick(this, view) }
                    if (cachedNativeAd == null) {
                        NativeAdLoader.loadAd(AdManager.compilationDrawAd, { ad -> onDrawAdCached(ad) })
                    }
                    MiscUtils.logMarker("drawAdFirst ready : " + nativeAd)
                    if (nativeAd != null) {
                        // Example: displayDuration 5 runs a 5000 ms linear animator from 0 to 5,
                        // updating the swipe hint as it goes.
                        if (AdManager.compilationDrawAd.nativeDrawConfig.displayDuration > 0) {
                            binding.layoutVideoBottom.videoBottomVipScroll.isVisible = true

                            binding.viewPager.stopAutoScroll()
                            valueAnimator?.cancel()
                            valueAnimator =
                                ValueAnimator.ofInt(AdManager.compilationDrawAd.nativeDrawConfig.displayDuration)
                            valueAnimator!!.interpolator = LinearInterpolator()
                            valueAnimator!!.duration =
                                (AdManager.compilationDrawAd.nativeDrawConfig.displayDuration * 1000L)
                            valueAnimator!!.addUpdateListener { animator -> onAdCountdownUpdate(animator) }
                            valueAnimator?.start()
                        }
                        NativeAdLoader.showDrawAd(
                            nativeAd,
                            AdManager.compilationDrawAd,
                            { ad -> onNativeAdLoaded(ad) },
                            { view -> onDrawAdViewReady(view) }
                        )
                    } else {

                        binding.viewPager.updateAdOverlay(true, true)
                        // 广告错误 手动填充无结果view
                        adContainerHolder!!.advertLayout.addView(
                            layoutInflater.inflate(R.layout.ad_error_empty, null)
                        )
                    }

                    hideInfoAd()
                    slideOutLayout()
                    // Clears the shared cache entry for the draw-ad unit.
                    NativeAdLoader.adCache[AdManager.compilationDrawAd.adUnitCode] = null
                }
                break
            }
            return
        }
        // Reached when selectEpisode returned true or the engine is gone: playback stops and
        // hasLoaded is set.
        videoEngine?.stop()
        hasLoaded = true
    }
    private var disposable: Disposable? = null


    private var showTotal = false

    // Play-session state read by the engine callbacks and by EpisodeUnlockController.
    private var totalSeconds = 0
    private var seekPosition = 0L
    private var isPageVisible = true
    private var isUserPaused = false
    private var timerDisposable: Disposable? = null
    private var playDisposable: Disposable? = null
    var keepPlaying = false
    var adAnimationPaused = false
    var pendingLockRefresh = false
    /**
     * Plays started on this screen, counted in onPlayStarted.
     */
    var playCount = 0

    fun showLoading(show: Boolean) {
        if (show) showProgressDialog() else dismissProgressDialog()
    }

    /** Session of this screen's plays, as reported with play actions. */
    private fun getSession(): Long = enterTime

    /** Marks the start of a play; the pause report measures from here. */
    private fun onPlayStarted() {
        playStartTime = System.currentTimeMillis()
        playCount++
    }

    /**
     * Looks up needUnLock by sequence as an index into episodicDramas; a missing episode counts as
     * unlocked.
     */
    private fun isEpisodeLocked(sequence: Int, episodeId: Long?): Boolean =
        VideoActions.getCurrentCompilation()?.episodicDramas?.getOrNull(sequence)?.needUnLock == true

    /** Episode pages play; advert pages do not. */
    private fun togglePlayback(isEpisode: Boolean) {
        isPlayingAd = !isEpisode
    }

    /**
     * The result of checkIntsBeforePlay is dropped here.
     */
    private fun showInterstitialAd() {
        checkIntsBeforePlay(currentIndex, currentVideo?.videoId)
    }

    /** The tap-toggled layer (binge / like / share) of a page. */
    private fun setFeedbackState(show: Boolean, holder: CompilationPagerAdapter.ViewHolder?) {
        holder?.otherLayout?.isVisible = show
    }

    private fun isFeedbackShowing(): Boolean = feedbackHolder?.otherLayout?.isVisible == true

    /**
     * Hands the click to the controller and reports it, then shows a reward video when afterIntsH5
     * is a reward ad and otherwise opens an H5 ad; the loading dialog is dismissed when nothing
     * opens.
     */
    fun onFloatingLayerClick() {
        compilationPresenter.handleFloatingLayerClick()
        AppInitializer.reportAction(
            NewActionModel(
                event = "Floating_layer_pop-up_Click",
                compilation_id = VideoActions.getCurrentCompilation()?.id.toString(),
                pop_type = "2",
                is_iaa = "1"
            )
        )
        val adEntity = AdManager.afterIntsH5
        if (adEntity.enable) {
            if (adEntity.isRewardAd) {
                TopOnRewardVideoManager.showVideoAd(
                    AdManager.afterIntsH5,
                    { rewarded -> onAdResult(rewarded) },
                    { _ -> }
                )
            } else {
                h5AdEntity = AdManager.openH5Ad(this)
                if (h5AdEntity == null) {
                    showLoading(false)
                }
            }
        } else {
            showLoading(false)
        }
    }

    /**
     * Double tap toggles play and pause and hides the overlay layer; a confirmed single tap
     * toggles that layer. GestureDetector calls onSingleTapConfirmed only when no second tap
     * followed.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private var skipSingleTap = false

        override fun onDoubleTap(e: MotionEvent): Boolean {
            skipSingleTap = true
            if (videoEngine?.isShouldPlay == true) {
                videoEngine?.pause()
                tikTokView?.playBtn?.setImageResource(R.mipmap.base_ic_play)
            } else {
                // Play starts only when the engine has a URL; the pause icon is set either way.
                if ((videoEngine?.directUrl?.length ?: 0) > 0) {
                    videoEngine?.play()
                }
                tikTokView?.playBtn?.setImageResource(R.mipmap.base_ic_pause)
            }
            setFeedbackState(false, feedbackHolder)
            skipSingleTap = false
            return true
        }


        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            MiscUtils.logMarker("onSingleTapConfirmed")
            if (skipSingleTap) {
                skipSingleTap = false
                return true
            } else {
                setFeedbackState(!isFeedbackShowing(), feedbackHolder)
                return true
            }
        }
    }


    /**
     * Full screen hides the slide layout and shows the info ad; normal mode hides the info ad and
     * requests a banner.
     */
    fun refreshPlayerState() {
        if (isFullScreen) {
            slideOutLayout()
            showInfoAd()
        } else {
            hideInfoAd()
            showBannerAd()
        }
    }

    fun showBannerAd() {
        // VIP users get no banner
        if (UserManager.memberInfo.isRealVip) {
            binding.bannerContainer.removeAllViews()
            return
        }
        // Skip while the holder's ad container is already showing
        val adView = adContainerHolder?.advertLayout
        if (adView != null && adView.visibility == View.VISIBLE) {
            return
        }
        if (!AdManager.videoBanner.enable) {
            return
        }
        // shouldShowIntervalAd is evaluated on every request and may stamp a new interval; the
        // banner height is 200 dp.
        BannerAdManager2.loadBanner(AdManager.videoBanner, shouldShowIntervalAd(), AppUtils.dp2px(200f)) { view ->
            onBannerViewReady(view)
        }
    }
}
