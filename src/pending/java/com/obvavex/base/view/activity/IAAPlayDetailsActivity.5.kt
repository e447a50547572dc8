package com.obvavex.base.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.luck.picture.lib.utils.DensityUtil
import com.obvavex.base.R
import com.obvavex.base.ads.AppLuckAdBean
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.Video
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.VideoActions
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.VideoPreloader
import com.obvavex.base.module.RetentionFloatManager
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DensityUtil2
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.widget.VerticalViewPager
import com.obvavex.base.widget.videoView.TikTokView
import com.ss.ttvideoengine.TTVideoEngine
import com.torvolia.nativead.api.NativeAd
import com.unity3d.ads.core.extensions.removeViewFromParent
import ads.AdManager
import app.ads.BannerAdManager
import app.api.AppApi
import app.common.AppUtils
import app.adapter.CompilationPagerAdapter
import events.EventCodes
import layout.MarginUtils
import java.util.ArrayList
import io.reactivex.disposables.OooO0O0_2
import kotlin.random.Random

class IAAPlayDetailsActivity : BaseActivity() {

    private var tikTokView: TikTokView? = null
    private var compilation: Compilation? = null
    private var currentEpisodeIndex = 0
    private var playStartTime = 0L

    var compilationEntities = ArrayList<CompilationEntity>()
        private set
    private var compilationBeans: List<PlayDetailCompilationsBean> = ArrayList()
    private var adapter: CompilationPagerAdapter? = null
    var feedAd: NativeAd? = null
    var currentIndex = 0
        private set

    private var currentVideo: Video? = null
    private var cornerPositions: ArrayList<String> = arrayListOf("1", "2", "3", "4")

    private var adView: View? = null
    private var lastSelectedPosition = -1

    private var isAdLoaded = false
    private var firstFrameDisposable: OooO0O0_2? = null
    private var videoEngine: TTVideoEngine? = null

    private var enterTime = 0L
    private var cornerPosition: String = "1"

    private var valueAnimator: ValueAnimator? = null
    private var objectAnimator: ObjectAnimator? = null

    private var autoPlayPending = false

    private var viewHolder: CompilationPagerAdapter.ViewHolder? = null

    private fun setupViewPager() {


        enterTime = System.currentTimeMillis()


        VideoActions.isLogin = true

        initAdapter()
        binding.viewPager.adapter = adapter
        // Keeps four pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER


        binding.viewPager.setOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {

            private var lastPosition = 0

            private var scrollingBackward = false

            override fun onPageScrollStateChanged(state: Int) {
                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING) {
                    reportEvent("RadReel_Lite_Android_video_Insert")
                }


                // The page at drag start is the reference that onPageScrolled compares against to
                // set the direction.
                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING) {
                    lastPosition = binding.viewPager.currentItem
                }

                if (state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE) {
                    val curr = binding.viewPager.currentItem
                    // Only a settled page that differs from currentIndex closes the previous
                    // page's timing. Whether onEpisodeChanged runs also depends on
                    // compilationIndex.
                    if (curr != currentIndex) {
                        // 当前页不是上次记录的 currentIndex
                        setPageEndTime(System.currentTimeMillis())
                        if (compilationIndex > 0) {
                            onEpisodeChanged(curr)
                        }
                    }
                }


                // This runs 300 ms later and reads currentIndex at that moment, not at the state
                // change. The toast is gated by shouldThrottle under one key with a 3000 ms
                // window.
                MiscUtils.postRunnable(300L) {
                    val entity = compilationEntities.getOrNull(currentIndex)
                    if (entity != null && entity.isTypeAdvert() && state == 3) {
                        // 广告页提示不能继续上滑
                        if (MiscUtils.shouldThrottle("compilation_stop_scroll", 3000L))
                        showToastIfAlive(AppUtils.getStringById(R.string.scroll_up_not))
                    }
                }
            }


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Direction only changes once the scrolled position differs from the page where
                // the drag began.
                if (position == lastPosition) return
                scrollingBackward = position < lastPosition
            }

            override fun onPageSelected(position: Int) {
                val p: VerticalViewPager = binding.viewPager
                p.setCurrentItemSafely(true, false)


                setAdStartTime(System.currentTimeMillis())
                scrollingBackward = position < currentIndex
                // currentIndex is not changed in this callback, so this checks the page recorded
                // before the new selection. Leaving an ad page destroys its native ad and detaches
                // its view.
                val entity = compilationEntities.getOrNull(currentIndex)
                if (entity != null && entity.isTypeAdvert()) {
                    feedAd?.destory()
                    feedAd = null
                    if (adView?.parent != null) (adView?.parent as ViewGroup).removeView(
                        adView
                    )
                }

                // Reaching the last entry requests the next recommended compilation.
                if (position == compilationEntities.size - 1) {
                    AppApi.getNextRecommendedCompilation(
                        compilationKey,
                        NextFakeIdCallback(this@IAAPlayDetailsActivity)
                    )
                }

                AppConfig.retryCount = VideoActions.getCurrentCompilation()?.id ?: 0
                compilationEntities[position].episode?.let {
                    AppConfig.lastReportTime = it.id
                    // Entries without an episode are skipped. The stored value is 1-based:
                    // sequence 0 becomes "1".
                    AppConfig.versionType = (compilationEntities[position].episode!!.sequence + 1).toString()
                }


            }
        })

        // 首次展示
        val currentEpisode = VideoActions.getCurrentCompilation()!!.episodicDramas.getOrNull(currentEpisodeIndex)
        // A locked starting episode is replaced by the first unlock entry; its sequence is
        // 1-based, so sequence 5 gives index 4. With no unlock entries it falls back to index 0.
        if (currentEpisode?.needUnLock == true) currentEpisodeIndex =
            (VideoActions.getCurrentCompilation()!!.unlocks.getOrNull(0)?.sequence ?: 1) - 1

        val entities = compilationEntities.filter { contains ->
            val episode = contains.episode ?: return@filter false
            // The index is clamped to the last episode. With 10 episodes and currentEpisodeIndex
            // 12, episode 9 is used.
            VideoActions.getCurrentCompilation()!!.episodicDramas[if (currentEpisodeIndex >= VideoActions.getCurrentCompilation()!!.episodicDramas.size) VideoActions.getCurrentCompilation()!!.episodicDramas.size - 1 else currentEpisodeIndex].id == episode.id
        }
        // The chosen episode must be present in compilationEntities, or entities[0] throws.
        val i = compilationEntities.indexOf(entities[0])

        binding.viewPager.currentItem = i

        // Setting currentItem here does not pass through the drag and idle handling above, so the
        // initial page's onEpisodeChanged is triggered directly.
        binding.viewPager.postDelayed({ onEpisodeChanged(i) }, 50)

        // 消费点击，但不做任何响应
        binding.touchArea.setOnClickListener { }

    }


    private fun onReloadSignal(target: IAAPlayDetailsActivity, @Suppress("UNUSED_PARAMETER") ignored: Void?) {
        target.setupViewPager()
    }

    private fun subscribeVoidEvent(@Suppress("UNUSED_PARAMETER") x: Int, @Suppress("UNUSED_PARAMETER") y: Array<Any?>) {
        UserManager.observe { }
    }

    private fun onBooleanResult(target: IAAPlayDetailsActivity, ready: Boolean) {
        if (ready) target.showLoading(false) else target.showH5AdDialog()
    }

    private fun onRefreshRequested(target: IAAPlayDetailsActivity, @Suppress("UNUSED_PARAMETER") type: Int, @Suppress("UNUSED_PARAMETER") _msg: Array<Any?>) {
        target.loadPlayData {}
        target.autoPlayPending = true
    }

    private fun onEventFlag(target: IAAPlayDetailsActivity, type: Int, @Suppress("UNUSED_PARAMETER") _msg: Array<Any?>) {
        if (type == EventCodes.AD_REQUEST) {
            target.isAdLoaded = true
        }
        // Every event marks playback for refresh; only AD_REQUEST also records that the ad loaded.
        target.autoPlayPending = true
    }







    private fun onMemberEntranceClick(target: IAAPlayDetailsActivity, v: View) {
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
        // Nothing opens when no id is available.
        PublicInfo.bId?.let { ExternalNavigator.openExternalUrl(it, target) }
    }







    /**
     * 关闭广告信息
     *
     * @param v 视图
     */
    private fun onCloseAdClick(target: IAAPlayDetailsActivity, v: View) {
        target.binding.flInfoAd.visibility=View.GONE
        target.binding.ivFeedStreamBottomClose.visibility=View.GONE
        target.binding.flInfoAd.visibility=View.GONE
        target.binding.ivFeedStreamBottomClose.visibility=View.GONE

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

    private fun refreshIfNeeded(target: IAAPlayDetailsActivity) {
        // Acts only after a refresh request, an event flag or a member entrance click set
        // autoPlayPending.
        if (target.autoPlayPending) {
            target.refreshPlayback()
        }
    }

    private fun updateTouchArea(target: IAAPlayDetailsActivity) {
        // The rect spans the full width, from 100 dp below the top to 430 dp above the bottom. At
        // density 3 with a 2000 px pager, that is top 300 and bottom 710. It uses measured sizes,
        // so it needs a completed layout.
        RetentionFloatManager.show("5", Rect(0, DensityUtil2.dp(100), target.binding.viewPager.measuredWidth, target.binding.viewPager.measuredHeight - DensityUtil2.dp(430)))

    }

    private fun pauseAds() {
        BannerAdManager.resumeRefresh()
    }


	/**
	 * 预加载视频
	 *
	 * @param delay 延迟
	 */
	private fun preloadVideos(delay: Int = 800) {
		currentVideo?.let {
			VideoPreloader.preloadVideo(it, delay)
		}

		// Preloads the entries two and three positions ahead. Ads without an episode and locked
		// episodes are skipped.
		val nextEpisode = compilationEntities.getOrNull(currentIndex + 2)?.episode
		val nextEpisode2 = compilationEntities.getOrNull(currentIndex + 3)?.episode

		if (nextEpisode != null) {
			if (!nextEpisode.needUnLock) VideoActions.fetchEpisodeVideo(nextEpisode.id, nextEpisode.videoFakeId) { video ->
				VideoPreloader.preloadVideo(video, delay)
			}
		}
		if (nextEpisode2 != null) {
			if (!nextEpisode2.needUnLock) VideoActions.fetchEpisodeVideo(nextEpisode2.id, nextEpisode2.videoFakeId) { video ->
				VideoPreloader.preloadVideo(video, delay)
			}
		}
	}

    private fun moveFloatingView(@Suppress("UNUSED_PARAMETER") position: Int) {
        val view = viewHolder?.floatingView
        val container = viewHolder?.container
        // floatingView must be non-null and use FrameLayout.LayoutParams, or this cast throws.
        val params: ViewGroup.MarginLayoutParams = view?.layoutParams as FrameLayout.LayoutParams
        val top: Int
        val left: Int
        when (cornerPosition) {
            "1" -> {
                left = DensityUtil.dip2px(this, 15f)
                top = DensityUtil.dip2px(this, 15f)
            }
            "2" -> {
                // Without a container, the bottom corners fall back to top 0. The right corners
                // need a container.
                top = if (container != null) container.height - view.height - DensityUtil.dip2px(this, 15f) else 0
                left = DensityUtil.dip2px(this, 15f)
            }
            "3" -> {
                top = DensityUtil.dip2px(this, 15f)
                left = container!!.width - view.width - DensityUtil.dip2px(this, 15f)
            }
            else -> {
                top = if (container != null) container.height - view.height - DensityUtil.dip2px(this, 15f) else 0
                left = container!!.width - view.width - DensityUtil.dip2px(this, 15f)
            }
        }
        // 下一次的位置从其余角落中随机选取，然后重置候选列表
        cornerPositions.remove(cornerPosition)
        // positions is the same list as cornerPositions, so the current corner is already gone and
        // the next corner always differs from it. For example, from "2" the pick is nextInt(0, 3)
        // over ["1", "3", "4"]; the full list is rebuilt right after.
        val positions = cornerPositions
        cornerPosition = positions[Random.nextInt(0, positions.size)]
        cornerPositions = arrayListOf("1", "2", "3", "4")
        params.setMargins(MarginUtils.normalize(left), MarginUtils.normalize(top), 0, 0)
        view.layoutParams = params
    }

    private fun stopBannerRefresh() {
        BannerAdManager.stopRefresh()
    }

    /**
     * 处理广告点击跳转的回调
     */
    private fun onAppLuckAdClick(bean: AppLuckAdBean, v: View) {

        DeepLinkRouter.jumpDeepLink(Uri.parse(bean.jumpUrl))

        AppInitializer.reportAction(
            NewActionModel(
                action = "appluck_ad_click"
            )
        )
    }



	private fun showInfoAd() {
		// The info ad area is shown only when the active banner ad is enabled.
		if (AdManager.getActiveBannerAd().enable) {
			binding.flInfoAd.visibility = View.VISIBLE

		}
	}




	private fun attachAdView(target: View?) {
		if (target != null) {
			// A view can have only one parent, so it is detached before being added. The previous
			// ad is cleared first.
			target.removeViewFromParent()
			binding.videoBottomLayout.videoBottomVipScroll.visibility = View.GONE
			binding.flInfoAd.removeAllViews()
			adView = target
			binding.flInfoAd.addView(adView)

		}
	}


}
