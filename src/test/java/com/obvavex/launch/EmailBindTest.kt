package com.obvavex.launch

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.RewardsActivityDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Rewards centre, the e-mail task: its dialog sends a code, a wrong one gets its message, the logged one binds; then the task's bonus is claimed once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class EmailBindTest {
    @Test
    fun theLoggedCodeBindsTheAddressAndAWrongOneGetsItsMessage() {
        val main = UserPath.startApp().get()
        main.binding.mineFrame.performClick()
        UserPath.until("the Me tab") { main.findViewById<View>(R.id.llEarn) != null }
        main.findViewById<View>(R.id.llEarn).performClick()
        val rewards = Robolectric.buildActivity(RewardsActivityDetails::class.java,
            UserPath.awaitStarted(RewardsActivityDetails::class.java, main)).setup().get()
        // the e-mail task of an unbound address opens the dialog
        val task = rewards.findViewById<TextView>(R.id.btnEmail)
        UserPath.until("the e-mail task") { task.text == "Go" }
        task.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val getCode = dialog.findViewById<TextView>(R.id.tvGetCode)
        val error = dialog.findViewById<TextView>(R.id.tvBindError)
        val numberCode = dialog.findViewById<ViewGroup>(R.id.numberCode)
        dialog.findViewById<EditText>(R.id.etEmail).setText("ada@example.org")
        getCode.performClick()
        UserPath.until("the code mail") { LocalBackend.server.store().mailLog().isNotEmpty() }
        val code = LocalBackend.server.store().mailLog().last().takeLast(6)
        UserPath.until("the code entry") { numberCode.visibility == View.VISIBLE }
        val entry = numberCode.getChildAt(0) as EditText

        entry.setText(if (code == "000000") "111111" else "000000")
        getCode.performClick()
        UserPath.until("the wrong code's message") { error.visibility == View.VISIBLE }
        assertEquals("Wrong verification code", error.text.toString())

        entry.setText(code)
        getCode.performClick()
        UserPath.until("the dialog to close") { !dialog.isShowing }
        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        assertEquals("ada@example.org", LocalBackend.server.store().email(user))

        // bound: the task's tap claims its bonus once; claimed, it is done and a tap does nothing
        UserPath.until("the claim offer") { task.text == "Collect" }
        val before = user.coins()
        Thread.sleep(1_100) // the page takes one claim tap a second
        task.performClick()
        UserPath.until("the claim") { task.text == "Done" }
        assertEquals(before + 20, user.coins())
        Thread.sleep(1_100)
        task.performClick()
        UserPath.startedWithin(1_000, rewards)
        assertEquals(before + 20, user.coins())
        assertTrue(ShadowDialog.getLatestDialog() === dialog && !dialog.isShowing)
    }
}
