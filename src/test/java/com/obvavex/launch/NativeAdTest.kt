/*
 * Loads the draw ad once the main screen is up and the ad positions have arrived, then checks it
 * came exactly once and not null, and that its media area holds the control AdScreens looks for.
 */
package com.obvavex.launch

import android.view.View
import android.view.ViewGroup
import app.ads.AdManager
import app.ads.NativeAdLoader
import com.obvavex.base.R
import com.torvolia.nativead.api.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The feed's draw ad loads into the app's draw layout and reaches the caller once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NativeAdTest {
    @Test
    fun aDrawAdLoadsIntoItsLayout() {
        AdScreens.startMain()
        AdScreens.awaitAdPositions()
        val ads = mutableListOf<NativeAd?>()
        var view: View? = null
        // The first callback gathers every ad delivered, so a second delivery would show up in the
        // size check.
        NativeAdLoader.loadAd(AdManager.findDrawAd, { ads += it }, { view = it })
        AdScreens.idleUntil("draw ad view") { view != null }

        // The view arriving doesn't by itself prove the ad came only once.
        assertEquals(1, ads.size)
        assertNotNull(ads[0])
        val mediaArea = view!!.findViewById<ViewGroup>(R.id.nativeArea)
        assertNotNull("placeholder in the media area", AdScreens.closeControl(mediaArea))
    }
}
