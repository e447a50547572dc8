package com.obvavex.launch

import com.obvavex.base.module.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Signing in with an account another device's user holds: the binding is refused and the app switches to that user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SignInSwitchTest {
    @Test
    fun anAccountBoundElsewhereSwitchesTheAppToItsUser() {
        val mainCtl = UserPath.startApp()
        UserPath.signInWithGoogle(mainCtl, "g-grace", "Grace Hopper")

        assertEquals(5001L, UserPrefs.userId)   // the seed's user of that account
        UserPath.until("the Me tab to show the account") { "Grace Hopper" in UserPath.texts(mainCtl.get().window.decorView) }
    }
}
