package com.obvavex.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.obvavex.base.view.activity.GoogleLoginActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SplashActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.obvavex.base.R
import com.obvavex.base.module.UserManager
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import java.time.Duration
import java.util.Base64

/** What a user's run needs in the tests: the app started to its main screen, waiting, the screens started. */
object UserPath {
    /**
     * Starts the app from its launcher screen against the local backend, as the system does: the
     * splash, then the main screen, and the splash destroyed once it has finished.
     */
    fun startApp(): ActivityController<MainActivity> {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted(MainActivity::class.java, splash.get()))
        main.setup()
        until("the splash to finish") { splash.get().isFinishing }
        splash.pause().stop().destroy()
        until("the device login", 10_000) { UserManager.isLoggedIn }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))   // the launch's tab switch is posted
        return main
    }

    /** Taps the Me tab, whose first visit opens the sign-in screen (or [tap], another way there); the main screen goes behind it. */
    fun openSignIn(mainCtl: ActivityController<MainActivity>, tap: View = mainCtl.get().binding.mineFrame): ActivityController<GoogleLoginActivity> {
        tap.performClick()
        val login = Robolectric.buildActivity(GoogleLoginActivity::class.java,
            awaitStarted(GoogleLoginActivity::class.java, mainCtl.get()))
        mainCtl.pause(); login.setup(); mainCtl.stop()
        return login
    }

    /** Opens a link or a tapped notification's intent as the system does: the launcher screen, then the main screen's new intent. */
    fun open(intent: Intent, main: MainActivity) {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        var toMain: Intent? = null
        until("MainActivity to start") {
            // a splash ad may show first: the user closes it
            AdScreens.closeControl(splash.window.decorView)?.performClick()
            toMain = generateSequence { nextStarted(splash) }.firstOrNull { it.component?.className == MainActivity::class.java.name }
            toMain != null
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toMain)
    }

    /** Runs the main looper, in real time for the network threads, until [done] holds. */
    fun until(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** The next screen the app started, from any context; null when none. */
    fun nextStarted(vararg from: Activity): Intent? {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        for (a in from) Shadows.shadowOf(a).nextStartedActivity?.let { return it }
        return null
    }

    /** Waits for the app to start a screen of class [cls] and returns its intent. */
    fun awaitStarted(cls: Class<out Activity>, vararg from: Activity): Intent {
        var found: Intent? = null
        until("${cls.simpleName} to start") {
            var next = nextStarted(*from)
            while (next != null && found == null) {
                if (next.component?.className == cls.name) found = next else next = nextStarted(*from)
            }
            found != null
        }
        return found!!
    }

    /** The screens the app starts while [ms] pass. */
    fun startedWithin(ms: Long, vararg from: Activity): List<String> {
        val names = mutableListOf<String>()
        val end = System.currentTimeMillis() + ms
        until("$ms ms to pass", ms + 5_000) {
            generateSequence { nextStarted(*from) }.forEach { names += it.component?.className ?: "" }
            System.currentTimeMillis() > end
        }
        return names
    }

    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.isShown && v is TextView) out += v.text.toString()
        if (v.isShown && v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Me tab, sign-in screen, Google button. One Tap fails here (no Play services), so the answer Play
     * services would give is handed to the screen; back on the main screen once it closes.
     */
    fun signInWithGoogle(mainCtl: ActivityController<MainActivity>, sub: String, name: String, tap: View = mainCtl.get().binding.mineFrame) {
        val loginCtl = openSignIn(mainCtl, tap)
        val login = loginCtl.get()
        login.findViewById<View>(R.id.ll_googleLogin).performClick()
        Shadows.shadowOf(login).callOnActivityResult(666, Activity.RESULT_OK, googleCredential(sub, name))
        until("the sign-in to finish") { login.isFinishing }
        loginCtl.pause(); mainCtl.restart().resume(); loginCtl.stop().destroy()
    }

    /** The result Play services hands back: a success status and a credential holding an ID token (a JWT). */
    private fun googleCredential(sub: String, name: String): Intent {
        val claims = """{"sub":"$sub","name":"$name","email":"$sub@example.org","picture":""}"""
        val token = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".c2ln"
        val make = SignInCredential::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, android.net.Uri::class.java, String::class.java, String::class.java,
            String::class.java, PublicKeyCredential::class.java).apply { isAccessible = true }
        val data = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status")
        SafeParcelableSerializer.serializeToIntentExtra(
            make.newInstance("$sub@example.org", name, null, null, null, null, token, null, null), data, "sign_in_credential")
        return data
    }
}
