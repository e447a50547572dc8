package com.obvavex.launch

import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Me tab, sign-in screen, a Google credential: the device's user is bound to the account and the Me tab shows it. */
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
    }
}
