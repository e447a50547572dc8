/*
 * Drives the Me tab against the local backend. It first checks the user's ID, the coin and bonus
 * texts and that no VIP text shows, then tries an unknown redeem code and a known one in the
 * dialog. For each it checks the outcome: the error text, then the toast, the new bonus and the
 * coins the backend store holds.
 */
package com.obvavex.launch

import android.widget.EditText
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.module.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Me tab shows the device user and the wallet from the backend; a redeem code adds its bonus. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MeTabTest {
    @Test
    fun meTabShowsTheUserAndRedeemsACode() {
        val main = Taps.startApp()
        Taps.tap(main.window.decorView, "Me")
        // A function rather than a view, as waitForText takes, so each wait reads the window's
        // decor view again.
        val me = { main.window.decorView }
        // The wallet comes from the backend, so the texts are read only once its bonus shows.
        Taps.waitForText(me, "40 Bonus")
        val shown = Taps.texts(me())
        assertTrue(shown.toString(), shown.containsAll(listOf("ID:${UserPrefs.userId}", "0 Coins", "Log in to get 20 bonus")))
        assertTrue("no VIP shown to a user without one", "VIP" !in shown)

        Taps.tap(me(), "Redeem Code")
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.etInput)
        input.setText("NOSUCHCODE")
        Taps.tap(dialog.window!!.decorView, "OK")
        // An unknown code keeps the dialog open and shows the error inside it.
        Taps.waitForText({ dialog.window!!.decorView }, "This code does not exist.")

        input.setText("welcome30")
        Taps.tap(dialog.window!!.decorView, "OK")
        Taps.waitUntil("the dialog to close") { !dialog.isShowing }
        // The app's toast carries its own TextView, so the text is read from that view.
        assertEquals("Code redeemed!", (ShadowToast.getLatestToast().view as TextView).text.toString())
        // Worked number: 40 before plus what the code adds gives 70, both here and in the store
        // below.
        Taps.waitForText(me, "70 Bonus")
        // single fails on no match or on more than one user with this ID.
        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        assertEquals(70, user.coins())
    }
}
