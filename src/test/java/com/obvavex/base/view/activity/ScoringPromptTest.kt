/*
 * Simulates two launches with six completed videos. It checks that the rating prompt shows on the
 * second launch but not the first, and that the prompt's feedback choice opens the feedback
 * screen.
 */
package com.obvavex.base.view.activity

import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.obvavex.base.R
import com.obvavex.base.module.PublicInfo
import com.obvavex.launch.MeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The rating prompt comes on the second launch (after six watched videos); its feedback choice opens Feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScoringPromptTest {
    /**
     * The showing dialog that has the score button, or null when there is none.
     */
    private fun prompt() = ShadowDialog.getShownDialogs().find { it.isShowing && it.findViewById<View>(R.id.btnScore) != null }

    @Test
    fun secondLaunchOffersTheRatingPrompt() {
        // Set before the launch, so the count is already in place when the prompt condition is
        // checked.
        PublicInfo.videoCompleteCountTotal = 6
        val first = MeTab.launch()
        assertNull(prompt())
        // the user closes the app, and starts it again
        first.finish()
        // Destroy is called on the main thread to end the first session before the second launch.
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first)
        }
        MeTab.launch()
        // The launch counter has counted both launches.
        assertEquals(2, PublicInfo.appLaunchCount)
        prompt()!!.findViewById<View>(R.id.tvFeedback).performClick()
        MeTab.started(FeedBackActivity::class.java)
    }
}
