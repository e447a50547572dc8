/*
 * Drives a paged feed of recommended compilations mixed with native draw ad pages, and plays one
 * free episode of the selected compilation in a single video engine whose SurfaceView is moved
 * into whichever page is current. Feed data goes from fetchForYou through fetchForYouList and
 * insertFromForYou into insertAds, which splices ad items (type 1) between content items (type 2)
 * and appends them to compilations. Page changes go through selectPosition: it stops the player,
 * may rebuild the list with its first ads, then either fetches the compilation detail and calls
 * playEpisode or sets up the ad page. Engine callbacks are run on the main thread and drive
 * progress, preloading, watch-time counters and reports. initPlayer must run before selectPosition
 * can play anything, and onResume does this on the first load; event delegates registered in
 * onCreate toggle manual pause, reload the feed or mark ads for removal on the next onReload.
 */
package com.obvavex.base.view.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.base.model.CompilationInfo
import com.obvavex.base.model.FindBean
import com.obvavex.base.model.FindCompilation
import com.obvavex.base.model.FindDetailBean
import com.obvavex.base.model.FreeEpisodeDramaInfo
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.module.VideoActions
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.obvavex.base.view.adapter.FindAdapter
import app.binding.FindBinding
import app.ads.AdManager
import app.ads.ClickTracker
import app.ads.NativeAdLoader
import app.ads.TopOnRewardVideoManager
import app.api.AppApi
import app.api.ContentApi
import app.common.AppUtils
import com.obvavex.base.event.EventCenter
import app.network.ResultObserver
import app.json.NumberUtils
import app.rx.RxTransformer
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.ss.ttvideoengine.utils.Error
import com.torvolia.nativead.api.NativeAd
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class FindFragment : BaseFragment() {

    /**
     * Created once per fragment instance. onCreateView returns this one root every time, so every
     * view reference below points into a single hierarchy for the life of the fragment.
     */
    private val binding by lazy {
        FindBinding.inflate(layoutInflater)
    }

    /**
     * Backing list of the pager. Entries whose compilationInfo is null are ad pages, and the rest
     * are recommended compilations. Adapters wrap the list object itself, so code that swaps in a
     * new list (rebuildAdapter, selectPosition) must also build a new FindAdapter.
     */
    private var compilations = arrayListOf<FindCompilation>()
    /**
     * Replaced each time the list is swapped or an ad page is removed. While it is null, onResume
     * treats the feed as not yet started.
     */
    private var pagerAdapter: FindAdapter? = null

    /** The currently selected compilation */
    private var selectedCompilation: FindCompilation? = null
    /**
     * Index into compilations of the page that the player and ad logic are working on.
     * selectPosition clamps it to 0..size-1.
     */
    private var currentPosition = 0

    /** Player instance */
    private var player: TTVideoEngine? = null
    /**
     * Single surface created in initPlayer and shared by all pages. selectPosition detaches it
     * through VideoPreloader.removeFromParent, and playEpisode adds it to the chosen page's
     * surfaceContainer, so only one page holds video at a time.
     */
    private var surfaceView: SurfaceView? = null
    /**
     * Posted by scheduleHideAd 5 s after playback starts. selectPosition removes it from
     * neighbouring pages.
     */
    private var hideAdRunnable: Runnable? = null
    /**
     * Animator started by the hide runnable. selectPosition cancels it, if it is running, when it
     * handles a neighbouring page.
     */
    private var scrollAnimator: ValueAnimator? = null
    /**
     * Countdown on an ad page that keeps the pager from scrolling. It is cancelled before a new
     * countdown starts and when the ad page is closed.
     */
    private var adAnimator: ValueAnimator? = null
    /**
     * Draw ad shown on the current ad page. onPageSelected destroys and clears it when the user
     * leaves an ad page. It is refilled from preloadedAd, from checkAds, or from the
     * NativeAdLoader cache in onReload.
     */
    private var currentAd: NativeAd? = null
    /**
     * Ad loaded in the background while another is shown. It becomes currentAd the next time an ad
     * page opens with no current ad.
     */
    private var preloadedAd: NativeAd? = null
    private var adChecked = false

    /**
     * Episode from freeEpisodes chosen in playEpisode. It is used for like toggling, completion
     * reports and as the starting sequence in trackPlay.
     */
    private var currentPlayEpisode: FreeEpisodeDramaInfo? = null
    /**
     * Compilation of the content page selected last. playEpisode compares its id with the id
     * returned by a detail request and drops responses for a page the user has already left.
     */
    private var currentCompilation: CompilationInfo? = null
    /**
     * Episode list of the compilation whose detail arrived last. Each fetchCompilationDetail
     * success replaces it wholesale, so indexes such as playIndex refer to the latest response.
     */
    private var freeEpisodes: MutableList<FreeEpisodeDramaInfo> = arrayListOf()
    /**
     * Holds the last ViewPager scroll state from onPageScrollStateChanged. onPageSelected
     * prefetches only when it equals SCROLL_STATE_IDLE or SCROLL_STATE_SETTLING, and its initial 0
     * equals SCROLL_STATE_IDLE.
     */
    private var currentCompilationId: Int? = 0
    /**
     * Stays true until insertAds has placed the start ad and the interval ads after it. After
     * that, new batches take the branch that continues the existing spacing.
     */
    private var insertFromStart = true
    /**
     * Paging cursor sent to getForYouRecommended. Each non-empty response supplies the value for
     * the next request.
     */
    private var tabIndex = 0
    /**
     * Set by onReload when coming back from the detail screen. The next time playback starts,
     * onPlaybackState seeks once to VideoActions.seekPosition and clears the flag.
     */
    private var needPlayNext = false
    /**
     * Guards the first fetch. onResume sets it right after issuing fetchForYou, and the reload
     * event clears it.
     */
    private var dataLoaded = false
    /**
     * Episode handed to VideoPreloader by playNextEpisode.
     */
    private var nextCompilationPlayInfo: FreeEpisodeDramaInfo? = null
    /**
     * First episode of the next compilation in the feed. loadFirstEpisode fills it, and it is
     * preloaded while the current video is between 3 and 5 seconds in.
     */
    private var firstPlayInfo: FreeEpisodeDramaInfo? = null
    /**
     * True while the fragment is paused or reported hidden (onPause, onFirstLoad), and false after
     * onResume or onReload. onPlaybackTime pauses the engine whenever it is true.
     */
    private var isVisibility = false
    private var refresh = false
    /**
     * One-second ticker that adds to both watch-time counters while the video plays. It is
     * disposed when playback pauses or starts again.
     */
    private var disposable: Disposable? = null
    /**
     * Corner code "1" to "4" used by layoutAd for the floating view. Each call places the view at
     * the current code and then moves to a different code.
     */
    private var layoutStyle = "1"

    // 观看视频时长
    /** 总观看时长 秒 */
    private var totalWatchTime = 0L

    /** 小视频观看时长 */
    private var currentHourWatchTime = 0L

    /** 剧总时长 秒 */
    private var dramaTotalTime = 0

    /**
     * 插入广告
     */
    private fun insertAds(compilations: List<FindCompilation>, callback: ((Void?) -> Unit)?) {
        // Ads are spliced into a copy of the incoming batch, and the result is appended to
        // this.compilations. Every position below is therefore relative to the batch, offset by
        // the size of the feed already shown.
        val list = arrayListOf<FindCompilation>()
        list.addAll(compilations)

        // 开始判断是否有权限控制无广告
        if (!UserManager.memberInfo.isRealVip) {
            // Ad pages are added only for users who are not real VIP, when the draw ad is enabled
            // and any ad-free period from a reward video (a millisecond timestamp) has passed.
            val adManager = AdManager
            if (adManager.findDrawAd.advertisementStatus && System.currentTimeMillis() > adManager.getFindDrawAdFreeTime()) {
                // 添加开始位置的广告
                // 首次插入
                if (insertFromStart) {
                    // startPosition is an index across the whole feed. Subtracting the current
                    // feed size maps it into this batch, clamped to 0. Example: with an empty
                    // feed, a batch of 10 and startPosition 3, the ad goes to batch index 3 and
                    // the list grows to 11.
                    if (adManager.findDrawAd.nativeDrawConfig.startPosition < list.size + this.compilations.size) {
                        list.add(
                            if (adManager.findDrawAd.nativeDrawConfig.startPosition - this.compilations.size > 0) adManager.findDrawAd.nativeDrawConfig.startPosition - this.compilations.size else 0,
                            FindCompilation(1, null)
                        )
                    }
                }

                // 添加后面的广告
                if (insertFromStart) {
                    if (adManager.findDrawAd.nativeDrawConfig.startPosition < list.size + this.compilations.size) {
                        // Number of interval ads after the start ad: the content left after
                        // startPosition divided by displayInterval, rounded down. With a batch of
                        // 10, startPosition 3 and displayInterval 4, this is (10 - 3) / 4 = 1.
                        val adCount =
                            (compilations.size - (adManager.findDrawAd.nativeDrawConfig.startPosition - this.compilations.size)) / adManager.findDrawAd.nativeDrawConfig.displayInterval
                        for (i in 1..adCount) {
                            // The position skips the start ad (+1), then adds one interval per ad
                            // and i - 1 for the ads already inserted. Continuing the example: 3 +
                            // 1 + 4 * 1 + 0 = 8, which leaves four content items between the ads
                            // at 3 and 8.
                            val insertPosition =
                                (if (insertFromStart) AdManager.findDrawAd.nativeDrawConfig.startPosition - this.compilations.size + 1 else 0) +
                                    AdManager.findDrawAd.nativeDrawConfig.displayInterval * i + i - 1
                            // Positions past the end of the growing list are appended instead, so
                            // no insert falls outside the list.
                            if (insertPosition >= 0 && insertPosition < list.size) {
                                list.add(insertPosition, FindCompilation(1))
                            } else {
                                list.add(FindCompilation(1))
                            }
                        }
                        // The flag is cleared only when the start ad fit. If startPosition is
                        // beyond the combined size, the next batch tries the first-insertion
                        // branch again.
                        insertFromStart = false
                    }
                }

                // 插到集之间
                else {
                    // Later batches continue the spacing from the content already in the feed.
                    // Only entries with compilationInfo are counted, so earlier ads do not shift
                    // the count.
                    val compilations1 = arrayListOf<FindCompilation>()
                    compilations1.addAll(this.compilations.filter { it.compilationInfo != null })
                    // Number of content items already shown since the last ad. Example: 10 content
                    // items, startPosition 3 and displayInterval 4 give (10 - 3) % 4 = 3, so the
                    // next ad belongs after one more item.
                    val startInsertPosition =
                        (compilations1.size - adManager.findDrawAd.nativeDrawConfig.startPosition) % adManager.findDrawAd.nativeDrawConfig.displayInterval
                    // Counting those 3 carried-over items, a new batch of 10 yields (10 + 3) / 4 =
                    // 3 ads.
                    val adCount =
                        (list.size + startInsertPosition) / adManager.findDrawAd.nativeDrawConfig.displayInterval
                    for (i in 1..adCount) {
                        // In the example the positions are 4 - 3 + 0 = 1, 8 - 3 + 1 = 6 and 12 - 3
                        // + 2 = 11, so four content items separate consecutive ads.
                        val insertPosition =
                            AdManager.findDrawAd.nativeDrawConfig.displayInterval * i - startInsertPosition + i - 1
                        if (insertPosition >= 0 && insertPosition < list.size) {
                            list.add(insertPosition, FindCompilation(1))
                        } else {
                            list.add(FindCompilation(1))
                        }
                    }
                }
            }
        }

        // On the first batch, the pager is created before the items are appended. initPager builds
        // its adapter over this same list object, and the addAll and notifyDataSetChanged below
        // fill it. When dataLoaded is still false, initPager also starts its own fetch.
        if (this.compilations.isEmpty()) {
            // 初始化界面
            initPager()
        }

        this.compilations.addAll(list)
        pagerAdapter?.notifyDataSetChanged()
        // The callback runs only after the list and adapter are updated, so callers can fetch
        // details for currentPosition at once. setLoading(false) then clears the spinner that
        // fetchForYou may have shown.
        callback?.invoke(null)
        setLoading(false)
    }

    /**
     * Removes every ad page while keeping the viewer on the same content; if the current page is
     * an ad, the item after it becomes the target. Example: if index 3 is an ad, item 4 is looked
     * up after filtering and selected at its new index. It is called after a reward grants ad-free
     * time and when ads turn out to be off.
     */
    private fun rebuildAdapter() {
        val currentCompilation = this.compilations.getOrNull(currentPosition)
        val nextCompilation =
            this.compilations.getOrNull(if (currentCompilation?.compilationInfo != null) currentPosition else currentPosition + 1)
        // 重新移除广告并替换adapter的data数据
        val compilations = arrayListOf<FindCompilation>()
        compilations.addAll(this.compilations.filter { it.compilationInfo != null })
        this.compilations = arrayListOf()
        this.compilations.addAll(compilations)
        // The filtered list is a new object, so a new adapter must wrap it.
        pagerAdapter = FindAdapter(this.compilations, getBaseActivity()!!)
        binding.viewPager.adapter = pagerAdapter
        // indexOf returns -1 if the target is not in the filtered list, and selectPosition turns
        // -1 into 0.
        val index = if (nextCompilation != null) {
            this.compilations.indexOf(nextCompilation)
        } else {
            0
        }
        binding.viewPager.currentItem = index
        // Selection is posted 500 ms later because selectPosition looks for the page holder among
        // the pager's attached children, which the new adapter still has to create.
        binding.viewPager.postDelayed({ selectPosition(index, 0) }, 500)
    }

    /**
     * Shown when the feed cannot load. The retry button repeats the fetch, runs onReload again and
     * then plays the current compilation starting at playIndex.
     */
    private fun showEmptyView() {
        setLoading(false)
        binding.llEmptyWrapper.llEmpty.visibility = View.VISIBLE
        binding.llEmptyWrapper.btnRetry.setOnClickListener {
            fetchForYou {
                // 数据加载完成，刷新界面
                onReload()
                fetchCompilationDetail(currentPosition) {
                    selectPosition(0, playIndex)
                }
            }
        }
    }


    /**
     * 获取指定片单的详情
     */
    private fun fetchCompilationDetail(position: Int, callback: ((Int?) -> Unit)?) {
        // A position out of range, or on an ad page, gives a null id. In that case no request is
        // made and the callback runs at once with null.
        val detailBean = compilations.getOrNull(position)?.compilationInfo
        val compilationId = detailBean?.compilationsId
        if (compilationId == null) {
            callback?.invoke(null)
        } else {
            val observer = object : ResultObserver<SimpleResult<FindDetailBean>>() {
                // Only onSuccess invokes the callback, so a failed request leaves freeEpisodes as
                // it was and nothing plays.
                override fun onSuccess(result: SimpleResult<FindDetailBean>) {
                    freeEpisodes = result.body?.freeEpisodeDramaInfoList as MutableList<FreeEpisodeDramaInfo>
                    // Every episode copies the collected flag from the response, and the
                    // collection count and id from the feed item. The like and collect buttons in
                    // playEpisode then read these values from the episode.
                    freeEpisodes.forEach {
                        it.hasCollected = result.body?.hasCollected == true
                        it.collectionsTimes = detailBean.collectionsTimes
                        it.compilationId = detailBean.compilationsId.toLong()
                    }
                    // Passing the id back lets playEpisode drop a response that arrives after the
                    // user has moved to another compilation.
                    callback?.invoke(compilationId)
                }
            }
            ContentApi.getForYouRecommendedDetail(compilationId, observer)
        }
    }

    /**
     * 获取频道信息
     */
    private fun fetchForYou(c: ((Void?) -> Unit)? = null) {
        // When PublicInfo.nullableFlag is true, the feed is not requested at all and the empty
        // view is shown.
        if (PublicInfo.nullableFlag == true) {
            showEmptyView()
            return
        }
        // The full-screen spinner appears only while the feed is empty; later pages load without
        // it.
        if (compilations.isEmpty()) {
            setLoading(true)
        }
        fetchForYouList {
            insertFromForYou(it, c)
        }
    }

    private fun insertFromForYou(
        forYouCompilations: List<CompilationInfo>?,
        callback: ((Void?) -> Unit)?
    ) {
        val list = arrayListOf<FindCompilation>()
        // Each recommended compilation is wrapped as a type 2 item, while ad items use type 1.
        forYouCompilations!!.forEach {
            list.add(FindCompilation(2, it))
        }
        insertAds(list, callback)
    }

    /**
     * Index into freeEpisodes of the episode to play. onPageSelected resets it to 0, and
     * playNextEpisode may set it to -1 when it wraps.
     */
    private var playIndex = 0

    /**
     * 播放下一集
     */
    private fun playNextEpisode() {
        // Preloads the episode after playIndex, wrapping to the first one; this method never
        // advances playIndex. Examples: with 3 episodes and playIndex 2, playIndex becomes -1 and
        // episode 0 is preloaded; with a single episode, episode 0 is preloaded.
        if (freeEpisodes.size == 1) {
            playIndex = -1
        } else {
            if (playIndex == freeEpisodes.size - 1) {
                playIndex = -1
            }
        }
        nextCompilationPlayInfo = freeEpisodes[playIndex + 1]
        // A blank video URL restarts the search from episode 0 once. When playIndex is already -1
        // the method stops, so the recursion ends after one retry.
        if (nextCompilationPlayInfo?.videoUrl.isNullOrBlank()) {
            if (playIndex != -1) {
                playIndex = -1
                //循環執行
                playNextEpisode()
            }
        } else {
            // onPlaybackTime calls this on every progress update past two thirds of the video, so
            // the same episode can reach preloadDrama many times.
            VideoPreloader.preloadDrama(nextCompilationPlayInfo)
        }
    }

    /**
     * Fetches the detail of a compilation further down the feed only to remember its first episode
     * for preloading. Unlike fetchCompilationDetail, it leaves freeEpisodes untouched.
     */
    private fun loadFirstEpisode(compilationId: Int?) {
        if (compilationId == null) return
        val observer = object : ResultObserver<SimpleResult<FindDetailBean>>() {
            override fun onSuccess(result: SimpleResult<FindDetailBean>) {
                if (result.getNotEmpty()) {
                    firstPlayInfo = result.body?.freeEpisodeDramaInfoList?.get(0)
                }
            }
        }
        ContentApi.getForYouRecommendedDetail(compilationId, observer)
    }

    /**
     * 获取推荐片单列表
     */
    private fun fetchForYouList(c: ((List<CompilationInfo>?) -> Unit)?) {
        // A failed request shows the empty view even when content is already on screen. An empty
        // response shows it only while the feed is still empty.
        val observer = object : ResultObserver<SimpleResult<FindBean>>() {
            override fun onFailure(code: String, e: Throwable) {
                super.onFailure(code, e)
                showEmptyView()
            }

            override fun onSuccess(result: SimpleResult<FindBean>) {
                if (result.getNotEmpty()) {
                    // The response's index becomes the cursor for the next page, or 0 if it is
                    // missing.
                    tabIndex = result.body?.index ?: 0
                    binding.llEmptyWrapper.llEmpty.visibility = View.GONE
                    c?.invoke(result.body?.forYoucompilationsList)
                } else if (compilations.isEmpty()) {
                    showEmptyView()
                }
            }
        }
        ContentApi.getForYouRecommended(tabIndex, observer)
    }

    /**
     * Runs its preloads once per fragment instance, from onResume. The draw ad is loaded into
     * NativeAdLoader's shared cache, keyed by ad unit code, only when that key holds nothing, and
     * the loaded ad also becomes currentAd.
     */
    private fun checkAds() {
        if (adChecked) return
        adChecked =
            true // Ensure that the detection mechanism is only triggered once during the life cycle
        if (!UserManager.memberInfo.isRealVip) {
            val config = AdManager
            if (config.findDrawAd.advertisementStatus && System.currentTimeMillis() > config.getFindDrawAdFreeTime()) {
                // Preload the draw ad when nothing is cached yet
                if (NativeAdLoader.getAdCache()[config.findDrawAd.adUnitCode] == null) {
                    NativeAdLoader.loadAd(config.findDrawAd, { nad ->
                        NativeAdLoader.adCache[AdManager.findDrawAd.adUnitCode] = nad
                        currentAd = nad
                    })
                }
            }
        }
        // The reward video is loaded only when the ad-free right can be offered: the reward ad is
        // on, the user is not real VIP, the draw ad is on and its advertisingFreeRightsSwitch is
        // set. The free-time test above does not apply here.
        val cooperationConfig = AdManager
        // Preload the reward video used for the ad-free right
        if (cooperationConfig.rewardFindFreeAd.advertisementStatus && !UserManager.memberInfo.isRealVip &&
            cooperationConfig.findDrawAd.advertisementStatus && cooperationConfig.findDrawAd.nativeDrawConfig.advertisingFreeRightsSwitch
        ) {
            TopOnRewardVideoManager.loadAd(cooperationConfig.rewardFindFreeAd)
        }
    }


    /***************播放***********************/

    private var pageHolder: FindAdapter.ViewHolder? = null

    private var lastPageChangeTime = 0L

    /** 当前播放进度 毫秒 */
    private var recordPosition = 0
    private var adView: View? = null
    private var manualPaused = false
    private var needRefresh = false

    /**
     * selectPosition returns as soon as it sees a null player, so this must run before anything
     * can play. Every handler that touches views or fields is run through
     * MiscUtils.runOnMainThread, while the buffer-start and error handlers only log or report.
     */
    private fun initPlayer() {
        player = TTVideoEngine(getBaseActivity(), 0)
        VideoPreloader.configureEngine(player!!)
        // 监听视频状态值回调
        player!!.setVideoEngineCallback(object : VideoEngineCallback {
            override fun onBufferStart(p0: Int, p1: Int, p2: Int) {
                super.onBufferStart(p0, p1, p2)
                MiscUtils.logMarker("onBufferStart$p0, $p1, $p2")
            }


            override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
                super.onBufferingUpdate(engine, percent)
                MiscUtils.runOnMainThread {
                    updateBufferProgress(percent)
                }
            }

            override fun onCurrentPlaybackTimeUpdate(engine: TTVideoEngine, currentTime: Int) {
                MiscUtils.runOnMainThread {
                    onPlaybackTime(currentTime)
                }
            }

            override fun onCompletion(p0: TTVideoEngine?) {
                super.onCompletion(p0)
                MiscUtils.runOnMainThread {
                    onVideoCompleted()
                }
            }

            override fun onError(error: Error?) {
                super.onError(error)
                // Errors are only reported and logged; playback is not retried here.
                AppApi.reportError(2, "video-error", error.toString(), TTVideoEngine.getDeviceID())
                MiscUtils.logMarker("播放报错：$error")
            }

            override fun onPlaybackStateChanged(engine: TTVideoEngine?, playState: Int) {
                super.onPlaybackStateChanged(engine, playState)
                MiscUtils.runOnMainThread {
                    onPlaybackState(playState)
                }
            }

        })
        // 自定义SurfaceView
        surfaceView = SurfaceView(getBaseActivity())
        // The engine renders into this one surface, and keepScreenOn keeps the display awake while
        // the surface is shown.
        player?.setDisplayMode(surfaceView!!, 2)
        player?.setSurfaceHolder(surfaceView?.holder)
        surfaceView?.keepScreenOn = true

    }

    private fun updateBufferProgress(bufferingUpdate: Int) {
        // Without a holder for a current content page, the buffer percentage is dropped.
        val holder = pageHolder ?: return
        // 设置缓冲进度的百分比
        holder.tikTokView?.setBufferProgress(bufferingUpdate)
    }

    /**
     * Flushes the watch time of the finished video: recordVideoTime adds it to the stored total,
     * then it is reported and reset. The completion report needs the per-video counter to reach 80
     * % of the duration in seconds, for example 96 of 120, and that counter is cleared only when
     * the report is sent. If the fragment is visible, the last compilation and episode are saved
     * and trackPlay opens the detail screen at the next episode.
     */
    private fun onVideoCompleted() {
        recordVideoTime()
        AppApi.reportWatchTime(totalWatchTime.toString())
        totalWatchTime = 0L
        // 看完八成以上时上报完播
        if (currentHourWatchTime >= dramaTotalTime * 0.8) {
            AppApi.reportCompleteWatch()
            currentHourWatchTime = 0L
        }
        // 播放完成后自动进入详情页播放下一集
        if (isViewReady() && isVisibleAndActive()) {
            // Stores the fake id of the current page's compilation, or an empty string for an ad
            // page.
            AppConfig.saveLastCompilation(
                compilations[currentPosition].compilationInfo?.compilationsFakeId ?: ""
            )
            VideoActions.setLastEpisodeId(currentPlayEpisode?.episodicDramaId)
            if (currentPlayEpisode != null) {
                // The completion action is reported only when an episode was actually started on
                // this page.
                AppInitializer.reportAction(
                    NewActionModel(
                        contentType = "video",
                        actionType = "4",
                        position = (currentPosition + 1).toString(),
                        collectionsId = currentCompilation?.compilationsId.toString(),
                        isAuto = false
                    )
                )
            }
            trackPlay(currentCompilation?.compilationsFakeId, true)
        }
    }

    /**
     * Runs for every engine time update, in milliseconds. It also pauses playback whenever play
     * mode is not 1, the fragment is hidden or inactive, or the current page is an ad. Progress is
     * a percentage: 30000 of 120000 ms sets the seek bar to 25.
     */
    private fun onPlaybackTime(currentTime: Int) {
        // 不在当前页或不满足自动播放条件时暂停
        if (AppConfig.getPlayMode() != 1 || !isVisibleAndActive() || isVisibility ||
            compilations.getOrNull(currentPosition)?.compilationInfo == null
        ) {
            player?.pause()
        }
        // 更新播放进度
        pageHolder?.tikTokView?.seekBar?.progress =
            (currentTime.toFloat() / player!!.duration * 100).toInt()
        // Every update between 3 and 5 s of playback preloads the next compilation's first
        // episode, if loadFirstEpisode has found one.
        if (currentTime in 3000..5000) {
            VideoPreloader.preloadDrama(firstPlayInfo)
        }
        // onReload checks recordPosition: over 1000 ms it only resumes, otherwise it may select
        // the page again.
        recordPosition = currentTime
        // Past two thirds of the duration, the next episode is preloaded. With 120000 ms the
        // threshold is 120000 / 3 * 2 = 80000 ms, and a null player makes it 0.
        if (currentTime >= (player?.let { it.duration / 3 * 2 } ?: 0)) {
            playNextEpisode()
        }
    }

    /**
     * State 1 is treated as playback running, state 2 as paused, and state 0 shows the thumbnail;
     * other values are ignored.
     */
    private fun onPlaybackState(playState: Int) {
        when (playState) {
            0 -> pageHolder?.tikTokView?.showThumb()
            1 -> {
                pageHolder?.tikTokView?.playBtn?.visibility = View.GONE
                pageHolder?.tikTokView?.hideThumb()
                scheduleHideAd(pageHolder)
                // Duration in whole seconds for the 80 % completion check; for example, 95400 ms
                // gives 95.
                dramaTotalTime = (player?.duration ?: 0) / 1000
                // The old ticker is disposed first so that only one counts at a time. The interval
                // has no initial delay, so the first second is counted at once.
                if (disposable != null) {
                    disposable?.dispose()
                }
                // 每秒累计观看时长
                disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .compose(RxTransformer())
                    .subscribe {
                        totalWatchTime += 1L
                        currentHourWatchTime += 1L
                    }
                // After a return from the detail screen, playback jumps once to the saved
                // position. The position and flag are then cleared so that later starts do not
                // seek.
                if (VideoActions.seekPosition != 0 && needPlayNext) {
                    player!!.seekTo(VideoActions.seekPosition, null)
                    VideoActions.seekPosition = 0
                    needPlayNext = false
                }
                // A manual pause overrides the engine's start, so a page selected while paused
                // stays paused.
                if (isManualPaused()) {
                    if (player?.isShouldPlay == true) {
                        player?.pause()
                    }
                }
            }
            2 -> {
                pageHolder?.tikTokView?.playBtn?.visibility = View.VISIBLE
                pageHolder?.tikTokView?.playBtn?.setImageResource(R.mipmap.base_ic_play)
                // A pause flushes the seconds watched so far into the stored total and the report,
                // and counting starts again from 0. The completion counter is left as it is.
                recordVideoTime()
                if (disposable != null) {
                    disposable?.dispose()
                }
                AppApi.reportWatchTime(totalWatchTime.toString())
                totalWatchTime = 0L
            }
        }
    }


    /**
     * Builds the adapter and the page listener over the current list. If dataLoaded is still
     * false, it also starts its own fetch, which plays the first page 200 ms after the detail
     * arrives.
     */
    private fun initPager() {

        if (!dataLoaded) {
            fetchForYou {
                fetchCompilationDetail(currentPosition) {
                    binding.viewPager.postDelayed({ selectPosition(0, playIndex) }, 200)
                }
            }
        }
        lastPageChangeTime = System.currentTimeMillis()
        // 创建并设置适配器
        pagerAdapter = FindAdapter(compilations, getBaseActivity()!!)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.offscreenPageLimit = compilations.size
        binding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        // 设置页面变化监听器
        binding.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var pageState = 0
            private var scrollingForward = false

            override fun onPageScrollStateChanged(state: Int) {
                // The scroll state is stored for the prefetch check in onPageSelected.
                currentCompilationId = state
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Page where the drag began; onPageScrolled compares reported positions
                    // against it.
                    pageState = binding.viewPager.currentItem
                }
                // Every state change schedules onIdlePageCheck 300 ms later with that state.
                MiscUtils.postRunnable(300L) {
                    onIdlePageCheck(state)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, i1: Int) {
                if (position == pageState) return
                scrollingForward = position < pageState
            }

            // Ignores reselection of the current page. Otherwise it releases an ad page being
            // left, prefetches the next compilation's first episode, loads more items near the
            // end, and plays the new page from its first episode.
            override fun onPageSelected(position: Int) {
                if (position == currentPosition) return
                // 离开广告页时释放广告 View
                val prevCompilation = compilations.getOrNull(currentPosition)
                // Leaving an ad page detaches its view and destroys the ad object, so the next ad
                // page needs a new ad from preloadedAd or the cache.
                if (prevCompilation != null && prevCompilation.isTypeAdvert()) {
                    if (adView?.parent != null) {
                        val parent = adView?.parent as ViewGroup
                        parent.removeView(adView)
                    }
                    currentAd?.let {
                        it.destory()
                    }
                    currentAd = null
                }
                // Prefetching runs when the last reported scroll state was idle or settling.
                if (currentCompilationId == ViewPager.SCROLL_STATE_IDLE || currentCompilationId == ViewPager.SCROLL_STATE_SETTLING) {
                    // 预取下一个片单的第一集
                    if (compilations.getOrNull(position + 1)?.compilationInfo != null) {
                        // If the next page is an ad, the page after it is used instead; two ads in
                        // a row leave nothing to prefetch.
                        val compilationId =
                            compilations.getOrNull(position + 1)?.compilationInfo!!.compilationsId
                        loadFirstEpisode(compilationId)
                    } else {
                        // 下一个是广告时取下下个
                        if (compilations.getOrNull(position + 2)?.compilationInfo != null) {
                            val compilationId =
                                compilations.getOrNull(position + 2)?.compilationInfo?.compilationsId
                            loadFirstEpisode(compilationId)
                        }
                    }
                }
                // 快到末尾时加载更多
                if (compilations.size - 3 == position) {
                    // Only landing exactly on the third-to-last page fetches the next batch, for
                    // example index 17 of 20; jumping past it starts no load.
                    fetchForYou()
                }

                // A newly selected page always starts from its first free episode.
                playIndex = 0
                selectPosition(position, playIndex)
                setLastPageChangeTime(System.currentTimeMillis())
            }
        })
        binding.viewPager.currentItem = 0
    }

    /**
     * Shows the hint from R.string.scroll_up_not only when the current page is an ad, the state is
     * 3, and MiscUtils.saveFlag("find_stop_scroll", 3000L) returns true.
     */
    private fun onIdlePageCheck(state: Int) {
        val compilation = compilations.getOrNull(currentPosition)
        if (compilation != null && compilation.isTypeAdvert() && state == 3 &&
            MiscUtils.saveFlag("find_stop_scroll", 3000L)
        ) {
            showToast(AppUtils.getStringById(R.string.scroll_up_not))
        }
    }

    /**
     * Main page handler. It clamps position into the list (an empty list gives -1, which becomes
     * 0, and then it returns), stops the player, detaches the shared surface, may rebuild the list
     * with its first ads, reports the exposure, and then sets up the attached page that matches
     * position. direction is passed on to playEpisode, which uses it as the index into
     * freeEpisodes.
     */
    private fun selectPosition(position: Int, direction: Int) {
        currentPosition = if (position > compilations.size - 1) {
            compilations.size - 1
        } else {
            position
        }
        if (currentPosition == -1) currentPosition = 0
        if (compilations.size < 1) return
        val selectedCompilation = compilations[currentPosition]
        // Ad pages do not replace the remembered selection, so the rebuild below can find the last
        // content page again.
        if (selectedCompilation.compilationInfo != null) {
            this.selectedCompilation = selectedCompilation
        }
        // Number of pages attached to the pager, read before any adapter swap below.
        val recycledHolders = binding.viewPager.childCount
        // Stopping, detaching the surface and cancelling preloads happen even without a player;
        // only the steps after the next line need one.
        player?.stop()
        VideoPreloader.removeFromParent(surfaceView)
        VideoPreloader.cancelAll()
        player ?: return

        // 列表中还没有广告时插入广告
        if (!UserManager.memberInfo.isRealVip) {
            val config = AdManager
            if (config.findDrawAd.advertisementStatus && System.currentTimeMillis() > config.getFindDrawAdFreeTime()) {
                // 先判断之前是否有广告，没有广告才插入最初的广告
                if (!compilations.any { it.isTypeAdvert() }) {
                    // Example: 10 items, startPosition 3 and displayInterval 4. The start ad goes
                    // to 3 (size 11) and adCount is 10 / 4 = 2. The positions are 4 + 4 + 0 = 8
                    // and 4 + 8 + 1 = 13; 13 is not below the size 12, so that ad is appended at
                    // the end.
                    if (config.findDrawAd.nativeDrawConfig.startPosition < compilations.size) {
                        val compilations1 = arrayListOf<FindCompilation>()
                        compilations1.addAll(compilations)
                        compilations1.add(
                            config.findDrawAd.nativeDrawConfig.startPosition,
                            FindCompilation(1)
                        )
                        // 添加后面的广告
                        val adCount =
                            (compilations.size) / config.findDrawAd.nativeDrawConfig.displayInterval
                        for (i in 1..adCount) {
                            val insertPosition =
                                (AdManager.findDrawAd.nativeDrawConfig.startPosition + 1) + AdManager.findDrawAd.nativeDrawConfig.displayInterval * i + i - 1
                            if (insertPosition < compilations1.size) {
                                compilations1.add(insertPosition, FindCompilation(1))
                            } else {
                                compilations1.add(FindCompilation(1))
                            }
                        }

                        // A new list object needs a new adapter. The remembered content page is
                        // then found again by indexOf, or 0 if there is none.
                        this.compilations = arrayListOf()
                        this.compilations.addAll(compilations1)
                        pagerAdapter = FindAdapter(this.compilations, getBaseActivity()!!)
                        binding.viewPager.adapter = pagerAdapter
                        val index = this.selectedCompilation?.let {
                            this.compilations.indexOf(it)
                        } ?: 0
                        binding.viewPager.currentItem = index
                        // The selection is repeated 300 ms later, once the new pages exist, and
                        // this call returns so the work below runs only once.
                        binding.viewPager.postDelayed({ selectPosition(index, direction) }, 300)
                        return
                    }
                }
            }
        }
        // 上报列表信息
        AppInitializer.reportAction(
            NewActionModel(
                "discovery_content_show",
                collectionsId = selectedCompilation.compilationInfo?.compilationsId.toString(),
                contentName = selectedCompilation.compilationInfo?.title
            )
        )
        // Each attached page carries its FindAdapter.ViewHolder in its tag. Only the holder whose
        // position equals the requested position is set up, and its direct neighbours are reset.
        for (i in 0 until recycledHolders) {
            val child = binding.viewPager.getChildAt(i)
            val findViewHolder =
                (child.tag as FindAdapter.ViewHolder)

            if (findViewHolder.position == position) {
                // 初始化播放界面
                if (selectedCompilation.compilationInfo != null) {
                    pageHolder = findViewHolder
                    findViewHolder.adShowContainer.visibility = View.GONE
                    // currentCompilation is set before the detail request so that playEpisode can
                    // discard responses for pages already left.
                    this@FindFragment.currentCompilation = selectedCompilation.compilationInfo
                    // 初始化播放视频
                    fetchCompilationDetail(position) { compilationId ->
                        playEpisode(direction, findViewHolder, selectedCompilation, compilationId)
                    }
                } else {
                    // On an ad page, the close options start hidden and appear on the first tap on
                    // the ad container.
                    findViewHolder.adFreeText.visibility = View.GONE
                    findViewHolder.adVipText.visibility = View.GONE
                    findViewHolder.closeAdLayout.visibility = View.GONE
                    findViewHolder.adContainer.setOnClickListener {
                        // 点击显示关闭广告选项
                        showAdClose(findViewHolder)
                    }
                    val config = AdManager
                    // With the ad-free right on, the close icon offers a reward video. The text
                    // shows advertisingFreeDuration, which is in seconds, as minutes; for example,
                    // 1800 gives 30.
                    if (config.findDrawAd.nativeDrawConfig.advertisingFreeRightsSwitch) {
                        findViewHolder.closeAdImage.visibility = View.VISIBLE
                        findViewHolder.adFreeText.text =
                            StringFormatter.format(
                                AppUtils.getStringById(R.string.free_ad_time),
                                (config.findDrawAd.nativeDrawConfig.advertisingFreeDuration / 60).toString()
                            )
                        findViewHolder.closeAdImage.setOnClickListener {
                            // 看激励视频免广告
                            TopOnRewardVideoManager.showVideoAd(AdManager.rewardFindFreeAd, { success ->
                                if (success) {
                                    // A completed reward sets the ad-free end to now plus the
                                    // duration in ms (1800 s adds 1800000 ms), and rebuildAdapter
                                    // then removes every ad page.
                                    AdManager.setFindDrawAdFreeTime(
                                        System.currentTimeMillis() + AdManager.findDrawAd.nativeDrawConfig.advertisingFreeDuration * 1000)
                                    rebuildAdapter()
                                    AppUtils.showToast(AppUtils.getStringById(R.string.free_ad_success))
                                }
                            }, { _ ->
                                AppUtils.showToast(AppUtils.getStringById(R.string.ads_topon_loaded_error))
                            })
                            ClickTracker.trackClick(
                                ModuleNameEnum.DING_BU_XINXI_LAN.value,
                                ButtonNameEnum.JI_LI_SHIPIN_MIANGUANGGAO.value
                            )
                        }
                    }
                    findViewHolder.adVipText.setOnClickListener {
                        // 跳转VIP权益页面
                        ExternalNavigator.openRecharge(getBaseActivity()!!, true)
                        ClickTracker.trackClick(
                            ModuleNameEnum.DING_BU_XINXI_LAN.value,
                            ButtonNameEnum.VIP_MIANGUANGGAO.value
                        )
                    }
                    findViewHolder.adShowContainer.visibility = View.VISIBLE
                    findViewHolder.adShowContainer.removeAllViews()
                    // 首先看是否有提前加载的广告位
                    if (currentAd == null && preloadedAd != null) {
                        currentAd = preloadedAd
                        preloadedAd = null
                    }

                    // Another ad is loaded for the next ad page while this one is on screen.
                    if (preloadedAd == null) {
                        NativeAdLoader.loadAd(config.findDrawAd, {
                            preloadedAd = it
                        })
                    }
                    // The show callback may return a replacement ad object, which becomes
                    // currentAd. If there is no view, or no ad at all, the error layout fills the
                    // container.
                    if (currentAd != null) {
                        // 播放广告
                        NativeAdLoader.showDrawAd(
                            currentAd!!, config.findDrawAd, { o: NativeAd? ->
                                currentAd = o
                            }) { view ->
                            if (view != null) {
                                adView = view
                                findViewHolder.adShowContainer.addView(view)
                            } else {
                                findViewHolder.adShowContainer.addView(
                                    getBaseActivity()!!.layoutInflater.inflate(
                                        R.layout.ad_error_empty,
                                        null
                                    )
                                )
                            }
                        }
                    } else {
                        findViewHolder.adShowContainer.addView(
                            layoutInflater.inflate(R.layout.ad_error_empty,
                                null
                            ))
                    }
                    // 清空缓存
                    NativeAdLoader.adCache[config.findDrawAd.adUnitCode] = null
                    // With a display duration, scrolling is locked for that many seconds while the
                    // label counts down; for example, with 5 s an animated value of 2 shows 3s
                    // left. Scrolling is unlocked when the value reaches the duration.
                    if (config.findDrawAd.nativeDrawConfig.displayDuration > 0) {
                        // 限制继续滑动
                        binding.viewPager.disableScroll()
                        adAnimator?.cancel()
                        adAnimator =
                            ValueAnimator.ofInt(config.findDrawAd.nativeDrawConfig.displayDuration)
                        adAnimator!!.interpolator = LinearInterpolator()
                        adAnimator!!.duration =
                            config.findDrawAd.nativeDrawConfig.displayDuration * 1000L
                        adAnimator!!.addUpdateListener { it: ValueAnimator ->
                            val value = it.animatedValue as Int
                            // disableScroll is applied again on every frame, so the pager stays
                            // locked until the countdown ends.
                            binding.viewPager.disableScroll()
                            MiscUtils.runOnMainThread {
                                findViewHolder.countdownText.text =
                                    AppUtils.getStringById(R.string.scroll_up_watching_show) + (AdManager.findDrawAd.nativeDrawConfig.displayDuration - value) + "s"
                            }
                            if (value >= AdManager.findDrawAd.nativeDrawConfig.displayDuration) {
                                // 继续滚动
                                binding.viewPager.enableScroll()
                                MiscUtils.runOnMainThread {
                                    findViewHolder.countdownText.text =
                                        AppUtils.getStringById(R.string.scroll_up_watching_show)
                                }
                            }
                        }
                        adAnimator?.start()
                    }

                }
            } else if (findViewHolder.position == position - 1 || findViewHolder.position == position + 1) {
                // Removing the hide runnable from neighbour pages keeps a hide scheduled for the
                // page being left from running later.
                findViewHolder.moveVideoInfo()
                this.hideAdRunnable?.let { findViewHolder.videoInfoContainer.removeCallbacks(it) }
                if (scrollAnimator != null && scrollAnimator!!.isRunning) {
                    scrollAnimator!!.cancel()
                }
            }
        }
    }

    /**
     * 显示免广告、VIP去广告、关闭按钮
     */
    private fun showAdClose(findViewHolder: FindAdapter.ViewHolder) {
        // Shows the ad-free and VIP options with the close button; pressing close removes this ad
        // page from the list.
        findViewHolder.closeAdLayout.visibility = View.VISIBLE
        findViewHolder.closeAdLayout.setOnClickListener {
            onCloseAdPressed()
        }
        findViewHolder.adFreeText.visibility = View.VISIBLE
        findViewHolder.adVipText.visibility = View.VISIBLE
    }

    private fun hideAdClose(findViewHolder: FindAdapter.ViewHolder) {
        findViewHolder.adFreeText.visibility = View.GONE
        findViewHolder.adVipText.visibility = View.GONE
        findViewHolder.closeAdLayout.visibility = View.GONE
    }

    /**
     * Plays freeEpisodes[index] on the given page once its detail has arrived. It returns without
     * playing when the response belongs to another compilation or the current page is an ad. It
     * attaches the shared surface, starts playback unless manually paused, binds the like, collect
     * and detail buttons, and starts a timer that keeps moving the floating view.
     */
    private fun playEpisode(
        index: Int,
        holder: FindAdapter.ViewHolder,
        selectedCompilation: FindCompilation,
        compilationId: Int?
    ) {
        // 详情返回时片单已切换则不再播放
        if (compilationId != currentCompilation?.compilationsId) return
        if (compilations.getOrNull(currentPosition)?.compilationInfo == null) return
        currentPlayEpisode = freeEpisodes[index]
        if (currentPlayEpisode == null) return
        Analytics.trackEvent(
            "Ume_VideoExposure",
            hashMapOf<String, Any>(
                "Umk_VideoName" to currentCompilation!!.title,
                "Umk_VideoID" to currentPlayEpisode!!.episodicDramaId.toString(),
                "Umk_VideoNumber" to "1",
                "source" to "2"
            )
        )
        // buildDramaSource is called twice, and the source is set only when it is not null.
        if (VideoPreloader.buildDramaSource(currentPlayEpisode!!) != null) {
            player!!.setStrategySource(VideoPreloader.buildDramaSource(currentPlayEpisode!!))
        }
        // Index 0 places the surface first among the container's children.
        holder.surfaceContainer.addView(surfaceView, 0)
        holder.tikTokView.setControlWrapper(player!!)
        holder.tikTokView.setOnClickListener {
            togglePlay()
        }
        // A manual pause from the event bus holds playback even on a new page.
        if (!manualPaused) {
            player?.play()
        }
        holder.likeText.text = MiscUtils.formatCount(currentPlayEpisode?.episodicDramaLikeTimes ?: 0)
        holder.likeText.isSelected = currentPlayEpisode?.hasLiked ?: false
        holder.likeText.setOnClickListener {
            toggleEpisodeLike(holder)
        }
        holder.collectText.isSelected = currentPlayEpisode!!.hasCollected
        holder.collectText.text = MiscUtils.formatCount(currentPlayEpisode!!.collectionsTimes)
        holder.collectText.setOnClickListener {
            toggleCollect(selectedCompilation, holder)
        }
        holder.episodesText.setOnClickListener {
            trackPlay(selectedCompilation.compilationInfo!!.compilationsFakeId, false, true)
        }
        holder.nameText.setOnClickListener {
            onMoreClicked(selectedCompilation)
        }
        holder.watchButton.setOnClickListener {
            onDetailClicked(selectedCompilation)
        }
        holder.floatView?.visibility = View.VISIBLE
        // A running timer is disposed and replaced by a fresh one, which first fires after 1 s
        // and then every 15 s.
        if (watchTimer != null) {
            watchTimer?.dispose()
            watchTimer = null
        }
        // 定时移动悬浮视图的位置
        watchTimer = Observable.interval(1L, 15L, TimeUnit.SECONDS)
            .compose(RxTransformer())
            .subscribe {
                layoutAd(NumberUtils.toInt(it), holder)
            }
    }


    /**
     * A tap pauses when the engine is set to play. Otherwise it resumes only if playback is not
     * manually paused and a direct URL is set.
     */
    private fun togglePlay() {
        if (player?.isShouldPlay == true) {
            player?.pause()
        } else if (!manualPaused && !player?.directUrl.isNullOrEmpty()) {
            player?.play()
        }
    }


    /**
     * VideoActions updates the like state and count for the current episode and its label.
     */
    private fun toggleEpisodeLike(holder: FindAdapter.ViewHolder) {
        VideoActions.toggleEpisodeLike(
            true,
            currentPlayEpisode!!,
            holder.likeText
        )
    }

    private fun toggleCollect(
        findCompilation: FindCompilation,
        holder: FindAdapter.ViewHolder
    ) {
        VideoActions.toggleFollow(
            true,
            findCompilation.compilationInfo!!.compilationsId,
            holder.collectText,
            findCompilation.compilationInfo
        )
    }

    /**
     * Both the title and the watch button open the detail screen at the current episode and
     * playback position.
     */
    private fun onMoreClicked(compilation: FindCompilation) {
        this.trackPlay(compilation.compilationInfo!!.compilationsFakeId, false)
    }

    private fun onDetailClicked(compilation: FindCompilation) {
        this.trackPlay(compilation.compilationInfo!!.compilationsFakeId, false)
    }


    /**
     * 在四个角之间随机切换悬浮视图的位置
     */
    private fun layoutAd(current: Int, holder: FindAdapter.ViewHolder?) {
        // Places the floating view 15 dp from the corner named by layoutStyle, measured against
        // the video view: "1" top-left, "2" bottom-left, "3" top-right, anything else
        // bottom-right. Example: a video 1600 px high, a view 200 px high and 15 dp equal to 45 px
        // give a top of 1355 for a bottom corner.
        val view = holder?.floatView
        val view1 = holder?.tikTokView
        val params = view?.layoutParams as FrameLayout.LayoutParams
        val top: Int
        val left: Int
        when (layoutStyle) {
            "1" -> {
                left = AppUtils.dp2px(15.0f)
                top = AppUtils.dp2px(15.0f)
            }
            "2" -> {
                top = if (view1 != null) view1.height - view!!.height - AppUtils.dp2px(15.0f) else 0
                left = AppUtils.dp2px(15.0f)
            }
            "3" -> {
                top = AppUtils.dp2px(15.0f)
                left = view1!!.width - view!!.width - AppUtils.dp2px(15.0f)
            }
            else -> {
                top = if (view1 != null) view1.height - view!!.height - AppUtils.dp2px(15.0f) else 0
                left = view1!!.width - view!!.width - AppUtils.dp2px(15.0f)
            }
        }
        // The current code is removed before the random pick, so the view moves to a different
        // corner each time.
        val styles = arrayListOf("1", "2", "3", "4")
        styles.remove(layoutStyle)
        layoutStyle = styles[Random.nextInt(0, styles.size)]
        params.setMargins(NumberUtils.toInt(left), NumberUtils.toInt(top), 0, 0)
        view!!.layoutParams = params
    }

    /**
     * Removes the current ad page: it reports the close, stops the countdown, unlocks scrolling,
     * deletes the entry, rebuilds the adapter, and selects the page again 500 ms later. Example:
     * closing index 11 of 12 leaves 11 items, so currentPosition becomes 10.
     */
    private fun onCloseAdPressed() {
        AppInitializer.reportAction(
            NewActionModel(
                actionType = ActionTypeEnum.CLICK_303.value,
                pageName = PageNameEnum.ADS_PAGE.value,
                moduleName = ModuleNameEnum.ADS_DETAILS.value,
                buttonName = ButtonNameEnum.CLOSE_GUANGGAO.value,
                adType = AdManager.findDrawAd.adType,
                adId = AdManager.findDrawAd.adUnitIdentifier,
                adNetworkId = AdManager.findDrawAd.adUnitCode,
            )
        )
        adAnimator?.cancel()
        binding.viewPager.enableScroll()
        // 移除当前广告页并刷新列表
        compilations.removeAt(currentPosition)
        pagerAdapter = FindAdapter(compilations, getBaseActivity()!!)
        binding.viewPager.adapter = pagerAdapter
        if (currentPosition > compilations.size - 1) {
            currentPosition = compilations.size - 1
        }
        binding.viewPager.currentItem = currentPosition
        binding.viewPager.postDelayed({ selectPosition(currentPosition, 0) }, 500)
    }

    /**
     * Runs at most once per ad or VIP change event because the flag is cleared first. Only a list
     * that still holds ad pages triggers a config refetch, after which the ads are removed if the
     * draw ad is off or the user is real VIP.
     */
    private fun removeAdsIfDisabled() {
        if (needRefresh) {
            needRefresh = false
            if (compilations.any { it.compilationInfo == null }) {
                AdManager.fetchAdConfig(callback = {
                    if (!AdManager.findDrawAd.advertisementStatus || UserManager.memberInfo.isRealVip) {
                        rebuildAdapter()
                    }
                })
            }
        }
    }

    /**
     * Adds this session's seconds to the total persisted under "video_times"; a stored 0 resets
     * the in-memory sum first. Example: stored 300 plus a session of 40 gives 340. totalWatchTime
     * is not reset here; callers reset it after reporting.
     */
    private fun recordVideoTime() {
        // 总播放时长
        if (UserPrefs.getInt("video_times") == 0) {
            PublicInfo.videoTimesSecondsCount = 0L
        }
        PublicInfo.videoTimesSecondsCount = PublicInfo.videoTimesSecondsCount + totalWatchTime
        UserPrefs.putInt("video_times", PublicInfo.videoTimesSecondsCount.toInt())
    }

    /**
     * Event delegates are registered here, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerDelegate(EventCenter.EVENT_MARK_REFRESH) { _, _ ->
            refresh = true
        }

        // A full reload empties the same list the adapter holds, fetches again with the current
        // tabIndex, and runs onReload once the data is in.
        registerDelegate(EventCenter.EVENT_RELOAD_FIND) { _, _ ->
            currentPosition = 0
            compilations.clear()
            dataLoaded = false
            refresh = false
            fetchForYou {
                onReload()
            }
        }

        // Ad-state and VIP changes only set a flag, and removeAdsIfDisabled acts on it during the
        // next onReload.
        registerDelegates(
            intArrayOf(EventCenter.EVENT_AD_STATE_CHANGED, EventCenter.EVENT_VIP_CHANGED)
        ) { _, _ ->
            needRefresh = true
        }
        // Pause sets the manual flag, then onFirstLoad pauses the engine and marks the fragment
        // hidden.
        registerDelegate(EventCenter.EVENT_PAUSE_PLAY) { _, _ ->
            manualPaused = true
            onFirstLoad()
        }
        // Resume clears the manual flag and lets onReload restart playback.
        registerDelegate(EventCenter.EVENT_RESUME_PLAY) { _, _ ->
            manualPaused = false
            onReload()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Releases the engine asynchronously and stops the floating-view timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.releaseAsync()
        if (watchTimer != null) {
            watchTimer?.dispose()
            watchTimer = null
        }
    }

    /**
     * Pausing also sets isVisibility, which makes onPlaybackTime pause any playback that restarts
     * while the fragment is hidden.
     */
    override fun onPause() {
        super.onPause()
        if (player?.isShouldPlay == true) {
            player?.pause()
        }
        isVisibility = true
    }

    @SuppressLint("Recycle")
    override fun onResume() {
        super.onResume()
        // If data has not been loaded, load first
        if (pagerAdapter == null && isViewReady() && !dataLoaded) {
            // On the first resume with a view, the player is created before the fetch so that the
            // selectPosition calls in the callback find it. dataLoaded is set right after the
            // request is issued, so when the response arrives later, initPager does not start a
            // second fetch.
            initPlayer()
            isVisibility = false
            fetchForYou {
                onReload()
                fetchCompilationDetail(currentPosition) {
                    binding.viewPager.postDelayed({ selectPosition(0, playIndex) }, 200)
                }
            }
            dataLoaded = true
        }
        isVisibility = false
        // checkAds does its work only on its first call.
        checkAds()
    }

    fun getScrollAnimator(): ValueAnimator? {
        return scrollAnimator
    }

    fun getPlayer(): TTVideoEngine? {
        return player
    }

    fun isManualPaused(): Boolean {
        return manualPaused
    }

    /**
     * Pauses playback and marks the fragment hidden; the pause event also runs this.
     */
    override fun onFirstLoad() {
        super.onFirstLoad()
        if (player?.isShouldPlay == true) {
            player?.pause()
        }
        isVisibility = true
    }

    fun setScrollAnimator(animator: ValueAnimator?) {
        scrollAnimator = animator
    }

    fun setLastPageChangeTime(time: Long) {
        lastPageChangeTime = time
    }


    /**
     * 五秒后收起
     * @param holder
     */
    fun scheduleHideAd(holder: FindAdapter.ViewHolder?) {
        // Posts a runnable on the page's info container. After 5 s, and only while a context
        // exists, it starts a 500 ms animator from 28 dp to 0 and stores it as scrollAnimator so
        // selectPosition can cancel it. Each call replaces hideAdRunnable.
        if (holder == null) return
        hideAdRunnable = Runnable {
            context?.let {
                val animator = ValueAnimator.ofInt(AppUtils.dp2px(28f), 0).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                        }
                    })
                    addUpdateListener { }
                }
                animator.duration = 500
                scrollAnimator = animator
                scrollAnimator!!.start()
            }
        }
        holder.videoInfoContainer.postDelayed(hideAdRunnable, 5000)
    }

    /**
     * Timer that moves the floating view. Every playEpisode replaces it, and onDestroy disposes
     * it.
     */
    private var watchTimer: Disposable? = null

    /**
     * Reports a click on the current page, then opens the detail screen for the given id; a null
     * id does nothing. Autoplay after completion opens the next episode from the start, so
     * sequence 3 becomes 4 at time 0. Otherwise the current sequence opens at the engine's current
     * playback time, or 0 without a player.
     */
    fun trackPlay(id: String?, autoPlay: Boolean, showRecommend: Boolean? = false) {
        if (id != null) {
            AppInitializer.reportAction(
                NewActionModel(
                    "discovery_content_click",
                    collectionsId = compilations[currentPosition].compilationInfo?.compilationsId.toString(),
                    contentName = compilations[currentPosition].compilationInfo?.title,
                    autoClick = if (autoPlay) "1" else "2"
                )
            )
            var episode = currentPlayEpisode?.sequence ?: 0
            if (autoPlay) {
                episode += 1
            }
            val current =
                if (autoPlay || player == null) 0 else player!!.currentPlaybackTimeAsync
            PlayDetailsActivity.start(
                getBaseActivity()!!, id, episode, current, 2, openListDialog = showRecommend
            )
        }
    }

    /**
     * Runs on return to the page. It reuses a cached draw ad and marks the window secure, which
     * keeps its content out of screenshots. It then either resumes playback, or, after a return
     * from the detail screen, selects the page again so playback restarts and seeks.
     * removeAdsIfDisabled runs one second later.
     */
    override fun onReload() {
        super.onReload()
        if (NativeAdLoader.getAdCache()[AdManager.findDrawAd.adUnitCode] != null) {
            currentAd = NativeAdLoader.getAdCache()[AdManager.findDrawAd.adUnitCode]
        }
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )
        // A recordPosition over 1000 ms means the current video had already played, so resuming is
        // enough.
        if (recordPosition > 1000) {
            isVisibility = false
            if (!manualPaused && !player?.directUrl.isNullOrEmpty()) {
                val compilation = compilations.getOrNull(currentPosition)
                if (compilation?.compilationInfo != null) {
                    player?.play()
                }
            }
        } else {
            this.getBaseActivity()?.onBeforeRelease()
            isVisibility = false
            // 从详情页返回时重新定位到之前的进度
            if (VideoActions.returnFromDetail && VideoActions.getCurrentEpisode() != null) {
                needPlayNext = true
                selectPosition(currentPosition, playIndex)
                VideoActions.returnFromDetail = false
            } else if (!manualPaused && !player?.directUrl.isNullOrEmpty()) {
                val compilation = compilations.getOrNull(currentPosition)
                if (compilation?.compilationInfo != null) {
                    player?.play()
                }
            }
        }
        MiscUtils.postRunnable(1000L) {
            removeAdsIfDisabled()
        }
    }
}
