/*
 * Walks the account-deletion flow through the real screens against the local backend: the Me tab,
 * then Settings, then the deletion dialog twice, and finally the confirmation. The first dialog
 * checks that cancelling during the countdown keeps the bottom bar hidden. The second checks that
 * confirming needs the checkbox, and that after deletion the device holds a new user id whose
 * backend record has 40 coins.
 */
package com.obvavex.base.view.activity

import android.view.View
import com.obvavex.base.R
import com.obvavex.base.module.UserPrefs
import com.obvavex.launch.LocalBackend
import com.obvavex.launch.MeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Me tab -> Settings -> delete account: the backend drops the user and the device logs in as a new one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AccountDeletionTest {
    /**
     * Read fresh on each call, so every lookup sees the backend's current users.
     */
    private fun users() = LocalBackend.server.store().users()

    @Test
    fun deletingTheAccountStartsANewUser() {
        val main = MeTab.open()
        val oldId = UserPrefs.userId
        main.findViewById<View>(R.id.kvSet).performClick()
        val set = MeTab.started(SetActivity::class.java)

        // backing out during the reading countdown stops it with the dialog
        set.findViewById<View>(R.id.kvCancel).performClick()
        val first = ShadowDialog.getLatestDialog()
        // The dialog is cancelled 2 s in and then 5 s more are run, which passes the 5.5 s at
        // which the bar shows in the second dialog; GONE therefore means the countdown stopped.
        MeTab.idle(2_000)
        first.cancel()
        MeTab.idle(5_000)
        assertEquals(View.GONE, first.findViewById<View>(R.id.llBottom).visibility)

        set.findViewById<View>(R.id.kvCancel).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        MeTab.idle(5_500)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.llBottom).visibility)
        // the deletion notice must be ticked first
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // Without the checkbox, confirm only shows this toast and the user stays on the backend.
        assertEquals("请同意《账号注销重要提醒》", MeTab.toast())
        assertNotNull(users().find { it.id() == oldId })

        dialog.findViewById<View>(R.id.checkBox).performClick()
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // Waits until the stored id is positive and differs from the old one, which means the new
        // login has finished.
        MeTab.settle { UserPrefs.userId > 0 && UserPrefs.userId != oldId }
        assertNull(users().find { it.id() == oldId })
        assertEquals(40, users().single { it.id() == UserPrefs.userId }.coins())
    }
}
