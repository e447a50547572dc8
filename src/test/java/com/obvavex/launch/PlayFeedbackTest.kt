package com.obvavex.launch

import com.obvavex.base.dialog.ConfirmDialog2
import com.obvavex.base.dialog.FeedBackDialog
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Play screen -> More -> Cancel opens the quick feedback sheet; a picked type is sent with the drama and episode, and the drama plays on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PlayFeedbackTest {
    @Test
    fun aPickedQuickFeedbackIsSentWithTheDramaAndEpisode() {
        ScreenDriver.startMain()
        ScreenDriver.tap("Second Chance Bride")
        val play = ScreenDriver.until(20_000) { (ScreenDriver.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true } as IAAPlayDetailsActivity
        ScreenDriver.run(3000) // past the play screen's 2 s ad-state fallback, which plays on by itself
        Taps.touch(play.adContainerHolder!!.playMoreButton)
        ScreenDriver.until(5_000) { ShadowDialog.getLatestDialog() is ConfirmDialog2 }
        Taps.touch(ShadowDialog.getLatestDialog().window!!.decorView, "Cancel")
        ScreenDriver.until(5_000) { ShadowDialog.getLatestDialog() is FeedBackDialog }
        val sheet = ShadowDialog.getLatestDialog() as FeedBackDialog
        val root = sheet.window!!.decorView

        // Submit takes no touch before a type is picked
        val me = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        Taps.touch(root, "Submit")
        ScreenDriver.run(1000)
        assertTrue(LocalBackend.server.store().feedbacks(me).isEmpty() && sheet.isShowing && !play.videoEngine!!.isShouldPlay)

        Taps.touch(root, "Stuttering")
        Taps.touch(root, "Submit")
        ScreenDriver.until(10_000) { !sheet.isShowing }
        val sent = LocalBackend.server.store().feedbacks(me).single()
        assertEquals(listOf("Stuttering", 1L, 103L, 10301L), listOf("content", "type", "compilationsId", "episodicDramaId").map { sent[it] })
        ScreenDriver.until(5_000) { play.videoEngine!!.isShouldPlay }
    }
}
