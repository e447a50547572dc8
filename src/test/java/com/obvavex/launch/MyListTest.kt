package com.obvavex.launch

import com.obvavex.base.R
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.fragment.FollowAndHistoryFragment
import com.obvavex.base.view.fragment.MyFollowFragment
import com.obvavex.base.view.fragment.MyHistoryFragment
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** My List: a drama followed and watched on the play screen shows under its follows and its history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MyListTest {
    @Test
    fun aFollowedAndWatchedDramaShowsUnderMyListAndHistory() {
        val main = Taps.startMain()
        Taps.tap("Second Chance Bride")
        val play = Taps.until(20_000) { (Taps.top() as? IAAPlayDetailsActivity)?.videoEngine?.isShouldPlay == true } as IAAPlayDetailsActivity
        Taps.click(play.adContainerHolder!!.bingeText)
        Taps.click(play.adContainerHolder!!.likeText)
        Taps.run(2000, step = 1000)
        play.onBackPressed()
        Taps.until(5_000) { Taps.top() is MainActivity }

        Taps.click(main.findViewById(R.id.mainTabListIcon))
        // the tab asks a guest to sign in first; the user closes that screen
        Taps.run(2000)
        if (Taps.top() !is MainActivity) Taps.top().finish()
        // the followed drama shows under My List, the watched one under History
        fun page(cls: Class<*>) = main.supportFragmentManager.fragments.filterIsInstance<FollowAndHistoryFragment>().single()
            .childFragmentManager.fragments.single { cls.isInstance(it) }.view!!
        Taps.until(10_000) { Taps.top() is MainActivity && "Second Chance Bride" in Taps.texts(page(MyFollowFragment::class.java)) }
        Taps.tap("History")
        val lists = main.supportFragmentManager.fragments.filterIsInstance<FollowAndHistoryFragment>().single().view!!
        fun shown(i: Int) = Taps.views(lists).filterIsInstance<ViewPager2>().single().currentItem == i
        Taps.until(10_000) { shown(1) && "Second Chance Bride" in Taps.texts(page(MyHistoryFragment::class.java)) }

        // edit mode shows the checkboxes; with nothing selected delete takes no tap; a selected entry is deleted
        val history = page(MyHistoryFragment::class.java)
        Taps.run(2000)
        assertTrue(Taps.views(history).none { it.id == R.id.ivCheck })
        Taps.click(Taps.views().first { it.id == R.id.tvEdit })
        Taps.run(500)
        assertTrue(Taps.views(history).any { it.id == R.id.ivCheck })
        Taps.click(main.findViewById(R.id.rlDelete))
        Taps.run(1000)
        assertTrue("Second Chance Bride" in Taps.texts(history))
        Taps.tap("Second Chance Bride", history)
        Taps.click(main.findViewById(R.id.rlDelete))
        Taps.run(1000)
        Taps.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk))
        Taps.until(10_000) { "Second Chance Bride" !in Taps.texts(history) }
        // it stays removed when the page reloads from the backend
        Taps.tap("My List", lists)
        Taps.run(1000)
        Taps.tap("History", lists)
        Taps.until(5_000) { shown(1) }
        Taps.run(1000)
        assertTrue("Second Chance Bride" !in Taps.texts(history))
    }
}
