package com.obvavex.launch

import android.view.View
import android.widget.EditText
import com.obvavex.base.R
import com.obvavex.base.dialog.BindEmailDialog
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.RewardsActivityDetails
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rewards centre, e-mail binding dialog: a code is sent, a wrong one gets its message, the logged one binds. */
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
        // as the rewards centre opens it for an unbound address
        val dialog = BindEmailDialog(rewards).also { it.showSafely() }
        UserPath.until("the dialog") { dialog.emailInput != null }
        dialog.emailInput!!.setText("ada@example.org")
        dialog.getCodeView!!.performClick()
        UserPath.until("the code mail") { LocalBackend.server.store().mailLog().isNotEmpty() }
        val code = LocalBackend.server.store().mailLog().last().takeLast(6)
        UserPath.until("the code entry") { dialog.numberCodeLayout!!.visibility == View.VISIBLE }
        val entry = dialog.numberCodeLayout!!.getChildAt(0) as EditText

        entry.setText(if (code == "000000") "111111" else "000000")
        dialog.getCodeView!!.performClick()
        UserPath.until("the wrong code's message") { dialog.errorView!!.visibility == View.VISIBLE }
        assertEquals("Wrong verification code", dialog.errorView!!.text.toString())

        entry.setText(code)
        dialog.getCodeView!!.performClick()
        UserPath.until("the dialog to close") { !dialog.isShowing }
        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        assertEquals("ada@example.org", LocalBackend.server.store().email(user))
    }
}
