/*
 * Handles the first frame taken from remoteVideoUrl after playback ends. On success coverImage
 * gets the video click and is shown, and videoView is hidden so the TextureView cannot cover the
 * frame. On failure it only writes a log line.
 */
package com.alsatro.sdk.ads.ui;

import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.LoadingAnimator;
import com.alsatro.sdk.util.Logger2;

/**
 * 加载在线视频第一帧图片的回调
 */
public class RemoteFrameListener implements LoadingAnimator.LoadListener {

    private final RewardVideoPlayActivity activity;

    public RemoteFrameListener(RewardVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoaded() {
        Logger2.log("视频播放器->加载网络视频第一帧图片成功");
        activity.bindVideoClick(activity.coverImage);
        ActivityChecker.show(activity.coverImage);
        // 隐藏TextureView，避免遮挡coverImage
        ActivityChecker.hide(activity.videoView);

        return false;
    }

    @Override
    public boolean onFailed(String msg) {
        Logger2.log("视频播放器->加载网络视频第一帧图片失败");

        return false;
    }
}
