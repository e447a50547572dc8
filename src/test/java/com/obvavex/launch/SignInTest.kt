package com.obvavex.launch

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.obvavex.base.R
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import java.util.Base64

/** Me tab, sign-in screen, a Google credential: the device's user is bound to the account and the Me tab shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SignInTest {
    @Test
    fun googleCredentialBindsTheDeviceUserAndTheMeTabShowsTheAccount() {
        val mainCtl = UserPath.startApp()
        val main = mainCtl.get()
        val deviceUser = UserPrefs.userId
        val loginCtl = UserPath.openSignIn(mainCtl)
        val login = loginCtl.get()
        // One Tap fails here (no Play services): the screen stays; Play services' answer is handed in
        login.findViewById<android.view.View>(R.id.ll_googleLogin).performClick()
        Shadows.shadowOf(login).callOnActivityResult(666, Activity.RESULT_OK, credential("g-41", "Ada Lovelace"))
        UserPath.until("the sign-in to finish") { login.isFinishing }
        loginCtl.pause(); mainCtl.restart().resume(); loginCtl.stop().destroy()

        assertEquals(deviceUser, UserPrefs.userId)
        assertTrue(UserManager.isGoogleAccount)
        UserPath.until("the Me tab to show the account") { "Ada Lovelace" in UserPath.texts(main.window.decorView) }
    }

    /** The result Play services hands back: a success status and a credential holding an ID token (a JWT). */
    private fun credential(sub: String, name: String): Intent {
        val claims = """{"sub":"$sub","name":"$name","email":"ada@example.org","picture":""}"""
        val token = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".c2ln"
        val make = SignInCredential::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, android.net.Uri::class.java, String::class.java, String::class.java,
            String::class.java, PublicKeyCredential::class.java).apply { isAccessible = true }
        val data = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status")
        SafeParcelableSerializer.serializeToIntentExtra(
            make.newInstance("ada@example.org", name, null, null, null, null, token, null, null), data, "sign_in_credential")
        return data
    }
}
