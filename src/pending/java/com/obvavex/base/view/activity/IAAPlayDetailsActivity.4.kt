package com.obvavex.base.view.activity

import android.animation.ObjectAnimator
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.Video
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.VideoActions
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.PlayState
import com.obvavex.base.widget.videoView.TikTokView
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import app.adapter.CompilationPagerAdapter
import app.api.AppApi
import ads.AdManager
import app.binding.HomeCompilationBinding
import app.glide.util.GlideUtil
import resource.ResUtils
import rx.RxObservable
import schedulers.RxSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Full-screen playback screen for one compilation. A single TTVideoEngine renders into a
 * SurfaceView and is driven by the ViewPager2 index held in currentIndex.
 */
class IAAPlayDetailsActivity : BaseActivity() {
    private var followUpView: TextView? = null
    private var objectAnimator: ObjectAnimator? = null
    private var elapsedWatchMillis = 0L

    var videoEngine: TTVideoEngine? = null
    private var surfaceView: SurfaceView? = null

    lateinit var binding: HomeCompilationBinding

    private var currentVideo: Video? = null

    private var surfaceReady = false
    private var countdownFinished = false

    private var currentPlayId = ""

    var currentIndex = 0
    private var isFullScreen = false
    private var lastPlayTime: Long = 0L
    private var currentEpisodeIndex = 0

    private var compilation: Compilation? = null

    var compilationEntities = ArrayList<CompilationEntity>()
    private var adapter: CompilationPagerAdapter? = null
    var feedbackHolder: CompilationPagerAdapter.ViewHolder? = null
    private var containerLayout: LinearLayout? = null
    private var tikTokView: TikTokView? = null

    private var isLoading = false

    /**
     * Builds the engine and its surface, and wires the callbacks. It expects binding and
     * compilationEntities to be set before any callback fires.
     */
    private fun initPlayer() {
        videoEngine = TTVideoEngine(this@IAAPlayDetailsActivity, 0)
        surfaceView = SurfaceView(this@IAAPlayDetailsActivity)
        surfaceView?.holder?.apply {
            // 设置一个回调接口
            addCallback(object : SurfaceHolder.Callback {
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    MiscUtils.logI("surfaceView : surfaceChanged")
                }

                // A source stored in directUrlSource before the surface existed is played here. It
                // is cleared afterwards so that a later surface re-creation does not restart it.
                override fun surfaceCreated(holder: SurfaceHolder) {
                    surfaceReady = true
                    videoEngine?.setSurfaceHolder(holder)
                    directUrlSource?.let { urlSource ->
                        videoEngine?.setStrategySource(urlSource)
                        videoEngine?.play()
                        directUrlSource = null
                    }
                }

                // The holder is detached because the surface is about to be released. surfaceReady
                // lets other code tell whether rendering is possible.
                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    MiscUtils.logI("surfaceView : surfaceDestroyed")
                    surfaceReady = false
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
                // This fires only when the reported value is exactly 10, not for every update past
                // it. An update that skips 10 never triggers onBufferReady or the preload.
                if (percent == 10) {
                    onBufferReady()
                    // The first compilation's video is preloaded only when there are more than
                    // three compilations.
                    if (compilations.size > 3) {
                        if (compilations[0].video != null) {
                            VideoPreloader.preload(compilations[0].video)
                        }
                    }
                }
            }

            override fun onCompletion(engine: TTVideoEngine?) {
                super.onCompletion(engine)
                // The body changes views and starts Rx timers, so it is posted to the UI thread.
                runOnUiThread {
                    reportEvent("RadReel_Lite_Android_video_Insert")
                    resetPlaybackState()
                    // An episode counts as completed at 80% of its duration or more. For example,
                    // a 60-second duration needs 48 watched seconds. The watch counter is cleared
                    // only in that case.
                    if (watchedSeconds >= durationSeconds * 0.8) {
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
                            playDuration = sessionId,
                            compilationsId = VideoActions.getCurrentCompilation()?.id.toString(),
                            episodeId = VideoActions.getCurrentEpisode()?.id.toString()
                        ))
                    // This reports the accumulated watch time and then zeroes lastPlayTime, so the
                    // next play session counts from zero. The pause branch follows the same order.
                    AppApi.reportWatchTime(sessionId.toString())
                    lastPlayTime = 0L
                    // On the last episode, a non-blank next fakeId shows the "select next" overlay
                    // with a countdown. Without one, the current direct URL is replayed if it is
                    // non-empty.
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
                            timerDisposable = RxObservable.interval(0L, 1L, TimeUnit.SECONDS)
                                .compose(RxSchedulers<Long>())
                                .subscribe { time ->
                                    binding.viewPager2.ˊ()
                                    // interval(0, 1) emits 0 at once, so the label shows 3, 2, 1,
                                    // 0. At the fifth tick (time = 4) remaining is -1, the
                                    // countdown ends and the timer disposes itself.
                                    val remaining = 3 - time
                                    if (remaining < 0) {
                                        binding.viewPager2.ᴵ()
                                        countdownFinished = true
                                        timerDisposable?.dispose()
                                    } else {
                                        SpanUtils.with(binding.viewSelectNext.tvRecommendTime)
                                            .ʻ(ResUtils.getString(R.string.playdetails_recommend_for_you))
                                            .ʻ(remaining.toString())
                                            .ˆ()
                                            .ˎ(ResUtils.getColor(R.color.white))
                                            .ʻ("s")
                                            .ˎ(ResUtils.getColor(R.color.white))
                                            .ʾ()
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
                                // Tapping the recommendation clears countdownFinished.
                                countdownFinished = false
                            }
                            binding.viewSelectNext.tvClose.setOnClickListener {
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
                                // Replay also clears countdownFinished.
                                countdownFinished = false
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
                        // On any episode before the last, completion moves the pager to the next
                        // page with animation and notifies the episode change.
                        currentIndex = currentIndex + 1
                        binding.viewPager2.ˑˑ(currentIndex, true)
                        onEpisodeChanged(currentIndex)
                    }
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
                // getOrNull covers an index outside the list. Playback is paused whenever the
                // current page has no episode.
                if (compilationEntities.getOrNull(currentIndex)?.episode == null) {
                    videoEngine?.pause()
                }
                if (videoEngine != null) {
                    // Both values must use the same unit to give 0–100. For example, 15000 of
                    // 60000 gives 25.
                    tikTokView?.seekBar?.progress = (second.toFloat() / videoEngine!!.duration * 100).toInt()
                }
                tikTokView?.curTimeView?.text = MiscUtils.getFormatTime(second)
                // The range is inclusive and checked on every update, so preload can be requested
                // several times while the position stays inside 3000..4000.
                if (second in 3000..4000) {
                    VideoPreloader.preload(drama)
                }
            }

            override fun onError(error: com.ss.ttvideoengine.utils.Error?) {
                super.onError(error)
                AppApi.reportCrash(
                    stage = 2,
                    scope = "video-error",
                    message = "url : ${videoEngine?.directUrl} error: $error",
                    deviceId = TTVideoEngine.getDeviceID()
                )
                MiscUtils.logI("播放报错：$error")
            }

            override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
                super.onPlaybackStateChanged(engine, playbackState)
                // 处理状态改变 playbackState：0 重置/1 播放/2 暂停
                when (playbackState) {
                    0 -> tikTokView?.reset()

                    1 -> {
                        val ep = compilationEntities.getOrNull(currentIndex)
                        // When the episode has no sequence, the page index stands in for it in the
                        // lock check.
                        if (!isEpisodeLocked(
                                ep?.episode?.sequence ?: currentIndex, ep?.episode?.id
                            )
                        ) {
                            if (ep?.episode != null) {
                                VideoActions.setCurrentEpisode(ep.episode)
                                VideoActions.prepareAndPlay(
                                    videoId = VideoActions.getCurrentEpisode()!!.videoId,
                                    attemptId = VideoActions.getCurrentEpisode()!!.id
                                )
                            }
                            MiscUtils.logI("startPlay actionType:3  ${VideoActions.getCurrentEpisode()!!.id}")
                            AppInitializer.reportAction(
                                NewActionModel(
                                    contentType = "video", actionType = "3", episodeNumber = (currentIndex + 1).toString(),
                                    viewTime = (System.currentTimeMillis() - loadStartTime).toString(),
                                    session = getSession().toString(),
                                    compilationsId = VideoActions.getCurrentCompilation()!!.id.toString(),
                                    episodeId = VideoActions.getCurrentEpisode()!!.id.toString(),
                                    isAdvEpisode = VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber != null && VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber!! > 0)
                            )
                        }
                        // The cover is hidden on every start, locked or not, so frames are not
                        // hidden behind it.
                        feedbackHolder?.coverView()?.visibility = View.GONE


                        // The interstitial is requested only while isAdShown is false, the user is
                        // not a real VIP, and ads are enabled in AdManager's config.
                        if (!isAdShown && !UserManager.userInfo.isRealVip && AdManager.getConfig().advertisementStatus) {
                            adPending = true
                            showInterstitialAd()
                        }


                        compilationPresenter.onVideoStart()
                        PlayState.setVideoPlaying(true)

                        tikTokView?.webpAnimation?.visibility = View.GONE
                        tikTokView?.playBtn?.setImageResource(R.mipmap.base_ic_pause)
                        compilation = VideoActions.getCurrentCompilation()

                        // Any earlier playDisposable is dropped before onPlayStarted.
                        playDisposable?.let {
                            it.dispose()
                            playDisposable = null
                        }
                        onPlayStarted()

                        // Integer division truncates, so a duration of 90500 gives 90.
                        totalSeconds = (videoEngine?.duration ?: 0) / 1000
                        // The previous ticker is disposed first. Otherwise two tickers would both
                        // advance lastPlayTime and elapsedWatchMillis every second.
                        countdownDisposable?.dispose()
                        countdownDisposable = null
                        countdownDisposable = RxObservable.interval(0L, 1L, TimeUnit.SECONDS)
                            .compose(RxSchedulers<Long>())
                            .subscribe { _ ->
                                lastPlayTime = sessionId + 1
                                elapsedWatchMillis = watchedSeconds + 1
                            }

                        // A pending seek is applied only when it lies inside the duration. It is
                        // then reset to 0 so it applies once.
                        if (seekPosition != 0L && seekPosition < (videoEngine?.duration ?: 0)) {
                            videoEngine?.seekTo(seekPosition.toInt(), null)
                        }
                        seekPosition = 0L
                        // 页面可见、未锁定且未被用户暂停时继续播放
                        if (!isPageVisible || binding.flLock.visibility == View.VISIBLE || isUserPaused) {
                            videoEngine?.pause()
                        }
                    }

                    // On pause, the per-second ticker and playDisposable are stopped, and the
                    // watch time for this session is reported.
                    2 -> {
                        tikTokView?.playBtn?.setImageResource(R.mipmap.base_ic_play)
                        playDisposable?.let {
                            it.dispose()
                            playDisposable = null
                        }
                        resetPlaybackState()

                        if (countdownDisposable != null) {
                            countdownDisposable?.dispose()
                        }
                        AppInitializer.reportAction(
                            NewActionModel(
                                contentType = "video", actionType = "152", episodeNumber = (currentIndex + 1).toString(),
                                playDuration = sessionId,
                                compilationsId = VideoActions.getCurrentCompilation()?.id.toString(),
                                episodeId = VideoActions.getCurrentEpisode()?.id.toString()
                            ))
                        AppApi.reportWatchTime(sessionId.toString())
                        lastPlayTime = 0L
                        // playDuration is whole seconds since playedTime. For example, 12500 ms
                        // gives 12.
                        AppInitializer.reportAction(
                            NewActionModel(
                                contentType = "video", actionType = "108", episodeNumber = (currentIndex + 1).toString(),
                                playDuration = (System.currentTimeMillis() - playedTime) / 1000,
                                session = getSession().toString(),
                                compilationsId = VideoActions.getCurrentCompilation()?.id.toString(),
                                episodeId = VideoActions.getCurrentEpisode()?.id.toString(),
                                isAdvEpisode = VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber != null && (VideoActions.getCurrentEpisode()?.lockEpisode?.payNumber ?: 0) > 0)
                        )
                    }
                }
            }

        })

        // The screen stays on while the surface is shown.
        surfaceView?.keepScreenOn = true
    }
}
