/*
 * Provides one static method with an empty body, so calling it has no effect.
 */
package androidx.compose.ui.platform;

public final class OooOo0o {
    public static void ʻ() {
    }
}
