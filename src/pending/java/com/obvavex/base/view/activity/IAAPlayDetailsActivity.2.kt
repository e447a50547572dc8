package com.obvavex.base.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.view.GestureDetector
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.CompilationPagerAdapter
import app.ads.AdManager
import app.api.AppApi
import app.api.ContentApi
import app.binding.HomeCompilationBinding
import app.common.ResultCallback
import app.network.ResultObserver
import app.playdetail.EpisodeUnlockController
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.EpisodeSelectDialog
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.Episode
import com.obvavex.base.model.NextFakeIdInfo
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.Video
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.VideoActions
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.widget.videoView.TikTokView
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.source.DirectUrlSource
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IAAPlayDetailsActivity : BaseActivity() {

    private var eventName: String = "DemoApp_Lite_Android_video_Insert"

    lateinit var binding: HomeCompilationBinding
    private var currentEpisodeIndex = 0
    private var lastPlayTime: Long = 0
    private var isLoading = false
    private var sourceType: Int = 1
    private var currentPlayId = ""
    private var compilationBeans: MutableList<PlayDetailCompilationsBean>? = ArrayList()

    private var hasPendingVideoSwitch = false



    private var followUpView: TextView? = null

    private var videoEngine: TTVideoEngine? = null
    private var currentIndex: Int = 0
    private var compilationEntities: ArrayList<CompilationEntity> = arrayListOf()
    private var adapter: CompilationPagerAdapter? = null
    private var compilationIndex = 0
    private var surfaceView: SurfaceView? = null
    private var currentVideo2: Video? = null
    private var directUrlSource: DirectUrlSource? = null
    private var hasStarted = false
    private var elapsedWatchMillis = 0L

    private var tikTokView: TikTokView? = null

    private var bottomLayout: LinearLayout? = null
    private var objectAnimator: ObjectAnimator? = null
    private var valueAnimator: ValueAnimator? = null
    private var isFullScreen = false
    private var compilation: Compilation? = null
    private var isAdShowing = false
    private var adContainerHolder: CompilationPagerAdapter.ViewHolder? = null
    private var isAdLoaded: Boolean = false

    private lateinit var compilationPresenter: EpisodeUnlockController

    private var nextFakeIdInfo: NextFakeIdInfo?= null


    /**
     * Rebuilds the pager without advert entries and reselects an episode. Advert entries are
     * filtered out first, so the adapter only ever holds episodes after this runs.
     */
    private fun updateCompilationList() {

        var index = 0

        try {
            when {
                // The position comes from the sequence of the first episode found at currentIndex,
                // currentIndex+1 or currentIndex+2. getOrNull keeps out-of-range slots from
                // throwing. If none of the three holds an episode, index stays 0.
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
        compilationEntities.filter { !it.isTypeAdvert }.apply {
            list.addAll(this)
        }
        compilationEntities = arrayListOf()
        compilationEntities.addAll(list)
        initAdapter()
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = index
        MiscUtils.logMarker("deleteDrawAd$index")
        // onEpisodeChanged runs 500 ms later, after the new adapter and current item have been
        // set.
        binding.viewPager.postDelayed({

            onEpisodeChanged(index)

        }, 500)
    }

    /**
     * VIP members never see the bottom frame. Padding is applied when the banner ad is off or the
     * user is VIP. When draw ads are on for a non-VIP user, the lock state is refreshed only if an
     * ad had loaded and the lock frame is showing. isAdLoaded is then cleared. In every other
     * case, advert entries are removed from the pager.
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

        val activeBannerAd = adConfigInfo.activeBannerAd.advertisementStatus

        if (!activeBannerAd || memberInfo.memberInfo.isRealVip) {
            activity.applyVipPadding()
        }

        val isShow = adConfigInfo.compilationDrawAd.advertisementStatus

        if (isShow && !memberInfo.memberInfo.isRealVip) {
            if (activity.isAdLoaded) {
                if (activity.binding.lockFrame.visibility == View.VISIBLE) {
                    activity.compilationPresenter.refreshLockState()
                }
            }
            activity.isAdLoaded = false
        } else {
            activity.updateCompilationList()
        }
    }


    private fun loadEpisodes(fakeId: String) {
        AppApi.getCompilationsList(fakeId, object : ResultObserver<PageResult<PlayDetailCompilationsBean>>() {
            override fun handleResult(
                result: PageResult<PlayDetailCompilationsBean>,
            ) {
                handleEpisodesResult(result)
            }
        })
    }


    /**
     * zip fires once both requests have emitted. The progress dialog is dismissed only inside zip.
     * Neither emitter calls onComplete or onError.
     */
    @SuppressLint("CheckResult")
    private fun loadPlayData(callback: ResultCallback<Void>) {
        showProgressDialog()
        val compilationObservable =
            Observable.create(ObservableOnSubscribe<Compilation> { emitter ->
                ContentApi.getCompilationDetail(
                    this@IAAPlayDetailsActivity.currentPlayId,
                    object : ResultObserver<Compilation>() {
                        override fun handleResult(result: Compilation) {
                            emitter.onNext(result)
                        }
                    }
                )
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val episodesObservable = Observable.create(ObservableOnSubscribe<List<Episode>> { emitter ->
            ContentApi.getMovieStateRes(
                this@IAAPlayDetailsActivity.currentPlayId,
                object : ResultObserver<List<Episode>>() {
                    override fun handleResult(result: List<Episode>) {
                        emitter.onNext(result)
                    }
                }
            )
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // Ads are refreshed as soon as the requests start, without waiting for their results.
        refreshAds(true)

        Observable.zip(compilationObservable, episodesObservable) { compilation2, episodes ->
            dismissProgressDialog()
            VideoActions.currentCompilation =
                compilation2

            this@IAAPlayDetailsActivity.loadEpisodes(compilation2.id.toString())
            VideoActions.currentCompilation!!.episodicDramas = episodes
            this@IAAPlayDetailsActivity.loadEpisodeList()

            // The caller's callback runs only after the unlock state has been fetched.
            this@IAAPlayDetailsActivity.compilationPresenter.fetchUnlockState {
                callback.onResult(null)
            }

            // 如果需要则弹出剧集列表
            if (this@IAAPlayDetailsActivity.hasPendingVideoSwitch || this@IAAPlayDetailsActivity.isLoading) {
                this@IAAPlayDetailsActivity.compilationPresenter
                    .fetchUnlockState {

                        val episodeSelectDialog = EpisodeSelectDialog(this@IAAPlayDetailsActivity)


                        episodeSelectDialog.showEpisodes(
                            this@IAAPlayDetailsActivity.currentEpisodeIndex,
                            {
                                this@IAAPlayDetailsActivity.binding.viewPager.currentItem = it
                                this@IAAPlayDetailsActivity.onEpisodeChanged(it)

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
     * finish() does not return from this method, so the remaining extras are still read when the
     * id is blank.
     */
    private fun parseIntent(intent: Intent?) {
        currentPlayId = intent?.getStringExtra("fakeId") ?: ""
        if (currentPlayId.isBlank()) {
            showToastIfAlive("\u8be5\u5408\u96c6\u4e0d\u5b58\u5728")
            finish()
        }

        currentEpisodeIndex = intent?.getIntExtra("position", -1) ?: -1
        lastPlayTime = intent?.getLongExtra("currentTime", 0L) ?: 0L
        sourceType = intent?.getIntExtra("sourceFrom", 1) ?: 1
        isLoading = intent?.getBooleanExtra("showTotal", false) ?: false
        hasPendingVideoSwitch = intent?.getBooleanExtra("openListDialog", false) ?: false

        // A missing "position" extra defaults to -1. In that case the saved watch position is used
        // when it is above 0, otherwise episode 0.
        if (currentEpisodeIndex <= -1){
            currentEpisodeIndex = if (VideoActions.getWatchPosition(currentPlayId) > 0) VideoActions.getWatchPosition(currentPlayId) else 0
        }
    }

    /**
     * Forward navigation passes sourceFrom 11 and backward passes 12, both to nextFakeIdInfo's id.
     * This activity finishes even when there is no next id.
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
     * Beans without a videoFakeId get an empty playUrl right away. Other beans get playUrl only
     * when getVideoDetail answers, so it can still be unset when read.
     */
    private fun handleEpisodesResult(result: PageResult<PlayDetailCompilationsBean>) {

        compilationBeans = result.body as MutableList<PlayDetailCompilationsBean>
        compilationBeans?.let {
            for (t in it) {

                if (t.videoFakeId == null) {
                    t.playUrl = ""
                }else{
                    AppApi.getVideoDetail(t.videoFakeId!!, object : ResultObserver<Video>() {
                        override fun handleResult(result: Video) {
                            t.playUrl = result.playerUrl ?: ""
                        }
                    })
                }
            }
        }
    }


    /**
     * A blank URL schedules selectCurrentEpisode again after 500 ms and plays nothing now. The
     * engine and compilation checks come after that retry.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun playVideo(i: Int, video: Video) {

        val videoUrl = video.playerUrl

        if (videoUrl.isNullOrBlank()) {
            MiscUtils.postRunnable(500) {
                selectCurrentEpisode(this@IAAPlayDetailsActivity)
            }
            return
        }

        if (videoEngine == null || VideoActions.currentCompilation == null) return

        // The engine is stopped before the surface is moved and rebound to another page.
        videoEngine?.stop()

        tikTokView = adContainerHolder?.tiktokView

        VideoPreloader.apply {
            // A View can only have one parent. The surface is detached here so addView on the new
            // container does not throw.
            removeFromParent(surfaceView)
            cancelAll()
        }
        Analytics.trackEvent(
            "Ume_VideoExposure", hashMapOf(
                Pair(
                    "Umk_VideoName", "${VideoActions.currentCompilation?.title}"
                ),
                Pair(
                    "Umk_VideoID", "${VideoActions.currentCompilation?.id}"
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
        // When no source can be built, directUrlSource keeps the previous video's source.
        if (VideoPreloader.createVideoSource(video) != null) {
            directUrlSource = VideoPreloader.createVideoSource(video)
        }

        // Index 0 places the surface below the container's other children.
        adContainerHolder?.container?.addView(surfaceView, 0)
        adContainerHolder?.tiktokView?.bindEngine(videoEngine!!, video.videoId)
        isAdShowing = false

        // Counts every play that gets past the guards above.
        compilationIndex++

        if (videoUrl!!.isNotEmpty()) {
            directUrlSource?.let {
                setVideoSource(it)
            }

            binding.viewPager.postDelayed({
                showWebpAnimation(this@IAAPlayDetailsActivity)
            }, 400)

        }

        loadAd(isFullScreen, adContainerHolder)

        // A null favoriteNum shows as 0.
        adContainerHolder?.likeText?.text = MiscUtils.formatCountCompact(video.favoriteNum?.toInt() ?: 0)

        adContainerHolder?.likeText?.isSelected = video.isLike

        adContainerHolder?.likeText?.setOnClickListener {
            videoLike(video, i)
        }

        followUpView = adContainerHolder?.bingeText

        adContainerHolder?.bingeText?.isSelected =
            VideoActions.currentCompilation?.subscribe == true
        adContainerHolder?.bingeText?.setOnClickListener {
            videoCollect(i)
        }

        bottomLayout = adContainerHolder?.otherLayout

        // If the engine has no duration, 1 is formatted instead.
        tikTokView?.totalTimeView?.text =
            MiscUtils.formatDuration(videoEngine?.duration ?: 1)

        tikTokView?.seekBar?.setOnTouchListener { view, event ->
            onPlayerTouch(this@IAAPlayDetailsActivity, view, event)
        }


        MiscUtils.logMarker("gestureDetector")
        // A new GestureDetector is created each time a video plays, bound to the current
        // tikTokView.
        val gestureDetector = GestureDetector(activityContext, GestureListener())
        MiscUtils.logMarker(tikTokView.toString())
        tikTokView?.setOnTouchListener { view, event ->

            onGestureTouch(gestureDetector, view, event)
        }

        loadAd(isFullScreen, adContainerHolder)

    }


}
