/*
 * Opens the main screen, switches to For You, and waits until the feed shows its drama and the
 * player reports progress. It then plays the episode to its end on the looper clock and checks the
 * next started activity: the player for c103 at position 1.
 */
package com.obvavex.launch

import android.os.Looper
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.obvavex.base.view.fragment.FindFragment
import com.obvavex.launch.MainScreen.nextStarted
import com.obvavex.launch.MainScreen.tap
import com.obvavex.launch.MainScreen.texts
import com.obvavex.launch.MainScreen.waitFor
import com.ss.ttvideoengine.TTVideoEngine
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The For You feed plays the most watched drama and, at the episode's end, opens its next episode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ForYouTest {
    @Test
    fun feedPlaysAndMovesOnAtTheEpisodesEnd() {
        val main = MainScreen.open()
        val screen = main.window.decorView
        tap(screen, "For You")
        // The cast throws if no fragment is registered under that tag.
        val feed = main.supportFragmentManager.findFragmentByTag(FindFragment::class.java.name) as FindFragment
        waitFor("the feed playing") {
            // A null player counts as 0, so the wait continues until playback has begun.
            texts(screen).contains("Second Chance Bride") && (feed.getPlayer()?.currentPlaybackTime ?: 0) > 0
        }
        // the engine's clock runs on the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTVideoEngine.PLAY_LENGTH_MS.toLong()))
        // The -1 default makes a missing position extra fail the check rather than pass as 0.
        nextStarted().let {
            assertEquals(PlayDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("c103", it.getStringExtra("fakeId"))
            assertEquals(1, it.getIntExtra("position", -1))
        }
    }
}
