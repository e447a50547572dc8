package com.obvavex.launch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.api.AppApi
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.dialog.SignInSuccessDialog
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.RewardsActivityDetails
import com.obvavex.base.view.activity.SplashActivity
import com.obvavex.base.view.activity.webact.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The rewards centre from the Me tab: checking in and claiming a met watch task add their coins
 * to the balance; a second check-in and a task not yet met are refused; the rules open the backend's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RewardsTest {
    private fun idle(ms: Long = 10_000, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** A tap as a user makes it: the screen throttles taps closer than a second apart. */
    private fun tap(view: TextView) {
        Thread.sleep(1100)
        view.performClick()
    }

    private var refused: String? = null

    /** The code of a refusal that comes to one of these observers. */
    private fun <T : BaseResult> refusing(observer: ResultObserver<T>): ResultObserver<T> {
        refused = null
        return observer
    }

    private fun refusedCode(): String? {
        idle { refused != null }
        return refused
    }

    @Test
    fun checkInAndClaimAWatchTaskFromTheMeTab() {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val main = AppSession.follow(splash, MainActivity::class.java.name, 30_000) as MainActivity
        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        main.binding.mineFrame.performClick()
        idle(1000)
        main.findViewById<View>(R.id.llEarn)!!.performClick()
        var next = shadowOf(main).nextStartedActivity
        while (next.component?.className != RewardsActivityDetails::class.java.name) next = shadowOf(main).nextStartedActivity
        val rewards = Robolectric.buildActivity(RewardsActivityDetails::class.java, next).setup()
        val page = rewards.get()
        val signIn = page.findViewById<TextView>(R.id.btnSignIn)!!
        val watch = page.findViewById<TextView>(R.id.btnWatchVideo)!!
        idle { signIn.text == "Check in" && watch.text == "Go" }
        assertEquals("Check in", signIn.text.toString())

        // check in: day 1 of the row is today, its 5 coins go into the bonus balance
        val start = user.coins()
        tap(signIn)
        idle { signIn.text.startsWith("Watch an ad") }
        assertEquals("Watch an ad to get 10 more bonus", signIn.text.toString())
        assertEquals(start + 5, user.coins())
        // the result can't be cancelled; a touch on its Close closes it
        idle { ShadowDialog.getLatestDialog() is SignInSuccessDialog }
        val result = ShadowDialog.getLatestDialog()
        Taps.touch(result.window!!.decorView, "Close")
        assertTrue(!result.isShowing)
        // a second check-in the same day is refused
        AppApi.signInWithType(refusing(object : ResultObserver<BaseResult>() {
            override fun onFailure(code: String, e: Throwable) { refused = code }
        }))
        assertEquals("active-task-21", refusedCode())

        // no episode watched yet: the watch task leads to the feed and is not claimable
        assertEquals("Go", watch.text.toString())
        AppApi.receiveTaskAward("watch_video", 1, refusing(object : ResultObserver<SimpleResult<Any?>>() {
            override fun onFailure(code: String, e: Throwable) { refused = code }
        }))
        assertEquals("active-task-23", refusedCode())
        assertEquals(start + 5, user.coins())

        // an episode watched to its end (the player reports it), then back on the page: claim it
        AppApi.reportCompleteWatch()
        idle(1000)
        rewards.pause().resume()
        idle { watch.text == "Collect" }
        tap(watch)
        idle { watch.text != "Collect" }
        assertEquals(start + 10, user.coins())

        // the wallet's balance call (the one the Me tab shows) answers the new bonus
        var bonus = -1
        UserManager.fetchBalance { bonus = it.bonusAmount }
        idle { bonus >= 0 }
        assertEquals(user.coins(), bonus)

        // the rules (\u2713) open the backend's rules page, on the web host the app is set to
        Thread.sleep(1100) // the app opens at most one page a second
        MeTab.tap(page.window.decorView, "\u2713")
        val rules = MeTab.started(WebViewActivity::class.java)
        MeTab.settle { rules.findViewById<TextView>(R.id.tvTitle).text.toString() == "Rewards Rules" }
        assertTrue(Shadow.extract<PageWebView>(rules.findViewById<WebView>(R.id.webView)).text().contains("Check in once a day"))
    }
}
