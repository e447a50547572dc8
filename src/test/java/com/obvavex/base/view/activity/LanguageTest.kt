/*
 * Switches the language to Spanish through the settings screen and checks each place the change
 * must reach. These are the stored language index, the app's resource locale, the settings screen
 * after the activities are recreated, and the home tab's titles, which the backend returns in
 * Spanish. The language picker is built by hand from the intent the settings screen started, and
 * its result is fed back with receiveResult.
 */
package com.obvavex.base.view.activity

import android.app.Activity
import android.view.View
import app.common.AppUtils
import com.obvavex.base.R
import com.obvavex.base.module.PublicInfo
import com.obvavex.launch.MeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** Me tab -> Settings -> Language: the choice reaches the app's locale, the language it sends and the backend's texts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LanguageTest {
    @Test
    fun switchingToSpanishReachesTheAppAndTheBackend() {
        val main = MeTab.open()
        main.findViewById<View>(R.id.kvSet).performClick()
        val set = MeTab.started(SetActivity::class.java)
        set.findViewById<View>(R.id.kvLanguage).performClick()
        // The intent the settings screen started is taken from the queue; it is used both to build
        // the picker and as the request key for the result.
        val pick = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val languages = Robolectric.buildActivity(ReplaceLanguageActivity::class.java, pick).setup().get()
        MeTab.tap(languages.window.decorView, "Español")
        val chosen = Shadows.shadowOf(languages)
        assertTrue(languages.isFinishing)
        // Passes back the picker's own result code and data, as the system would; the settings
        // screen then finishes.
        Shadows.shadowOf(set).receiveResult(pick, chosen.resultCode, chosen.resultIntent)
        assertTrue(set.isFinishing)
        MeTab.idle(1_000)

        // 5 is the index the app stores after Spanish is chosen.
        assertEquals(5, PublicInfo.whichLanguage)
        assertEquals("es", AppUtils.getApp().resources.configuration.locales[0].language)
        // the screens are recreated in the new language; the settings screen names it
        val home = MeTab.current(MainActivity::class.java)
        home.findViewById<View>(R.id.flMine).performClick()
        // The Me tab's view may not exist yet after recreation, hence the safe call.
        MeTab.settle { home.findViewById<View>(R.id.kvSet)?.isShown == true }
        home.findViewById<View>(R.id.kvSet).performClick()
        val again = MeTab.started(SetActivity::class.java)
        assertTrue(MeTab.texts(again.window.decorView).contains("Español"))
        again.finish()
        // the home tab asks the backend again, which answers with its Spanish titles
        MeTab.tap(home.window.decorView, "Home")
        // seen supplies what to report if the wait times out; either Spanish title is enough.
        MeTab.settle(seen = { MeTab.texts(home.window.decorView) }) {
            MeTab.texts(home.window.decorView).any { it == "La heredera perdida" || it == "La novia de la segunda oportunidad" }
        }
    }
}
