/*
 * Walks from the Me tab to the Wallet store using the Taps helpers. It checks the coin package
 * texts and that the VIP list holds three cards, then taps the 100-coin package. The wait needs
 * two things at once: the server's last order for the device user must read pending, and a new
 * toast must appear. The toast text and the unchanged 40 coins then show that the purchase did not
 * complete.
 */
package com.obvavex.launch

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.R
import com.obvavex.base.module.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** The store lists the coin and VIP packages; buying one ends unpaid, since Google Play is not here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StoreTest {
    @Test
    fun storeListsPackagesAndAPurchaseEndsUnpaid() {
        val main = Taps.startApp()
        Taps.tap(main.window.decorView, "Me")
        Taps.waitForText({ main.window.decorView }, "Wallet")
        Taps.tap(main.window.decorView, "Wallet")
        // The Wallet tap only records a start; nextScreen builds the activity from that intent.
        val store = Taps.nextScreen(main)
        // A lambda, so every read takes the store's current decor view.
        val shown = { store.window.decorView }
        Taps.waitForText(shown, "Weekly VIP")
        val texts = Taps.texts(shown())
        // The backslash escapes the template sign, so the dollar prices are matched literally.
        assertTrue(texts.toString(), texts.containsAll(listOf("100 Coins", "\$1.99", "500 Coins", "+50 Bonus", "\$7.99", "1 week free trial")))
        // the VIP cards scroll sideways: weekly, monthly, annual
        assertEquals(3, store.findViewById<RecyclerView>(R.id.rvVip).adapter!!.itemCount)

        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        val toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        // Counting toasts before the tap keeps an earlier toast from satisfying the wait.
        val before = toasts.size
        Taps.tap(shown(), "100 Coins")
        Taps.waitUntil("the unpaid order and the app's message") {
            LocalBackend.server.store().lastOrder(user) == "coins_100 PENDING" && toasts.size > before
        }
        // the app shows Play Billing's answer: 3, billing unavailable
        assertEquals("3", toasts.last().view.findViewById<TextView>(android.R.id.message).text.toString())
        // The same 40 coins that a new device user holds in StartTest, so the pending order added
        // nothing.
        assertEquals(40, user.coins())
    }
}
