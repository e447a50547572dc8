/*
 * Wraps Glide and a view animation for the player's images. start spins a view without end, and
 * preload warms Glide's cache for a URL. The three load methods put an image, a local video file's
 * frame or a remote URL's frame into an ImageView. Each load routes the caller's LoadListener
 * through wrap, which turns Glide's two outcomes into onLoaded or onFailed and hands the
 * listener's boolean back to Glide.
 */
package com.alsatro.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Images of the reward player: the spinning loading mark, the end card image and the first frame
 * of the video (local file or URL) as its cover, loaded with Glide.
 */
public class LoadingAnimator {

    /**
     * The returned boolean goes straight back to Glide: true tells Glide the event is handled, so
     * Glide does not set the image on the view itself.
     */
    public interface LoadListener {
        boolean onLoaded();

        boolean onFailed(String msg);
    }

    public static void start(Context context, View loading) {
        // The context is not read; a null view is simply ignored.
        if (loading == null) {
            return;
        }
        // The pivot is at half the view's own width and height, so the view turns about its
        // centre: one full turn per second, at constant speed, repeated forever.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000L);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loading.startAnimation(rotate);
    }

    public static void showLoading(Context context, ImageView loading) {
        start(context, loading);
    }

    /**
     * Fetches into Glide's caches without a target, so a later load of the same URL can be shown
     * from cache.
     */
    public static void preload(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    public static void loadImage(Context context, String url, ImageView view, LoadListener listener) {
        Glide.with(context).load(url).listener(wrap(listener)).into(view);
    }

    /**
     * Relies on Glide decoding a still frame from the video file; the callback fires as for any
     * image.
     */
    public static void loadVideoFrame(Context context, File video, ImageView view, LoadListener listener) {
        Glide.with(context).load(video).listener(wrap(listener)).into(view);
    }

    public static void loadRemoteVideoFrame(Context context, String url, ImageView view, LoadListener listener) {
        Glide.with(context).load(url).listener(wrap(listener)).into(view);
    }

    /**
     * A null listener makes both callbacks return false, so Glide sets the result as usual.
     * String.valueOf gives "null" when Glide passes no exception.
     */
    private static RequestListener<Drawable> wrap(final LoadListener listener) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener != null && listener.onFailed(String.valueOf(e));
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return listener != null && listener.onLoaded();
            }
        };
    }
}
