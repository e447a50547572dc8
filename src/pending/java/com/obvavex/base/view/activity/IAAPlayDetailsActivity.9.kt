package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.obvavex.base.R
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.CompilationEntity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.VideoActions
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.MiscUtils
import io.reactivex.disposables.OooO0O0_2
import app.adapter.CompilationPagerAdapter
import app.ads.AdManager
import app.ads.BannerAdManager2
import app.ads.TopOnRewardVideoManager
import app.common.AppUtils
import presenter.CompilationPresenter

class IAAPlayDetailsActivity : BaseActivity() {

    private lateinit var compilationPresenter: CompilationPresenter
    private var disposable: OooO0O0_2? = null
    private var adapter: CompilationPagerAdapter? = null
    private var compilationEntities = ArrayList<CompilationEntity>()
    private var isLoading = false
    private var isFullScreen = false
    private var adPending: H5AdEntity? = null
    private var adContainerHolder: CompilationPagerAdapter.ViewHolder? = null


    private var showTotal = false

    fun onFloatingLayerClick() {
        compilationPresenter.handleFloatingLayerClick()
        AppInitializer.reportAction(
            NewActionModel(
                event = "Floating_layer_pop-up_Click",
                compilation_id = VideoActions.currentCompilation()?.id.toString(),
                pop_type = "2",
                is_iaa = "1"
            )
        )
        // When the popup ad is disabled, or when no H5 ad is left pending, the loading state is
        // cleared here. The reward path passes no loading change.
        val adEntity = AdManager.popupAd()
        if (adEntity.enable) {
            if (adEntity.isRewardAd()) {
                // The failure callback ignores its argument, so only a reward result reaches
                // onRewardAdResult.
                TopOnRewardVideoManager.show(
                    AdManager.popupAd(),
                    { rewarded -> onRewardAdResult(rewarded) },
                    { _ -> }
                )
            } else {
                // A null result means no H5 ad is waiting, so loading is turned off at once.
                adPending = AdManager.showH5Ad(this)
                if (adPending == null) {
                    showLoading(false)
                }
            }
        } else {
            showLoading(false)
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private var skipSingleTap = false

        override fun onDoubleTap(e: MotionEvent): Boolean {
            skipSingleTap = true
            if (videoEngine?.isShouldPlay == true) {
                videoEngine?.pause()
                getTikTokView()?.playBtn?.setImageResource(R.mipmap.base_ic_play)
            } else {
                // Playback resumes only with a non-empty direct URL, but the button still switches
                // to the pause icon.
                if ((videoEngine?.directUrl?.length ?: 0) > 0) {
                    videoEngine?.play()
                }
                getTikTokView()?.playBtn?.setImageResource(R.mipmap.base_ic_pause)
            }
            // A double tap always hides the feedback layer.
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
                // A single tap toggles the feedback layer.
                setFeedbackState(!isFeedbackShowing(), feedbackHolder)
                return true
            }
        }
    }


    fun refreshPlayerState() {
        // In full screen the info ad replaces the banner; otherwise the info ad is hidden and the
        // banner is shown.
        if (isFullScreen) {
            slideOutAd()
            showInfoAd()
        } else {
            hideInfoAd()
            showBannerAd()
        }
    }

    fun showBannerAd() {
        // VIP users get no banner
        if (UserManager.userInfo.isRealVip) {
            binding.bannerContainer.removeAllViews()
            return
        }
        // Skip while the holder's ad container is already showing
        val adView = adContainerHolder?.adContainer
        if (adView != null && adView.visibility == View.VISIBLE) {
            return
        }
        if (!AdManager.bannerAd().enable) {
            return
        }
        // The banner is requested at a height of 200dp.
        BannerAdManager2.show(AdManager.bannerAd(), shouldShowPopup(), AppUtils.dp2px(200f)) { view ->
            onBannerAdClick(view)
        }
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
            // IAA users open this screen and everyone else opens PlayDetailsActivity. Both receive
            // the same extras.
            val intent = if (UserManager.isIaaUser) {
                Intent(context, IAAPlayDetailsActivity::class.java)
            } else {
                Intent(context, PlayDetailsActivity::class.java)
            }
            intent.putExtra("fakeId", fakeId)
            intent.putExtra("position", position)
            // Stored as a Long, so the receiver must read it with getLongExtra.
            intent.putExtra("currentTime", currentTime.toLong())
            intent.putExtra("sourceFrom", sourceFrom)
            intent.putExtra("showTotal", showTotal)
            intent.putExtra("openListDialog", openListDialog)
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. This assignment replaces any flags already on the intent.
            if (context == AppUtils.app) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }


        val requestCode: Int
            get() = defaultRequestCode()
    }
}
