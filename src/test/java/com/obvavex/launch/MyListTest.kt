package com.obvavex.launch

import com.obvavex.base.R
import com.obvavex.base.dialog.PlayDetailCompilationsDialog
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.MyLikeActivity
import com.obvavex.base.view.fragment.FollowAndHistoryFragment
import com.obvavex.base.view.fragment.MyFollowFragment
import com.obvavex.base.view.fragment.MyHistoryFragment
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** My List: a drama followed and watched on the play screen shows under its follows and its history, and each is deleted from edit mode; the liked drama shows on the liked-dramas screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MyListTest {
    @Test
    fun aFollowedAndWatchedDramaShowsUnderMyListAndHistory() {
        val main = ScreenDriver.startMain()
        ScreenDriver.tap("Second Chance Bride")
        val play = ScreenDriver.until(20_000) { (ScreenDriver.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true } as IAAPlayDetailsActivity
        ScreenDriver.click(play.adContainerHolder!!.bingeText)
        ScreenDriver.run(1500) // the play screen takes one follow or like tap a second
        ScreenDriver.click(play.adContainerHolder!!.likeText)
        ScreenDriver.run(2000, step = 1000)
        play.onBackPressed()
        // Back offers the dramas on leaving; closing them leaves
        ScreenDriver.until(5_000) { ShadowDialog.getLatestDialog() is PlayDetailCompilationsDialog }
        Taps.touch(ShadowDialog.getLatestDialog().window!!.decorView, "Close")
        ScreenDriver.until(5_000) { ScreenDriver.top() is MainActivity }

        ScreenDriver.click(main.findViewById(R.id.mainTabListIcon))
        // the tab asks a guest to sign in first; the user closes that screen
        ScreenDriver.run(2000)
        if (ScreenDriver.top() !is MainActivity) Taps.touch(ScreenDriver.top().window.decorView, "Close")
        // the followed drama shows under My List, the watched one under History
        fun page(cls: Class<*>) = main.supportFragmentManager.fragments.filterIsInstance<FollowAndHistoryFragment>().single()
            .childFragmentManager.fragments.single { cls.isInstance(it) }.view!!
        ScreenDriver.until(10_000) { ScreenDriver.top() is MainActivity && "Second Chance Bride" in ScreenDriver.texts(page(MyFollowFragment::class.java)) }
        // each shows once, though opening the tab loads the first page twice (on resume and on reload)
        ScreenDriver.run(2000)
        assertEquals(1, ScreenDriver.texts(page(MyFollowFragment::class.java)).count { it == "Second Chance Bride" })
        ScreenDriver.tap("History")
        val lists = main.supportFragmentManager.fragments.filterIsInstance<FollowAndHistoryFragment>().single().view!!
        fun shown(i: Int) = ScreenDriver.views(lists).filterIsInstance<ViewPager2>().single().currentItem == i
        ScreenDriver.until(10_000) { shown(1) && "Second Chance Bride" in ScreenDriver.texts(page(MyHistoryFragment::class.java)) }
        ScreenDriver.run(2000)
        assertEquals(1, ScreenDriver.texts(page(MyHistoryFragment::class.java)).count { it == "Second Chance Bride" })

        // edit mode shows the checkboxes; with nothing selected delete takes no tap; a selected entry is deleted
        val history = page(MyHistoryFragment::class.java)
        ScreenDriver.run(2000)
        assertTrue(ScreenDriver.views(history).none { it.id == R.id.ivCheck })
        ScreenDriver.tap("Edit", lists)
        ScreenDriver.run(500)
        assertTrue(ScreenDriver.views(history).any { it.id == R.id.ivCheck })
        ScreenDriver.click(main.findViewById(R.id.rlDelete))
        ScreenDriver.run(1000)
        assertTrue("Second Chance Bride" in ScreenDriver.texts(history))
        ScreenDriver.tap("Second Chance Bride", history)
        ScreenDriver.click(main.findViewById(R.id.rlDelete))
        ScreenDriver.run(1000)
        ScreenDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk))
        ScreenDriver.until(10_000) { "Second Chance Bride" !in ScreenDriver.texts(history) }
        // it stays removed when the page reloads from the backend
        ScreenDriver.tap("My List", lists)
        ScreenDriver.run(1000)
        ScreenDriver.tap("History", lists)
        ScreenDriver.until(5_000) { shown(1) }
        ScreenDriver.run(1000)
        assertTrue("Second Chance Bride" !in ScreenDriver.texts(history))

        // a selected follow is deleted the same way, and stays deleted after a reload
        val follows = page(MyFollowFragment::class.java)
        ScreenDriver.tap("My List", lists)
        ScreenDriver.until(5_000) { shown(0) && "Second Chance Bride" in ScreenDriver.texts(follows) }
        ScreenDriver.run(1000)
        ScreenDriver.tap("Edit", lists)
        ScreenDriver.run(500)
        ScreenDriver.tap("Second Chance Bride", follows)
        ScreenDriver.click(main.findViewById(R.id.rlDelete))
        ScreenDriver.run(1000)
        ScreenDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk))
        ScreenDriver.until(10_000) { "Second Chance Bride" !in ScreenDriver.texts(follows) }
        ScreenDriver.tap("History", lists)
        ScreenDriver.run(1000)
        ScreenDriver.tap("My List", lists)
        ScreenDriver.until(5_000) { shown(0) }
        ScreenDriver.run(1000)
        assertTrue("Second Chance Bride" !in ScreenDriver.texts(follows))

        // the drama liked on the play screen shows on the liked-dramas screen the Me tab opens
        ScreenDriver.click(main.findViewById(R.id.flMine))
        ScreenDriver.run(2000)
        if (ScreenDriver.top() !is MainActivity) ScreenDriver.top().finish()
        ScreenDriver.until(10_000) { ScreenDriver.top() is MainActivity && main.findViewById<View>(R.id.kvLikeRecord)?.isShown == true }
        ScreenDriver.click(main.findViewById(R.id.kvLikeRecord))
        ScreenDriver.until(10_000) { ScreenDriver.top() is MyLikeActivity }
        ScreenDriver.until(10_000) { ScreenDriver.views().any { it.id == R.id.rcList && (it as ViewGroup).childCount > 0 } }
    }
}
