/*
 * Checks that the lock reward video pays only when watched to its end, then that the backend
 * grants an ad unlock. watch shows the video, runs the main looper's clock for forMs, clicks the
 * ad's close control and returns the flag the manager passed to its callback. Half of
 * StandInAds.REWARD_VIDEO_MS must give false and the full length true.
 */
package com.obvavex.launch

import android.os.Looper
import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import app.api.ContentApi
import app.network.ResultObserver
import com.obvavex.base.model.AdLockResultEntity
import com.obvavex.base.model.SimpleResult
import com.torvolia.core.api.StandInAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import java.time.Duration

/** The unlock reward video: closed early it grants nothing; watched to its end, the backend unlocks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RewardAdTest {
    private fun watch(forMs: Long): Boolean? {
        var rewarded: Boolean? = null
        TopOnRewardVideoManager.showVideoAd(AdManager.lockAd, { rewarded = it }, { })
        AdScreens.idleUntil("reward video shown") { AdScreens.adDialog() != null }
        // idleFor moves the looper's clock forward, so a full video costs no wall time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(forMs))
        AdScreens.closeControl(AdScreens.adDialog()!!.window!!.decorView)!!.performClick()
        // rewarded stays null until the manager calls back after the close.
        AdScreens.idleUntil("reward video closed") { rewarded != null }
        return rewarded
    }

    @Test
    fun aRewardVideoWatchedToItsEndUnlocksEpisodes() {
        AdScreens.startMain()
        AdScreens.awaitAdPositions()
        assertEquals(false, watch(StandInAds.REWARD_VIDEO_MS / 2))
        Thread.sleep(1100) // the manager takes one show a second
        assertEquals(true, watch(StandInAds.REWARD_VIDEO_MS))

        // the grant the unlock flow asks for after a rewarded close
        var unlocked: AdLockResultEntity? = null
        // Drama 101 must answer open, with 2 episodes unlocked for the grant.
        ContentApi.requestAdUnlock(101, object : ResultObserver<SimpleResult<AdLockResultEntity>>() {
            override fun handleResult(result: SimpleResult<AdLockResultEntity>) {
                unlocked = result.body
            }
        })
        AdScreens.idleUntil("ad unlock answered") { unlocked != null }
        assertTrue(unlocked!!.isOpen)
        assertEquals(2, unlocked!!.unlockEpisodicDramaNum)
    }
}
