/*
 * Creates a platform LocaleSpan that carries the whole given LocaleList.
 */
package androidx.compose.ui.text.platform.extensions;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

public final class OooO0OO {
    public static LocaleSpan ʻ(LocaleList list) {
        return new LocaleSpan(list);
    }
}
