package com.obvavex.base.view.activity

import adapter.CompilationAdapter
import app.ads.AdManager
import app.ads.NativeAdLoader
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.SurfaceView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.obvavex.base.R
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.AdDialog
import com.obvavex.base.dialog.ConfirmDialog2
import com.obvavex.base.dialog.VipRemindDialog
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.Video
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.module.VideoActions
import com.obvavex.base.util.MiscUtils
import com.ss.ttvideoengine.TTVideoEngine
import com.torvolia.nativead.api.NativeAd
import kotlin.jvm.internal.Ref
import presenter.CompilationPresenter

class IAAPlayDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Held in the companion object, so the value is shared by every instance of this screen.
         */
        private var sourceType = 1
    }

    private var nativeAd: NativeAd? = null
    private var adView: View? = null
    private var cachedNativeAd: NativeAd? = null
    private var valueAnimator: ValueAnimator? = null
    private var objectAnimator: ObjectAnimator? = null
    private var isMuted = false
    private var hasLoaded = false
    private lateinit var compilationPresenter: CompilationPresenter
    private var isDrawAdOpen = false
    private var adContainerHolder: CompilationAdapter.ViewHolder? = null
    private var isAdInfoOpen = false
    private var isPrepared = false
    private var videoEngine: TTVideoEngine? = null
    private var surfaceView: SurfaceView? = null
    private var compilation: Compilation? = null
    private var isPlayCompleted = false
    private var adapter: CompilationAdapter? = null
    private var currentIndex = 0
    private var currentVideo: Video? = null
    private var textView: TextView? = null
    private var currentPlayId = ""
    private var compilationEntities = ArrayList<CompilationEntity>()
    private var compilationBeans: List<PlayDetailCompilationsBean> = ArrayList()
    private var lastPosition = -1

    fun showH5AdDialog() {
        val h5AdEntity = AdManager.currentH5Ad
        // The dialog and its report happen only when a current H5 ad exists.
        if (h5AdEntity != null) {
            AdDialog(this, h5AdEntity) { b -> onH5AdDialogResult(this, h5AdEntity, b) }.showSafely()

            // 上报H5幕间弹窗展示埋点
            AppInitializer.reportAction(NewActionModel("incomplete_h5_pop_up_show", popupType = "2"))
        }
    }

    fun updateAdState(bindAdState: Boolean, showBigAd: Boolean?) {
        val adPageConfig = AdManager.afterIntsH5
        // An ad page needs both the caller's flag and the config to be enabled. For H5 ads, a
        // current H5 ad must also exist.
        var isAdPage = bindAdState
        var currentType: H5AdEntity? = null
        if (isAdPage) {
            isAdPage = adPageConfig.enable
            // H5广告需有可展示的H5内容
            if (adPageConfig.isH5Ad) {
                currentType = AdManager.currentH5Ad
                isAdPage = currentType != null
            }
        }

        // The big ad is shown only on an ad page, and a null showBigAd counts as false.
        adContainerHolder?.bindAdState(isAdPage, showBigAd == true && isAdPage, adPageConfig, currentType)

        if (isAdPage) {
            // The engine is paused only while it is meant to play. Leaving an ad page always
            // resumes playback.
            if (videoEngine?.isShouldPlay() == true) {
                videoEngine?.pause()
            }
        } else {
            videoEngine?.play()
        }

        binding.viewPager.updateAdOverlay(true, !isAdPage)
    }

    fun showMoreDialog() {
        if (!MiscUtils.loadFlag("Video_more_dialog")) return
        videoEngine?.let {
            it.pause()
            isMuted = true
        }

        // The same flag is shared by the confirm callback and the dismiss listener, so the dismiss
        // handler can tell whether the dialog led to a jump.
        val isJump = Ref.BooleanRef()
        val dialog = ConfirmDialog2(this)
        dialog.showConfirm { b -> onMoreDialogResult(this, isJump, b) }
        dialog.setOnDismissListener { di -> onMoreDialogDismiss(isJump, this, di) }
    }

    fun showVipReminder(targetPos: Int) {
        // The expiration time is saved before the dialog is shown, which ties this reminder to the
        // current expiry.
        UserPrefs.saveVipRemindTime(UserManager.memberInfo.expirationTime)
        AppInitializer.reportAction(NewActionModel("membership_expiration_reminder_show"))

        VipRemindDialog(this).showRenewDialog { b -> onVipRemindResult(this, targetPos, b) }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun onEpisodeChanged(currentCurIndex: Int) {
        lastPosition = -1
        adapter?.let {
            // Keeps the pager inside the adapter's valid range before the current item is used.
            val clampPosition = it.clampPosition(binding.viewPager.currentItem)
            if (binding.viewPager.currentItem != clampPosition) {
                binding.viewPager.currentItem = clampPosition
            }
        }
        MiscUtils.logMarker("startPlay: tar Pos :${currentCurIndex} , curPos :${currentIndex}")
        binding.flCloseAd.isGone = true
        binding.ivCloseAdTriangle.isGone = true
        binding.tvCloseAd.isGone = true
        binding.vClose.isGone = true

        binding.layoutVideoBottom.videoBottomVipScroll.isGone = true
        // With an expired membership, nothing is played. The target position is passed to the
        // reminder so its result can continue to that episode.
        if (hasExpiredVip()) {
            showVipReminder(currentCurIndex)
            return
        }
        if (!compilationPresenter.checkEpisodeLock(currentCurIndex) && videoEngine != null) {
            // 免广告时长已过且列表中还没有广告时，插入广告后重新定位到当前集
            if (!UserManager.memberInfo.isRealVip) {
                // The draw-ad free period counts as set only when its end time is non-zero; once
                // the current time passes it and the list still has no advert entry, ads are
                // inserted once. Resetting the end time to 0 stops this branch from running again.
                if (AdManager.compilationDrawAd.advertisementStatus && AdManager.compilationDrawAdFreeTime != 0L && System.currentTimeMillis() > AdManager.compilationDrawAdFreeTime) {
                    if (compilationEntities.none { it.isTypeAdvert }) {
                        val intValue = VideoActions.currentCompilation!!
                        if (intValue.episodicDramas.size > AdManager.compilationDrawAd.nativeDrawConfig.startPosition) {
                            AdManager.compilationDrawAdFreeTime = 0L

                            loadEpisodeList()
                            // 找到原集数对应的compilationEntity
                            val originalCompilationEntity = compilationEntities.firstOrNull { compilationEntity ->
                                val episode = compilationEntity.episode
                                if (episode == null) {
                                    false
                                } else {
                                    val episodicDramas = VideoActions.currentCompilation!!.episodicDramas
                                    // The requested index is clamped to the last episode, so a
                                    // position past the episode count matches the final episode
                                    // instead of indexing out of range.
                                    val index = if (currentCurIndex >= VideoActions.currentCompilation!!.episodicDramas.size) VideoActions.currentCompilation!!.episodicDramas.size - 1 else currentCurIndex
                                    episodicDramas[index].id == episode.id
                                }
                            }
                            // After the list is rebuilt, the same episode sits at a new index
                            // because ad items are now interleaved. indexOf gives -1 if no entry
                            // matches.
                            currentIndex = compilationEntities.indexOf(originalCompilationEntity)

                            initAdapter()
                            binding.viewPager.setAdapter(adapter)
                            binding.viewPager.currentItem = currentIndex
                            // This returns early; playback restarts 500 ms later from
                            // playAfterAdInserted, once the new adapter has laid out its pages.
                            binding.viewPager.postDelayed({ playAfterAdInserted(this) }, 500L)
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
                    videoId = (VideoActions.currentCompilation?.id ?: 0L).toString(),
                    videoEpisodeId = compilationEntities.getOrNull(currentCurIndex)?.episode?.id.toString(),
                    videoSource = sourceType.toString(),
                    needP = (VideoActions.currentEpisode?.lockEpisode?.payNumber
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
                VideoActions.loadVideo(nextEpisode.id, nextEpisode.videoFakeId) { video ->
                    onNextVideoLoaded(this, video)
                }
            }

            // Only pages currently attached to the ViewPager are scanned. The holder is matched by
            // its position, not by child index.
            for (i in 0 until childCount) {
                val childAt = binding.viewPager.getChildAt(i)
                val holder = childAt.tag as CompilationAdapter.ViewHolder
                if (holder.position != currentCurIndex) continue

                adContainerHolder = holder
                if (entity?.episode != null) {
                    adContainerHolder?.advertLayout?.isGone = true

                    togglePlayback(true)

                    VideoActions.saveWatchPosition(currentPlayId, entity.episode!!.sequence)
                    adContainerHolder?.bingeText?.isSelected =
                        VideoActions.collectedIds.contains(VideoActions.currentCompilation?.id)
                    val episodeId = entity.episode!!.id
                    VideoActions.loadVideo(episodeId, entity.episode!!.videoFakeId) { video ->
                        onVideoSelected(this, entity, video)
                    }
                } else {
                    togglePlayback(false)
                    videoEngine?.stop()
                    adContainerHolder?.advertLayout?.isVisible = true
                    binding.flCloseAd.isVisible = true
                    binding.btnBack.setOnClickListener { view -> onBackClicked(this, view) }

                    binding.layoutVideoBottom.videoBottomVipScroll.isVisible = true
                    if (AdManager.compilationDrawAd.nativeDrawConfig.advertisingFreeRightsSwitch && AdManager.compilationDrawAd.nativeDrawConfig.advertisingFreeDuration > 0) {
                        binding.layoutVideoBottom.videoBottomVipScroll.isVisible = true
                    }
                    // 移除已有的广告view
                    adContainerHolder?.advertLayout?.removeAllViews()

                    // A cached ad is promoted to the active one only when none is active. Because
                    // that clears the cache, a new ad is requested for the next ad slot.
                    if (nativeAd == null) {
                        cachedNativeAd?.let {
                            nativeAd = it
                            cachedNativeAd = null
                        }
                    }
                    binding.btnCloseAd.setOnClickListener { view -> onCloseAdClicked(this, view) }
                    if (cachedNativeAd == null) {
                        NativeAdLoader.loadAd(AdManager.compilationDrawAd, { ad -> onDrawAdLoaded(this, ad) })
                    }
                    MiscUtils.logMarker("drawAdFirst ready : " + nativeAd)
                    if (nativeAd != null) {
                        if (AdManager.compilationDrawAd.nativeDrawConfig.displayDuration > 0) {
                            binding.layoutVideoBottom.videoBottomVipScroll.isVisible = true

                            // Auto-scroll stays stopped while the ad countdown runs.
                            binding.viewPager.stopAutoScroll()
                            // Any earlier countdown is cancelled first, so only one runs at a
                            // time.
                            valueAnimator?.cancel()
                            valueAnimator =
                                ValueAnimator.ofInt(AdManager.compilationDrawAd.nativeDrawConfig.displayDuration)
                            valueAnimator!!.interpolator = LinearInterpolator()
                            // displayDuration is in seconds, e.g. 5 becomes a 5000 ms countdown.
                            valueAnimator!!.duration =
                                (AdManager.compilationDrawAd.nativeDrawConfig.displayDuration * 1000L)
                            valueAnimator!!.addUpdateListener { animator -> onCountdownUpdate(this, animator) }
                            valueAnimator?.start()
                        }
                        NativeAdLoader.showDrawAd(
                            nativeAd,
                            AdManager.compilationDrawAd,
                            { ad -> onDrawAdShown(this, ad) },
                            { view -> onDrawAdClicked(this, view) }
                        )
                    } else {

                        binding.viewPager.updateAdOverlay(true, true)
                        // 广告错误 手动填充无结果view
                        adContainerHolder!!.advertLayout.addView(
                            layoutInflater.inflate(R.layout.ad_error_empty, null)
                        )
                    }

                    hideInfoAd()
                    slideOutAd()
                    // The cached entry for this ad unit is cleared once it has been handed out for
                    // this slot.
                    NativeAdLoader.adCache[AdManager.compilationDrawAd.adUnitCode] = null
                }
                break
            }
            // The stop and hasLoaded below run only when the episode is locked or there is no
            // engine.
            return
        }
        videoEngine?.stop()
        hasLoaded = true
    }

}
