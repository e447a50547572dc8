/*
 * open sends an ACTION_VIEW intent for the URL and calls the StopListener only after startActivity
 * returns without throwing. Failures, such as no app to handle the URL, are logged and not thrown.
 * bindLogo attaches a click handler that calls open with BaseAd2.logoClickUrl, and openUrl, bind
 * and setupLogo forward to these two.
 */
package com.alsatro.sdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alsatro.sdk.interstitial.BaseAd2;
import com.alsatro.sdk.listener.StopListener;
import com.alsatro.sdk.util.Logger2;

/**
 * Opens an ad's click URL outside the app and tells the page it is left; binds the ad logo to the
 * logo click URL from the server configuration.
 */
public class UrlOpener {
    public static void open(Context context, String url, StopListener listener) {
        // A null context or an empty or null URL does nothing, and the listener is not called.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (listener != null) {
                listener.onStop();
            }
        } catch (Throwable e) {
            Logger2.error("打开链接失败: " + url + " , " + e);
        }
    }

    public static void openUrl(Context context, String url, StopListener listener) {
        open(context, url, listener);
    }

    public static void bindLogo(final Context context, View logo, final String tag, final StopListener listener) {
        if (logo == null) {
            return;
        }
        logo.setOnClickListener(v -> {
            Logger2.info(tag + "点击Logo");
            // The URL field is read at click time, not at bind time, so a later change to it is
            // used. If it is empty, the click only logs.
            open(context, BaseAd2.logoClickUrl, listener);
        });
    }

    public static void bind(Context context, View logo, String tag, StopListener listener) {
        bindLogo(context, logo, tag, listener);
    }

    public static void setupLogo(Context context, View logo, String tag, StopListener listener) {
        bindLogo(context, logo, tag, listener);
    }
}
