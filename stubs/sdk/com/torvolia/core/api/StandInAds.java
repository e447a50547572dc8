// Part of the stand-in for the mediation SDK (com.torvolia.*), which no registry serves; not a
// class of the SDK itself. It holds what the SDK's dashboard would configure for the app: the ad
// units it fills, each with its format. A unit is filled only after TUSDK.init, while the device
// is online and only for its own format; any other unit gets "no fill". A filled ad is a plain
// placeholder: one solid shape with the word "Ad" on it and a close control in its corner.
// The debugger's test units fill too while debugger mode (TUSDK.setDebuggerConfig) is open for a
// network, each for the format that mode tests.
package com.torvolia.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class StandInAds {
    public static final String SPLASH = "Splash";
    public static final String INTERSTITIAL = "Interstitial";
    public static final String REWARDED_VIDEO = "RewardedVideo";
    public static final String NATIVE = "Native";
    public static final String BANNER = "Banner";

    /** How long a placeholder reward video plays before it rewards, in milliseconds. */
    public static final long REWARD_VIDEO_MS = 5000;

    private static final Map<String, String> UNITS = new HashMap<>();
    /** The debugger's source-test units, by format. */
    private static final Map<String, String> DEBUGGER_UNITS = new HashMap<>();
    /** Debugger mode as last opened; null until then. */
    static TUDebuggerConfig debugger;

    static {
        DEBUGGER_UNITS.put("YOUR_SPLASH_PLACEMENT_ID", SPLASH);
        DEBUGGER_UNITS.put("YOUR_INTERSTITIAL_PLACEMENT_ID", INTERSTITIAL);
        DEBUGGER_UNITS.put("YOUR_REWARD_VIDEO_PLACEMENT_ID", REWARDED_VIDEO);
        DEBUGGER_UNITS.put("YOUR_NATIVE_PLACEMENT_ID", NATIVE);
        DEBUGGER_UNITS.put("YOUR_BANNER_PLACEMENT_ID", BANNER);
        units(SPLASH, "splash-cold", "splash-hot");
        units(INTERSTITIAL, "inter-open", "inter-open-hot", "inter-tab", "inter-video", "inter-episode", "inter-exit");
        units(REWARDED_VIDEO, "reward-unlock", "reward-daily", "reward-checkin", "reward-videodraw-free", "reward-finddraw-free");
        units(NATIVE, "native-find-draw", "native-reel", "native-video-info");
        units(BANNER, "banner-video", "banner-video-center");
    }

    /** What the user does with a shown placeholder. */
    public interface Actions {
        void onClick();

        void onClose();
    }

    private StandInAds() {
    }

    private static void units(String format, String... placementIds) {
        for (String id : placementIds) UNITS.put(id, format);
    }

    /** Whether an ad of this format can be served for the unit now. */
    public static boolean fills(String placementId, String format) {
        Context context = TUSDK.getContext();
        if (context == null || placementId == null
                || !(format.equals(UNITS.get(placementId)) || debuggerTests(placementId, format))) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Whether debugger mode is open for a network and tests this format on the debugger's unit. */
    private static boolean debuggerTests(String placementId, String format) {
        TUDebuggerConfig c = debugger;
        if (c == null || c.getNetworkFirmId() == 0 || !format.equals(DEBUGGER_UNITS.get(placementId))) return false;
        switch (format) {
            case SPLASH: return c.getSplashType() != 0;
            case INTERSTITIAL: return c.getInterstitialType() != 0;
            case REWARDED_VIDEO: return c.getRewarderVideoType() != 0;
            case NATIVE: return c.getNativeType() != 0;
            default: return c.getBannerType() != 0;
        }
    }

    /** What a filled placeholder reports about itself. */
    public static TUAdInfo info(String placementId, String format) {
        return new TUAdInfo("Placeholder", placementId, format);
    }

    /** The placeholder: a solid shape that reports clicks, with "Ad" on it and a close control. */
    public static FrameLayout view(Context context, final Actions actions) {
        FrameLayout root = new FrameLayout(context);
        View shape = new View(context);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(Color.rgb(0x54, 0x6e, 0x7a));
        shape.setBackground(fill);
        shape.setOnClickListener(v -> actions.onClick());
        root.addView(shape, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(20);
        root.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setContentDescription("Close ad");
        close.setTextColor(Color.WHITE);
        close.setTextSize(18);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> actions.onClose());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    /** Shows the placeholder over the whole screen, above the activity and its dialogs. */
    public static Dialog showFullScreen(Activity activity, final Actions actions) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(activity, new Actions() {
            @Override
            public void onClick() {
                actions.onClick();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }
        }));
        // the close control and the back key both end the ad
        dialog.setOnDismissListener(d -> actions.onClose());
        dialog.show();
        return dialog;
    }
}
