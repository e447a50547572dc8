package com.alsatro.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Images of the banner video: the loading mark and the video's first frame as its cover.
 */
public class ImageLoader {

    public abstract static class Callback implements LoadingAnimator.LoadListener {
    }

    public static void loadAnimation(Context context, ImageView loading) {
        LoadingAnimator.start(context, loading);
    }

    public static void loadFile(Context context, File video, ImageView view, Callback callback) {
        LoadingAnimator.loadVideoFrame(context, video, view, callback);
    }

    public static void loadUrl(Context context, String url, ImageView view, Callback callback) {
        LoadingAnimator.loadRemoteVideoFrame(context, url, view, callback);
    }
}
