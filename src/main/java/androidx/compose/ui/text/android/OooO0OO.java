/*
 * Builds a platform BoringLayout by handing every argument, in the same order, to the constructor
 * overload that also takes a fallback line spacing flag.
 */
package androidx.compose.ui.text.android;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class OooO0OO {
    /**
     * No argument is checked or adjusted here, so the metrics, ellipsize mode and widths reach
     * BoringLayout exactly as the caller passed them.
     */
    public static BoringLayout ʻ(CharSequence source, TextPaint paint, int outerWidth, Layout.Alignment align, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePadding, TextUtils.TruncateAt ellipsize, int ellipsizedWidth, boolean useFallbackLineSpacing) {
        return new BoringLayout(source, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePadding, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }
}
