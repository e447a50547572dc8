package com.obvavex.base.view.activity

import app.adapter.CompilationPagerAdapter
import app.ads.AdManager
import android.animation.ObjectAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.EpisodeSelectDialog
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.Video
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.RetentionFloatManager
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.VideoActions
import com.obvavex.base.util.ImageLoader
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.widget.videoView.TikTokView
import com.ss.ttvideoengine.TTVideoEngine
import app.common.AppUtils
import app.binding.HomeCompilationBinding
import com.obvavex.base.event.EventCenter
import io.reactivex.disposables.Disposable
import app.playdetail.EpisodeUnlockController

class IAAPlayDetailsActivity : BaseActivity() {

    private var adapter: CompilationPagerAdapter? = null
    private var hasStarted: Boolean = false
    private var tikTokView: TikTokView? = null
    private var eventName: String = "RadReel_Lite_Android_video_Insert"
    private var objectAnimator: ObjectAnimator? = null
    private var videoEngine: TTVideoEngine? = null
    private var currentVideo: Video? = null
    private var currentIndex = 0

    private lateinit var compilationPresenter: EpisodeUnlockController
    private var isFullScreen = false
    private var bottomLayout: LinearLayout? = null
    private var adContainerHolder: CompilationPagerAdapter.ViewHolder? = null
    private var cornerPosition: String? = null
    private var isAdShowing = false

    private var compilationEntities: ArrayList<CompilationEntity> = ArrayList()
    private var compilation: Compilation? = null

    /**  视图绑定 */
    lateinit var binding: HomeCompilationBinding

    private var closeDisposable: Disposable? = null
    private var adDisposable: Disposable? = null

    private fun selectCurrentEpisode(activity: IAAPlayDetailsActivity) {
        activity.onEpisodeChanged(activity.currentIndex)
    }

    private fun showWebpAnimation(activity: IAAPlayDetailsActivity) {
        // No WebP animation while an ad is showing.
        if (activity.isAdShowing) return

        ImageLoader.enabled = false
        activity.tikTokView?.webpAnimation?.let {
            ImageLoader.loadImage(it, R.drawable.playdetails_webp, 8) { }
        }
    }

    private fun onLikeClick(video: Video, i: Int, activity: IAAPlayDetailsActivity, view: View) {
        PublicInfo.tempEnabled = true
        // Reports only when the video is not yet liked.
        if (!video.isLike) {
            AppInitializer.reportAction(
                NewActionModel(
                    slot = "video",
                    sceneId = "102",
                    postiondId = "${i + 1}",
                    sequence = sourceType.toString(),
                    seriesId = VideoActions.currentCompilation?.id.toString(),
                    contentId = VideoActions.currentEpisode?.id.toString(),
                    vipSymbol = (VideoActions.currentEpisode?.lockEpisode?.payNumber != null && VideoActions.currentEpisode?.lockEpisode?.payNumber!! > 0),
                )
            )
        }
        VideoActions.toggleVideoLike(
            isChange = false,
            video,
            likeText = activity.adContainerHolder?.likeText!!
        )
    }


    private fun onCollectClick(i: Int, activity: IAAPlayDetailsActivity, view: View) {
        // Clicks within 800 ms of the last allowed one under this key are ignored.
        if (!MiscUtils.isClickAllowed("collect_click", 800L)) return
        PublicInfo.tempEnabled = true
        AppInitializer.reportAction(
            NewActionModel(
                slot = "video",
                sceneId = "103",
                postiondId = "${i + 1}",
                sequence = sourceType.toString(),
                seriesId = VideoActions.currentCompilation?.id.toString(),
                contentId = VideoActions.currentEpisode?.id.toString(),
                vipSymbol = (VideoActions.currentEpisode?.lockEpisode?.payNumber != null && VideoActions.currentEpisode?.lockEpisode?.payNumber!! > 0),
            )
        )
        VideoActions.toggleCollect(
            isChange = false,
            VideoActions.currentCompilation?.id ?: 0,
            bingeWatchText = activity.adContainerHolder?.bingeText!!,
            callback = {
                activity.loadEpisodes(VideoActions.currentCompilation?.id.toString())
            }
        )
        EventCenter.instance().post(EventCenter.COLLECT_EVENT)
    }

    private fun onPlayerTouch(activity: IAAPlayDetailsActivity, view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.hasStarted = true
                // Cancels the pending close timer while a finger is down; lifting or cancelling
                // the touch starts the ad timer again.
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
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false
    }

    private fun onGestureTouch(detector: GestureDetector, view: View, event: MotionEvent): Boolean {
        MiscUtils.logMarker("setOnTouchListener")
        return detector.onTouchEvent(event)
    }

    private fun hideInfoAd() {
        // The info ad container is hidden only when the active banner ad is enabled.
        if (AdManager.activeBannerAd.enable) {
            binding.flInfoAd.visibility = View.GONE
        }
    }

    private fun initAdapter() {
        // Item codes: 0 opens episode selection, 1 the recommend dialog, 2 the more dialog and 3
        // an ad.
        adapter = CompilationPagerAdapter(true, compilationEntities, this@IAAPlayDetailsActivity, onItemClick@{ element ->
            if (element == 0) {
                if (!MiscUtils.isClickAllowed("Video_list_dialog")) return@onItemClick
                // Playback pauses before the episode dialog opens.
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
                            if (t.episode != null && t.episode?.id == VideoActions.currentCompilation!!.episodicDramas[if (integer >= VideoActions.currentCompilation!!.episodicDramas.size) VideoActions.currentCompilation!!.episodicDramas.size - 1 else integer].id) arrayList.add(t)
                        }
                        // Expects at least one loaded entity to hold the chosen episode;
                        // arrayList[0] throws when none matches.
                        val indexOf = l.indexOf(arrayList[0])
                        // The pager moves first and onEpisodeChanged then runs directly with the
                        // same index, so playback follows the selected page.
                        binding.viewPager.setCurrentItem(indexOf)
                        onEpisodeChanged(indexOf)
                    },
                    {
                        onAddToList()
                    }
                )
            } else if (element == 1) {
                compilationPresenter.showRecommendDialog(currentIndex)
            } else if (element == 2) {
                showMoreDialog()
            } else if (element == 3) {
                showAd()
            }
        }) {
            true
        }
    }

    private fun loadAd(isFullScreen: Boolean, viewHolder: CompilationPagerAdapter.ViewHolder?) {
        this.isFullScreen = isFullScreen
        tikTokView?.setControlsHidden(isFullScreen)
        bottomLayout?.isVisible = !isFullScreen
        // Both timers are disposed before one is restarted, so at most one of them runs after a
        // mode switch.
        closeDisposable?.dispose()
        closeDisposable = null
        adDisposable?.dispose()
        adDisposable = null
        PublicInfo.tempEnabled = false
        // Full screen shows the watermark and runs the progress timer; otherwise the ad timer runs
        // and the watermark is hidden.
        if (isFullScreen) {
            cornerPosition = "1"
            viewHolder?.watermarkImage?.visibility = View.VISIBLE
            startProgressTimer()
        } else {
            startAdTimer()
            viewHolder?.watermarkImage?.visibility = View.GONE
        }
        // The retention float shows only outside full screen.
        RetentionFloatManager.isVisible = !isFullScreen
        refreshPlayerState()
    }
    private fun applyVipPadding() {
        // Only real VIP members get 30 dp of top padding and 40 dp of bottom padding.
        if (UserManager.memberInfo.isRealVip) {
            binding.viewPager.setPadding(0, AppUtils.dp2px(30f), 0, AppUtils.dp2px(40f))
        }
    }

    companion object {
        /**
         * Kept in the companion object, so every instance shares one value.
         */
        private var sourceType = 1
    }

}
