/*
 * Checks the push path: a new token given to the messaging service must reach the local backend,
 * and a notification shown for a received message must, when tapped, start the screen its
 * customData names. One service instance is built per test and used both for the token and by tap,
 * so every message goes through the service that registered it. tap feeds the service a message,
 * takes the newest notification the shadowed NotificationManager holds and returns the intent
 * inside its content PendingIntent, which UserPath.open then delivers as the system would.
 */
package com.obvavex.launch

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.service.MyFirebaseMessagingService
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.obvavex.base.view.activity.RechargeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** Push: the token reaches the backend; a tapped message opens its drama's player, another the wallet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PushTest {
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    @Test
    fun theTokenIsRegisteredAndATappedMessageOpensItsTarget() {
        val main = UserPath.startApp().get()
        service.onNewToken("fcm-device-token")
        val user = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        // Polled rather than checked once, since the token may reach the store only after some
        // looper time.
        UserPath.until("the backend to hold the push token") { LocalBackend.server.store().fcmToken(user) == "fcm-device-token" }

        // jumpType 1 names a drama: the player must start with the jumpValue as its fakeId extra.
        UserPath.open(tap("""{"jumpType":1,"jumpValue":"c102"}"""), main)
        assertEquals("c102", UserPath.awaitStarted(PlayDetailsActivity::class.java, main).getStringExtra("fakeId"))
        // jumpType 3 carries no value and must open the wallet.
        UserPath.open(tap("""{"jumpType":3}"""), main)
        UserPath.awaitStarted(RechargeActivity::class.java, main)
    }

    /** The system shows the message's notification; the user taps it. */
    private fun tap(customData: String): android.content.Intent {
        // The gcm.n.* keys form the message's notification part (title, body) as RemoteMessage
        // reads it; customData holds the jump.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "New episode"); putString("gcm.n.body", "Watch now")
            putString("customData", customData)
        }))
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // last() takes the newest notification and throws if none was shown.
        val shown = Shadows.shadowOf(nm).allNotifications.last()
        return Shadows.shadowOf(shown.contentIntent).savedIntent
    }
}
