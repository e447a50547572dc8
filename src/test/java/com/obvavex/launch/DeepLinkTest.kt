package com.obvavex.launch

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.obvavex.base.app.AppProxy
import com.obvavex.base.util.AppConfig
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.obvavex.base.view.activity.TransactionRecordActivity
import com.obvavex.base.view.activity.webact.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import java.time.Duration

/** Links: a drama's link opens its player, also while another player is open; the transaction link opens the records; a page link opens only the app's own web pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DeepLinkTest {
    @Test
    fun dramaAndTransactionLinksOpenTheirScreens() {
        val main = UserPath.startApp().get()
        UserPath.open(link("dailyduanjupro://playdetail?fakeId=c101"), main)
        val first = UserPath.awaitStarted(PlayDetailsActivity::class.java, main)
        assertEquals("c101", first.getStringExtra("fakeId"))
        val trampoline = Robolectric.buildActivity(PlayDetailsActivity::class.java, first).create().get()
        Robolectric.buildActivity(IAAPlayDetailsActivity::class.java,
            UserPath.awaitStarted(IAAPlayDetailsActivity::class.java, trampoline)).setup()
        assertTrue(AppProxy.moduleRegistry.hasActivityByName(IAAPlayDetailsActivity::class.java.name))

        UserPath.open(link("dailyduanjupro://playdetail?fakeId=c103"), main)
        assertEquals("c103", UserPath.awaitStarted(PlayDetailsActivity::class.java, main).getStringExtra("fakeId"))

        UserPath.open(link("dailyduanjupro://transaction"), main)
        UserPath.awaitStarted(TransactionRecordActivity::class.java, main)

        // a page link opens in the app's web screen only from the app's own web host
        UserPath.open(link("dailyduanjupro://h5?url=https://elsewhere.example/page"), main)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); Thread.sleep(1100)   // the web screen opens at most once a second
        assertTrue(generateSequence { UserPath.nextStarted(main) }.none { it.component?.className == WebViewActivity::class.java.name })
        UserPath.open(link("dailyduanjupro://h5?url=${AppConfig.webHost}/page"), main)
        assertEquals("${AppConfig.webHost}/page", UserPath.awaitStarted(WebViewActivity::class.java, main).getStringExtra("url"))
    }

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
}
