/*
 * Calls two BaseApplication helpers directly on a new instance, without starting it as the app.
 */
package com.obvavex.base.app

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** The language the app starts in: "language$country" as the language settings store it. */
@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {
    @Test
    fun storedLocaleString() {
        val app = BaseApplication()
        // Only a string with exactly one dollar sign separating two parts gives a Locale; no
        // separator, two separators or an empty string all give null.
        assertEquals(Locale("es", "ES"), app.convertCoutry2LocalWithAUC("es\$ES"))
        assertNull(app.convertCoutry2LocalWithAUC("es"))
        assertNull(app.convertCoutry2LocalWithAUC("a\$b\$c"))
        assertNull(app.convertCoutry2LocalWithAUC(""))

        val context = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the read below sees the value, and the stored string
        // comes back unparsed.
        context.getSharedPreferences("Utils", Context.MODE_PRIVATE).edit().putString("KEY_LOCALE", "zh\$TW").commit()
        assertEquals("zh\$TW", app.obtainCacheLocalWithAUC(context))
    }
}
