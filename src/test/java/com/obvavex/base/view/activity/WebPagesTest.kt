package com.obvavex.base.view.activity

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.webact.WebViewActivity
import com.obvavex.launch.MeTab
import com.obvavex.launch.PageWebView
import com.obvavex.launch.Taps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog

/** The web pages the Me tab's screens open show their text; the account page reads the user through the bridge and closes through it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class WebPagesTest {
    private fun page(web: WebViewActivity) = Shadow.extract<PageWebView>(web.findViewById<WebView>(R.id.webView))

    /** The page the tap opened, once its title row shows [title]. */
    private fun opened(title: String, words: String): WebViewActivity {
        val web = MeTab.started(WebViewActivity::class.java)
        MeTab.settle { web.findViewById<TextView>(R.id.tvTitle).text.toString() == title }
        assertTrue(page(web).text(), page(web).text().contains(words))
        Taps.touch(web.findViewById(R.id.btnBack))
        MeTab.settle { web.isFinishing }
        Thread.sleep(1_100) // the app opens at most one page a second
        return web
    }

    @Test
    fun pagesShowTheirTextAndTheAccountPageUsesTheBridge() {
        val main = MeTab.open()
        main.findViewById<View>(R.id.kvSet).performClick()
        val set = MeTab.started(SetActivity::class.java)
        Thread.sleep(1_100)
        set.findViewById<View>(R.id.kvPrivacyPolicy).performClick()
        opened("Privacy Policy", "delete them with your account")
        set.findViewById<View>(R.id.kvUserAgree).performClick()
        opened("User Agreement", "Coins buy episodes")
        set.findViewById<View>(R.id.kvSelfInformation).performClick()
        opened("Personal Information Collected", "Device model")
        set.findViewById<View>(R.id.kvThirdInformation).performClick()
        opened("Third-party Sharing", "advertising id")
        set.findViewById<View>(R.id.kvCancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAgreement).performClick()
        opened("Account Deletion Notice", "can't be undone")
        ShadowDialog.getLatestDialog().dismiss()
        set.finish()

        // the inbox's account message opens the page that asks the app for the user and the device
        main.findViewById<View>(R.id.llInbox).performClick()
        val inbox = MeTab.started(InAppMessageActivity::class.java)
        MeTab.settle { MeTab.texts(inbox.window.decorView).contains("Your account page") }
        MeTab.tap(inbox.window.decorView, "Your account page")
        val web = MeTab.started(WebViewActivity::class.java)
        MeTab.settle { page(web).text().contains("ID: ${UserPrefs.userId}") }
        assertTrue(page(web).text(), page(web).text().contains("Language: 3"))
        page(web).click("close")
        MeTab.settle { web.isFinishing }
    }
}
