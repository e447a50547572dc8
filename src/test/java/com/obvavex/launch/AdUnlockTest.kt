/*
 * Plays a locked episode through the real screens and the local backend. The seed user's coins pay
 * for episodes 4 and 5, and episode 6 brings up the unlock dialog, whose reward ad is watched to
 * its end and closed. The test then checks that the player moved to episode 6 and how many coins
 * are left. A direct ContentApi call confirms that the backend records episode 6 as unlocked.
 */
package com.obvavex.launch

import app.api.ContentApi
import app.network.ResultObserver
import com.obvavex.base.model.Episode
import com.obvavex.base.model.PageResult
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.widget.VerticalViewPager
import com.torvolia.core.api.StandInAds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A locked episode the coins don't cover unlocks by the unlock dialog's reward ad, watched to its end. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AdUnlockTest {
    @Test
    fun aLockedEpisodeUnlocksByWatchingTheRewardAd() {
        ScreenDriver.startMain()
        // Moves the home pager to its second page, where the series to open is listed.
        ScreenDriver.views().filterIsInstance<VerticalViewPager>().first().currentItem = 1
        ScreenDriver.run(2000)
        ScreenDriver.tap("The Lost Heiress")
        // Waits until the details screen is on top and its player wants playback.
        val play = ScreenDriver.until(20_000) { (ScreenDriver.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true } as IAAPlayDetailsActivity
        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        // the seed's 40 coins go on episodes 4 and 5 (15 each); episode 6 opens the unlock dialog
        ScreenDriver.pickEpisode(play, "4")
        // Each pick is confirmed by the file being played, so the next pick starts from a settled
        // player.
        ScreenDriver.until(10_000) { ScreenDriver.playing(play) == "c101v4.mp4" && play.videoEngine!!.isShouldPlay }
        ScreenDriver.pickEpisode(play, "5")
        ScreenDriver.until(10_000) { ScreenDriver.playing(play) == "c101v5.mp4" && play.videoEngine!!.isShouldPlay }
        ScreenDriver.pickEpisode(play, "6")
        // The dialog's offer text must be showing before it can be tapped.
        val offer = "Watch 1 ads to unlock 2 episodes(0/1)"
        ScreenDriver.until(15_000) { ShadowDialog.getLatestDialog()?.let { it.isShowing && offer in ScreenDriver.texts(it.window!!.decorView) } == true }
        ScreenDriver.tap(offer, ShadowDialog.getLatestDialog().window!!.decorView)

        // the reward ad plays to its end and is closed
        ScreenDriver.until(15_000) { AdScreens.adDialog() != null }
        val ad = AdScreens.adDialog()!!
        // Runs past the ad's play length, so the reward is earned before the ad is closed.
        ScreenDriver.run(StandInAds.REWARD_VIDEO_MS + 500)
        AdScreens.closeControl(ad.window!!.decorView)!!.performClick()
        ScreenDriver.until(15_000) { ScreenDriver.playing(play) == "c101v6.mp4" && play.videoEngine!!.isShouldPlay }
        // 40 minus 15 for each of episodes 4 and 5 leaves 10, so episode 6 cost no coins.
        assertEquals(10, user.coins())

        // the backend holds episode 6 unlocked
        var locks: List<Episode>? = null
        // The answer arrives through a callback, so locks stays null until it comes.
        ContentApi.getEpisodeLocks("c101", 1, object : ResultObserver<PageResult<Episode>>() {
            override fun handleResult(result: PageResult<Episode>) { locks = result.body }
        })
        ScreenDriver.until(10_000) { locks != null }
        // Index 5 is episode 6, since the list starts at episode 1.
        assertEquals(false, locks!![5].needUnLock)
    }
}
