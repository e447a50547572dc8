package com.obvavex.launch

import android.view.View
import com.obvavex.base.R
import com.obvavex.base.dialog.PlayDetailCompilationsDialog
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.widget.VerticalViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Playing a drama: tapped on the main screen, it plays, moves on, is swiped past an ad, jumps and unlocks episodes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PlayTest {
    @Test
    fun aTappedDramaPlaysMovesOnAndUnlocksWithCoins() {
        ScreenDriver.startMain()
        ScreenDriver.tap("Second Chance Bride")
        val play = ScreenDriver.until(20_000) { (ScreenDriver.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true } as IAAPlayDetailsActivity
        assertEquals("c103v1.mp4", ScreenDriver.playing(play))
        // the engine's clock runs to the end of the episode; the next one follows
        ScreenDriver.until(20_000, step = 1000) { play.currentIndex == 1 && play.videoEngine!!.isShouldPlay }
        assertEquals("c103v2.mp4", ScreenDriver.playing(play))

        // Back after two plays offers the dramas on leaving; closing them leaves
        play.onBackPressed()
        ScreenDriver.until(5_000) { ShadowDialog.getLatestDialog() is PlayDetailCompilationsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivClose).performClick()
        // back on the main screen, the feed's next drama
        ScreenDriver.until(5_000) { ScreenDriver.top() is MainActivity }
        ScreenDriver.views().filterIsInstance<VerticalViewPager>().first().currentItem = 1
        ScreenDriver.run(2000)
        ScreenDriver.tap("The Lost Heiress")
        val next = ScreenDriver.until(20_000) { (ScreenDriver.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true } as IAAPlayDetailsActivity
        assertEquals("c101v1.mp4", ScreenDriver.playing(next))

        // EP2 ends on the draw-ad page; after its countdown a swipe goes on to EP3
        ScreenDriver.until(40_000, step = 1000) { next.currentIndex == 2 }
        ScreenDriver.until(5_000) { "See details" in ScreenDriver.texts() }
        ScreenDriver.run(4000)
        ScreenDriver.swipeUp()
        ScreenDriver.until(10_000) { ScreenDriver.playing(next) == "c101v3.mp4" && next.videoEngine!!.isShouldPlay }
        assertEquals(3, next.findViewById<VerticalViewPager>(R.id.viewPager).currentItem)

        // the Episodes button's list jumps to locked episodes: the backend's price (15) comes off the seed's 40 coins
        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        ScreenDriver.pickEpisode(next, "4")
        ScreenDriver.until(10_000) { ScreenDriver.playing(next) == "c101v4.mp4" && next.videoEngine!!.isShouldPlay }
        assertEquals(25, user.coins())
        ScreenDriver.pickEpisode(next, "5")
        ScreenDriver.until(10_000) { ScreenDriver.playing(next) == "c101v5.mp4" && next.videoEngine!!.isShouldPlay }
        assertEquals(10, user.coins())
        // too few coins for episode 6: the store opens, nothing is spent and it does not play
        ScreenDriver.pickEpisode(next, "6")
        ScreenDriver.run(3000)
        assertEquals(10, user.coins())
        assertTrue(ScreenDriver.playing(next) != "c101v6.mp4" || !next.videoEngine!!.isShouldPlay)
    }
}
