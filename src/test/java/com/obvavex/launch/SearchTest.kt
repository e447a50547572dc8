/*
 * Drives the search screen end to end under Robolectric. From the main screen's Home tab the
 * search button is clicked, and SearchDramaActivity is built from the intent that nextStarted
 * returns. The single test then sets keywords in the search box and, after each one, waits on the
 * result list's shown texts or on its visibility. A word from a title gives one suggestion, a tag
 * word gives results once Search is tapped, an unmatched word gives the empty view, and an empty
 * box hides the list. Each tapped result is checked through the next started intent.
 */
package com.obvavex.launch

import android.view.View
import android.widget.EditText
import com.obvavex.base.R
import com.obvavex.base.view.activity.PlayDetailsActivity
import com.obvavex.base.view.activity.SearchDramaActivity
import com.obvavex.launch.MainScreen.nextStarted
import com.obvavex.launch.MainScreen.tap
import com.obvavex.launch.MainScreen.texts
import com.obvavex.launch.MainScreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search from the Home tab: suggestions while typing, results by keyword (or none), a result opens the player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SearchTest {
    @Test
    fun searchShowsMatchingDramasOrNoneAndOpensTheTappedOne() {
        val main = MainScreen.open()
        tap(main.window.decorView, "Home")
        // The safe call covers the button not being found yet, and the click waits until the
        // button is shown.
        waitFor("the search button") { main.findViewById<View>(R.id.home_search_btn)?.isShown == true }
        main.findViewById<View>(R.id.home_search_btn).performClick()
        // The click only records the start intent, so the test builds the search activity from
        // that intent itself.
        val search = Robolectric.buildActivity(SearchDramaActivity::class.java, nextStarted()).setup().get()
        val screen = search.window.decorView
        val box = search.findViewById<EditText>(R.id.etSearch)
        val list = search.findViewById<View>(R.id.rvTitleAndDramaResult)
        // Called right after a tap on a result, so the next started intent is the one from that
        // tap; it must target PlayDetailsActivity and carry the expected fakeId extra.
        fun opened(fakeId: String) = nextStarted().let {
            assertEquals(PlayDetailsActivity::class.java.name, it.component!!.className)
            assertEquals(fakeId, it.getStringExtra("fakeId"))
        }

        box.setText("chef")
        waitFor("a title suggestion") { texts(list) == listOf("Midnight Chef") }
        tap(list, "Midnight Chef")
        opened("c102")

        // no title has the word: the suggestions go, then the search finds it in tags
        box.setText("romance")
        // Waiting for the old suggestions to go keeps the next wait from passing on a stale list.
        waitFor("the suggestions cleared") { !list.isShown }
        tap(screen, "Search")
        // Requiring that the title matched only by the earlier word is absent rules out leftovers
        // from that query.
        waitFor("the results") { texts(list).let { it.containsAll(listOf("Second Chance Bride", "The Lost Heiress")) && "Midnight Chef" !in it } }
        tap(list, "The Lost Heiress")
        opened("c101")

        box.setText("zzz")
        waitFor("the results cleared") { !list.isShown }
        tap(screen, "Search")
        // No match shows flEmpty rather than a list.
        waitFor("the empty result") { search.findViewById<View>(R.id.flEmpty).isShown }

        // deleting the typed word takes its suggestions away
        box.setText("chef")
        waitFor("a title suggestion") { texts(list) == listOf("Midnight Chef") }
        // An empty box must hide the list again.
        box.setText("")
        waitFor("the suggestions cleared") { !list.isShown }
    }
}
