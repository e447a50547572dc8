/*
 * Checks the inbox against the local backend's messages for the current user. The Me tab shows an
 * unread dot with a level of 4, the inbox lists the messages, and its title counts the unread
 * ones. Opening one message marks it read and leaves the inbox. Reopening the inbox and tapping
 * the check mark marks all of them read, after which both the backend count and the level are 0.
 */
package com.obvavex.base.view.activity

import android.view.View
import com.obvavex.base.R
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserPrefs
import com.obvavex.launch.LocalBackend
import com.obvavex.launch.MeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Me tab -> Inbox: the backend's messages are listed; opening one and marking all read clear the unread count. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class InboxTest {
    /**
     * Counts the backend messages of the app's current user whose readStatus is 0, read fresh on
     * each call.
     */
    private fun unread() = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        .let { u -> LocalBackend.server.store().messages(u).count { it["readStatus"] == 0 } }

    @Test
    fun inboxListsMessagesAndMarkingReadClearsTheCount() {
        val main = MeTab.open()
        MeTab.settle { main.findViewById<View>(R.id.viewInboxRedPoint).isShown }
        // tempLevel matches the unread count at both checks: 4 here and 0 at the end.
        assertEquals(4, PublicInfo.tempLevel)

        main.findViewById<View>(R.id.llInbox).performClick()
        var inbox = MeTab.started(InAppMessageActivity::class.java)
        MeTab.settle { MeTab.texts(inbox.window.decorView).contains("Welcome") }
        val texts = MeTab.texts(inbox.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Inbox (4)", "Your account page", "Weekend offer",
            "Now showing: Second Chance Bride", "Thanks for joining. New dramas come every week.")))

        // opening a message marks it read, then goes where it points (here the main screen's first tab)
        MeTab.tap(inbox.window.decorView, "Welcome")
        // Both must hold: the backend has one fewer unread message, and the inbox has finished so
        // the app can follow the message.
        MeTab.settle { unread() == 3 && inbox.isFinishing }

        main.findViewById<View>(R.id.flMine).performClick()
        main.findViewById<View>(R.id.llInbox).performClick()
        inbox = MeTab.started(InAppMessageActivity::class.java)
        MeTab.settle { MeTab.texts(inbox.window.decorView).contains("Inbox (3)") }
        // The check-mark control marks every message read, after which the title drops its count.
        MeTab.tap(inbox.window.decorView, "\u2713")
        // The plain title, with no count, shows only once nothing is unread.
        MeTab.settle { MeTab.texts(inbox.window.decorView).contains("Inbox") }
        assertEquals(0, unread())
        assertEquals(0, PublicInfo.tempLevel)
    }
}
