/*
 * Runs the feedback screen end to end against the local backend, with native graphics so the
 * picked picture can be decoded. It first checks that sending with no description leaves the
 * backend's list empty and the screen open. It then fills the form, answers the photo picker with
 * a PNG written to the cache directory, checks the preview and sends. Both the store's feedbacks
 * for the current user and the MineFeedBacksActivity list must show the text with exactly one
 * image.
 */
package com.obvavex.base.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obvavex.base.R
import com.obvavex.base.module.UserPrefs
import com.obvavex.launch.LocalBackend
import com.obvavex.launch.MeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Me tab -> Feedback: a text with an image is sent and then listed under my feedbacks; an empty text is refused. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs the app
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FeedbackTest {
    @Test
    fun feedbackWithAnImageIsListedUnderMyFeedbacks() {
        val main = MeTab.open()
        main.findViewById<View>(R.id.llFeedback).performClick()
        val feedback = MeTab.started(FeedBackActivity::class.java)

        // an empty description is refused: nothing is sent and the screen stays
        feedback.findViewById<View>(R.id.tvFeedBack).performClick()
        MeTab.idle(1_000)
        // The current user is looked up by the id the app stored, so it is the user the app logged
        // in as.
        val me = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        assertTrue(LocalBackend.server.store().feedbacks(me).isEmpty() && !feedback.isFinishing)

        feedback.findViewById<EditText>(R.id.etDescribeQuestion).setText("Episode 3 stops after a minute")
        feedback.findViewById<EditText>(R.id.etEmail).setText("viewer@example.com")
        // the "add image" slot opens the photo picker; it answers with one picture
        val slot = feedback.findViewById<RecyclerView>(R.id.rvUploadPhotos).getChildAt(0)
        slot.performClick()
        // The picker intent is taken from the started-activity queue rather than run;
        // receiveResult below needs it as its key.
        val pick = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val png = File(feedback.cacheDir, "picked.png")
        // A blank 60x80 RGB image is enough, since its content is never checked.
        ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", png)
        // The result comes back as RESULT_OK with a file Uri for the PNG as its data.
        Shadows.shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // Two items means the picture plus the add slot, so the pick has been taken in.
        MeTab.settle { feedback.findViewById<RecyclerView>(R.id.rvUploadPhotos).adapter!!.itemCount == 2 }
        // a touch on the picture previews it alone, without the add slot
        feedback.findViewById<RecyclerView>(R.id.rvUploadPhotos).getChildAt(0).performClick()
        MeTab.idle(500)
        val preview = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.bannerPager).getChildAt(0) as ViewPager2
        // One page: the preview holds just the picture, not the add slot.
        assertEquals(1, preview.adapter!!.itemCount)
        ShadowDialog.getLatestDialog().dismiss()

        feedback.findViewById<View>(R.id.tvFeedBack).performClick()
        // Sending opens the list of the user's feedbacks.
        val mine = MeTab.started(MineFeedBacksActivity::class.java)
        MeTab.settle { MeTab.texts(mine.window.decorView).contains("Episode 3 stops after a minute") }
        // The first feedback row holds its own nested RecyclerView, also with the id rcList, for
        // its images.
        val images = mine.findViewById<RecyclerView>(R.id.rcList).getChildAt(0).findViewById<RecyclerView>(R.id.rcList)
        assertEquals(1, images.adapter!!.itemCount)
        // The backend keeps the uploaded images as a list of urls, one for each picture.
        assertEquals(1, (LocalBackend.server.store().feedbacks(me).single()["imageUrls"] as List<*>).size)
        // The feedback screen has finished after sending.
        assertTrue(feedback.isFinishing)
    }
}
