package com.obvavex.launch

import android.view.View
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.dialog.ChoiceDialog
import com.obvavex.base.dialog.EpisodeSelectDialog
import com.obvavex.base.dialog.PlayDetailCompilationsDialog
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.widget.VerticalViewPager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The feed's episode list plays the picked episode; a drama's last episode ends with the next drama's card (Close leaves); Back after three plays offers the follow. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PlayEndTest {
    private fun playLastEpisode(): IAAPlayDetailsActivity {
        // the feed's fourth drama (ad pages may come between the dramas)
        val feed = ScreenDriver.views().filterIsInstance<VerticalViewPager>().first()
        feed.currentItem = 3
        ScreenDriver.run(2000)
        while (ScreenDriver.views().none { it is TextView && it.text == "Code of the Streets" && it.isClickable } && feed.currentItem < feed.adapter!!.count - 1) {
            feed.currentItem += 1
            ScreenDriver.run(1000)
        }
        ScreenDriver.tap("Code of the Streets")
        val play = ScreenDriver.until(20_000) { (ScreenDriver.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true } as IAAPlayDetailsActivity
        ScreenDriver.pickEpisode(play, "4")
        return play
    }

    private fun cardShown(play: IAAPlayDetailsActivity) = ScreenDriver.until(60_000, step = 1000) {
        ScreenDriver.texts(play.findViewById(R.id.playDetailsCompletion)).any { it.matches(Regex("Recommended for you [0-3]s")) }
    }

    @Test
    fun theCardReplaysOrOpensTheNextDramaAndBackOffersTheFollow() {
        ScreenDriver.startMain()
        // the feed's Episodes opens the play screen with its list; a cell past the ad page plays its episode
        ScreenDriver.tap("Episodes")
        val listed = ScreenDriver.until(20_000) { ShadowDialog.getShownDialogs().any { it is EpisodeSelectDialog } } as IAAPlayDetailsActivity
        ScreenDriver.tap("3", ShadowDialog.getShownDialogs().filterIsInstance<EpisodeSelectDialog>().last().window!!.decorView)
        ScreenDriver.until(10_000) { ScreenDriver.playing(listed) == "c103v3.mp4" && listed.videoEngine!!.isShouldPlay }
        listed.onBackPressed()
        ScreenDriver.until(5_000) { ShadowDialog.getLatestDialog() is PlayDetailCompilationsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivClose).performClick()
        ScreenDriver.until(5_000) { ScreenDriver.top() is MainActivity }

        // the card's Close leaves, and its countdown opens nothing after that
        val closed = playLastEpisode()
        cardShown(closed)
        ScreenDriver.tap("Close")
        ScreenDriver.until(5_000) { ScreenDriver.top() is MainActivity }
        ScreenDriver.run(5000)
        assertTrue(ScreenDriver.top() is MainActivity)

        val play = playLastEpisode()
        assertFalse(play.findViewById<View>(R.id.playDetailsCompletion).isShown)
        cardShown(play)
        assertTrue(ScreenDriver.texts(play.findViewById(R.id.playDetailsCompletion)).containsAll(listOf("Second Chance Bride", "Replay", "Close")))
        ScreenDriver.tap("Replay")
        ScreenDriver.until(5_000) { !play.findViewById<View>(R.id.playDetailsCompletion).isShown && play.videoEngine!!.isShouldPlay }
        // the third play: Back offers to follow the drama; "Leave" leaves
        play.onBackPressed()
        ScreenDriver.until(5_000) { ShadowDialog.getLatestDialog() is ChoiceDialog }
        ScreenDriver.tap("Leave", ShadowDialog.getLatestDialog().window!!.decorView)
        ScreenDriver.until(5_000) { ScreenDriver.top() is MainActivity }

        // again to the end: the card's drama opens
        val again = playLastEpisode()
        cardShown(again)
        ScreenDriver.tap("Second Chance Bride")
        val next = ScreenDriver.until(20_000) { (ScreenDriver.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true && ScreenDriver.top() !== again } as IAAPlayDetailsActivity
        // (it goes on where the feed's list left it)
        assertTrue(ScreenDriver.playing(next).startsWith("c103v"))
    }
}
