package com.obvavex.launch

import android.view.View
import app.ads.AdManager
import app.ads.BannerAdManager2
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player's banner loads for its unit, and loads anew once the screen's banners are destroyed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BannerAdTest {
    private fun load(): View {
        var banner: View? = null
        BannerAdManager2.loadBanner(AdManager.videoBanner, false, 600) { banner = it }
        AdScreens.idleUntil("banner loaded") { banner != null }
        return banner!!
    }

    @Test
    fun aBannerLoadsAndLoadsAgainAfterTheScreenCloses() {
        AdScreens.startMain()
        AdScreens.awaitAdPositions()
        val first = load()
        assertNotNull(AdScreens.closeControl(first))
        BannerAdManager2.destroyBanners() // as the play screen does when it closes
        assertNotSame(first, load())
    }
}
