/*
 * Handles the end-card image load. On success it shows bannerImage, binds the end-card click to
 * it, removes the video click handlers from parentLayout and coverImage, and reports the
 * companion's creativeView trackingUrl at the shared static price. On failure it only logs.
 */
package com.alsatro.sdk.ads.ui;

import com.alsatro.sdk.track.TrackReporter;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.LoadingAnimator;
import com.alsatro.sdk.util.Logger2;

/**
 * 加载Banner Image的回调
 */
public class BannerImageListener implements LoadingAnimator.LoadListener {

    private final RewardVideoPlayActivity activity;

    public BannerImageListener(RewardVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoaded() {
        Logger2.info("视频播放器->Banner图片加载成功");
        // 显示Banner图片
        ActivityChecker.show(activity.bannerImage);
        // 为Banner类型的广告绑上和图片在线类似的点击跳转
        activity.bindBannerClick(activity.bannerImage);
        // 清除视频控件的点击事件
        activity.removeBannerClicks();
        // 上报影视帧监测链接
        TrackReporter.reportUrl(activity.trackingUrl, RewardVideoPlayActivity.price, "视频播放器->");

        return false;
    }

    @Override
    public boolean onFailed(String msg) {
        Logger2.info("视频播放器->Banner图片加载失败");

        return false;
    }
}
