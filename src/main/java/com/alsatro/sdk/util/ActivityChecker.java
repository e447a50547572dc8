package com.alsatro.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.io.InputStream;

/**
 * Small view, device and stream helpers of the SDK.
 */
public class ActivityChecker {
    public static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // An activity an ad can be shown on: present, not finishing and not destroyed.
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // Logs when the page that started a player is already going away.
    public static void check(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger2.warn("启动播放页面的Activity正在关闭");
        }
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Scales the video view to the video's aspect ratio inside its parent, and the cover with it.
    public static void fitVideoSize(View videoView, int videoWidth, int videoHeight, View cover) {
        if (videoView == null || videoWidth <= 0 || videoHeight <= 0 || !(videoView.getParent() instanceof View)) {
            return;
        }
        View parent = (View) videoView.getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        float scale = Math.min(parentWidth / (float) videoWidth, parentHeight / (float) videoHeight);
        resize(videoView, (int) (videoWidth * scale), (int) (videoHeight * scale));
        resize(cover, (int) (videoWidth * scale), (int) (videoHeight * scale));
    }

    // Scales the banner's video to the banner height, keeping the video's aspect ratio.
    public static void adjustVideoView(TextureView textureView, int videoWidth, int videoHeight, int height, View cover) {
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0 || height <= 0) {
            return;
        }
        int width = (int) (videoWidth * (height / (float) videoHeight));
        resize(textureView, width, height);
        resize(cover, width, height);
    }

    private static void resize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    // True once the ad has been on screen at least the minimum exposure time.
    public static boolean checkExposure(long exposureTime, long minExposure, String tag) {
        boolean enough = exposureTime >= minExposure;
        if (!enough) {
            Logger2.debug(tag + "曝光时间不足: " + exposureTime + " < " + minExposure);
        }
        return enough;
    }

    public static boolean isNotExpired(long loadTime, long expiryTime, String tag) {
        boolean valid = System.currentTimeMillis() - loadTime < expiryTime;
        if (!valid) {
            Logger2.error(tag + "广告已过期");
        }
        return valid;
    }

    // The close button is shown on top of the creative and takes clicks.
    public static void initCloseButton(View closeButton) {
        if (closeButton != null) {
            closeButton.bringToFront();
            closeButton.setClickable(true);
        }
    }

    public static String asString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // The advertising id saved by GaidFetcher, "" until one was read.
    public static String getAdvertisingId(Context context) {
        return ContextUtil.getString(context, "BLUE_X_ADS_GAID");
    }

    // The AppSet id saved by DeviceUtils, "" until one was read.
    public static String getVendorId(Context context) {
        return ContextUtil.getString(context, "BLUE_X_ADS_APP_SET_ID");
    }

    // The adapter's server parameters as an init config map (empty without parameters).
    public static Map<String, Object> buildInitConfig(Bundle remote) {
        Map<String, Object> config = new HashMap<>();
        if (remote != null) {
            for (String key : remote.keySet()) {
                config.put(key, remote.get(key));
            }
        }
        return config;
    }
}
