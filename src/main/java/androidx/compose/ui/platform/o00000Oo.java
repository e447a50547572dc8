/*
 * Creates a new android.graphics.RenderNode with the given name and returns it unchanged.
 */
package androidx.compose.ui.platform;

import android.graphics.RenderNode;

public final class o00000Oo {
    public static RenderNode ʻ(String name) {
        return new RenderNode(name);
    }
}
