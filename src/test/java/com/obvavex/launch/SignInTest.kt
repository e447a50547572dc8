package com.obvavex.launch

import android.view.View
import android.widget.EditText
import com.obvavex.base.R
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.SetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Me tab, sign-in screen, a Google credential: the device's user is bound to the account and the Me tab shows it; a log out leaves a guest, and signing in again returns the account's user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SignInTest {
    @Test
    fun googleCredentialBindsTheDeviceUserAndTheMeTabShowsTheAccount() {
        val mainCtl = UserPath.startApp()
        val main = mainCtl.get()
        val deviceUser = UserPrefs.userId
        UserPath.signInWithGoogle(mainCtl, "g-41", "Ada Lovelace")

        assertEquals(deviceUser, UserPrefs.userId)
        assertTrue(UserManager.isGoogleAccount)
        UserPath.until("the Me tab to show the account") { "Ada Lovelace" in UserPath.texts(main.window.decorView) }
        // the account's user redeems a code: its balance is its own
        MeTab.tap(main.window.decorView, "Redeem Code")
        val redeem = ShadowDialog.getLatestDialog()
        redeem.findViewById<EditText>(R.id.etInput).setText("WELCOME30")
        MeTab.tap(redeem.window!!.decorView, "OK")
        UserPath.until("the redeemed bonus") { "70 Bonus" in UserPath.texts(main.window.decorView) }

        // Settings, Log out, Confirm: the Me tab shows a user that is not signed in
        main.findViewById<View>(R.id.kvSet).performClick()
        val setCtl = Robolectric.buildActivity(SetActivity::class.java, UserPath.awaitStarted(SetActivity::class.java, main))
        mainCtl.pause(); setCtl.setup(); mainCtl.stop()
        setCtl.get().findViewById<View>(R.id.tvLoginOut).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogOk).performClick()
        UserPath.until("the log out to finish") { setCtl.get().isFinishing }
        setCtl.pause(); mainCtl.restart().resume(); setCtl.stop().destroy()
        UserPath.until("the Me tab to show a guest") { "Log in to get a bonus" in UserPath.texts(main.window.decorView) }
        assertTrue(UserManager.isDeviceAccount && UserPrefs.userId != deviceUser)
        UserPath.until("the guest's balance") { "40 Bonus" in UserPath.texts(main.window.decorView) }
        assertTrue("Ada Lovelace" !in UserPath.texts(main.window.decorView) && !main.findViewById<View>(R.id.ivLoginLogo).isShown)

        // signing in again (the Me tab's log-in button) with the account returns its user, with its balance
        UserPath.signInWithGoogle(mainCtl, "g-41", "Ada Lovelace", main.findViewById(R.id.tvLogin))
        assertEquals(deviceUser, UserPrefs.userId)
        UserPath.until("the Me tab to show the account's balance") {
            "Ada Lovelace" in UserPath.texts(main.window.decorView) && "70 Bonus" in UserPath.texts(main.window.decorView)
        }
    }
}
