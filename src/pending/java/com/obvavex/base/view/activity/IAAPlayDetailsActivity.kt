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

class IAAPlayDetailsActivity : BaseActivity() {
    private var adapter: CompilationPagerAdapter? = null
    private var compilation: Compilation? = null
    private lateinit var tikTokView: TikTokView
    private var nativeAd: NativeAd? = null
    private var adView: View? = null
    private var cachedNativeAd: NativeAd? = null
    private var adView2: View? = null

    private var followUpView: TextView? = null
    private var adStartTime2: Long = 0
    private var h5AdEntity: H5AdEntity? = null
    private var valueAnimator: ValueAnimator? = null

    private var adPending = false
    private var autoPlayPending = false
    private var isLoadingAd = false
    private var hasLoaded = false
    private var objectAnimator: ObjectAnimator? = null

    private var isFullScreen: Boolean = false

    private var hasPendingVideoSwitch = false

    private var isPaused = false

    private lateinit var compilationPresenter: EpisodeUnlockController

    lateinit var binding: HomeCompilationBinding

    private var cachedVideoIds = arrayListOf("1", "2", "3", "4")

    private var cornerPosition: String = cachedVideoIds[0]


    private var bottomLayout: LinearLayout? = null

    private var isMuted = false


    private var videoEngine: TTVideoEngine? = null
    private var surfaceView: SurfaceView? = null
    private var playStartTime: Long = 0
    private var adStartTime: Long = 0
    private var adDuration: Long = 0
    private var adShowTime: Long = 0
    private var videoStartTime: Long = 0
    private var directUrlSource: DirectUrlSource? = null
    private var isPlayingAd = false

    private var countdownDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null
    private var adTimerDisposable: Disposable? = null
    private var playTimerDisposable: Disposable? = null


    private var compilationIndex: Int = 0
    private var compilationBeans: MutableList<PlayDetailCompilationsBean> = ArrayList()


    private var currentPlayId = ""
    private var currentEpisodeIndex = 0
    private var currentIndex = 0

    private var currentVideo: Video? = null
    private var nextFakeIdInfo: NextFakeIdInfo? = null
    private var isAdShowing: Boolean = false

    private var currentVideo2: Video? = null

    private var eventName: String? = "RadReel_Lite_Android_video_Insert"

    private var retryCount = 0
    private var lastPosition = -1

    private var adContainerHolder: CompilationPagerAdapter.ViewHolder? = null
    private var isAdLoaded: Boolean = false

    private var isLoading = false
    private var compilationEntities = ArrayList<CompilationEntity>()


    private fun loadEpisodeList() {
        // Rebuilt from scratch on every call, so earlier ad slots never pile up.
        compilationEntities = ArrayList()

        val compilationEntityList: MutableList<CompilationEntity> = ArrayList()
        // Requires VideoActions.currentCompilation to be set; otherwise this throws.
        for (episodicEntityList in VideoActions.currentCompilation!!.episodicDramas) {
            compilationEntityList.add(CompilationEntity(2, episodicEntityList))
        }
        // Real VIP members get only episodes, with no ad slots.
        if (UserManager.memberInfo.isRealVip) {
            compilationEntities.addAll(compilationEntityList)
            return
        }
        // 非会员按配置在剧集之间插入原生广告位
        if (AdManager.compilationDrawAd.advertisementStatus && System.currentTimeMillis() > AdManager.compilationDrawAdFreeTime) {
            val adListSize = VideoActions.currentCompilation!!.episodicDramas.size
            // Counts ads after the first one from the episode count. With 10 episodes, start 2 and
            // interval 3: (10-2)/3 = 2. Zero or negative means no extra ads.
            val maxCount = (adListSize - AdManager.compilationDrawAd.nativeDrawConfig.startPosition) / AdManager.compilationDrawAd.nativeDrawConfig.displayInterval
            // No first ad when startPosition is not inside the episode list.
            if (AdManager.compilationDrawAd.nativeDrawConfig.startPosition < compilationEntityList.size) {
                compilationEntityList.add(
                    AdManager.compilationDrawAd.nativeDrawConfig.startPosition,
                    CompilationEntity(1)
                )
            }
            if (maxCount > 0) {
                for (i in 1..maxCount) {
                    // Each earlier insert shifts later indices by one, hence +1 and +i-1. With
                    // startPosition 2 and displayInterval 3: first ad at 2, then 2+1+3+0=6, then
                    // 2+1+6+1=10, leaving 3 episodes between ads.
                    val inertPosition = AdManager.compilationDrawAd.nativeDrawConfig.startPosition + 1 + AdManager.compilationDrawAd.nativeDrawConfig.displayInterval * i + i - 1
                    // Positions past the current end are skipped, so the list can hold fewer ads
                    // than maxCount.
                    if (inertPosition < compilationEntityList.size) {
                        compilationEntityList.add(inertPosition, CompilationEntity(1))
                    }

                }
            }
        }

        compilationEntities.addAll(compilationEntityList)
    }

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


        if (compilationPresenter.canShowAd(videoId, position, VideoActions.currentCompilation?.fakeId, eventName)) {
            updateAdState(true)

            compilationPresenter.loadAdForEvent(eventName) { adLoadSuccess ->
                if (adLoadSuccess) {
                    // A true result means the pop-up is still pending; its callback clears the
                    // flag and marks the ad as showing. A false result marks it showing at once.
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
                            fakeID = (VideoActions.currentCompilation?.id).toString(),
                            affiliationMarker = "1"
                        )
                    )

                    // After a failed load, the payment pop-up is shown only when the H5 page after
                    // the interstitial is disabled.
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

            // Fallback that sets the ad state after 2 s whether or not the load callback has run,
            // but only while the activity is at least STARTED.
            lifecycleScope.launch {
                delay(2000L) // ⏳ 等 2 秒
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // Activity 至少处于 STARTED 时执行
                    updateAdState(true, true)
                }
            }


            isAutoPlayByInts = true
        } else {
            isLoadingAd = compilationPresenter.showPaymentPop {
                isLoadingAd = false
                isAdShowing = true
            }
            if (!isLoadingAd) {
                isAdShowing = true
            }
            updateAdState(false)
        }

        // Cleared after the first check, so later calls pass null as the event name.
        eventName = null
        // True whenever canShowAd allowed an ad, even if loading it later fails.
        return isAutoPlayByInts
    }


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

        // Stops the animator and any pager scroll before the adapter is replaced.
        cancelAnimator()
        // Drops the ad entry being shown and rebuilds the adapter from the shorter list.
        compilationEntities.removeAt(currentIndex)
        initAdapter()
        binding.viewPager.adapter = adapter
        // If the removed entry was the last one, currentIndex now points past the end, so it moves
        // to the new last item.
        if (currentIndex > compilationEntities.size - 1) {
            currentIndex = compilationEntities.size - 1
        }

        binding.viewPager.currentItem = currentIndex
        // Runs 500 ms later, after currentItem is set on the new adapter.
        binding.viewPager.postDelayed({ onEpisodeChanged(currentIndex) }, 500)

    }

    /**
     * 加入追剧：提示并更新追剧人数
     */
    private fun onAddToList() {
        AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.episode_add_list))
        followUpView?.isSelected = true
        loadEpisodes(VideoActions.currentCompilation?.id.toString())
        VideoActions.currentCompilation?.apply {
            // Throws if appFollowUpNum is null. Only the local count is raised here.
            this.appFollowUpNum = VideoActions.currentCompilation?.appFollowUpNum?.plus(1)!!
        }

        followUpView?.text = VideoActions.currentCompilation?.appFollowUpNum.toString()
    }


    companion object {
        private var sourceType = 1
    }
}
