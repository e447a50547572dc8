/*
 * Creates a Typeface.Builder that reads a font from the given asset path through the given
 * AssetManager.
 */
package androidx.compose.ui.text.font;

import android.content.res.AssetManager;

public final class OooO0oo {
    public static android.graphics.Typeface.Builder ʻ(AssetManager assetManager, String path) {
        return new android.graphics.Typeface.Builder(assetManager, path);
    }
}
