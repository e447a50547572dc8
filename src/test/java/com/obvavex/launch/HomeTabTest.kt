package com.obvavex.launch

import com.obvavex.base.R
import com.obvavex.base.view.activity.HomeSecondActivity
import com.obvavex.base.view.activity.PlayDetailsActivity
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

/** The Home tab: its rows from the backend, a banner tap, a row's "more" list and the rank pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTabTest {
    @Test
    fun homeShowsItsSectionsAndOpensBannerMoreListAndRanks() {
        val main = MainScreen.open()
        val screen = main.window.decorView
        tap(screen, "Home")
        // the banner (a type-1 banner shows its drama's title), the row titles and an endless-list cell
        waitFor("the home rows") { texts(screen).containsAll(listOf("Code of the Streets", "Popular", "Top picks", "Editors' choice")) }

        MainScreen.shown(screen) { it.id == R.id.ivBanner }.first().performClick()
        nextStarted().let {
            assertEquals(PlayDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("c104", it.getStringExtra("fakeId"))
        }

        tap(screen, "Popular")
        val more = Robolectric.buildActivity(HomeSecondActivity::class.java, nextStarted()).setup()
        waitFor("the more list") { texts(more.get().window.decorView).containsAll(listOf("Second Chance Bride", "The Lost Heiress", "Midnight Chef")) }
        more.pause().stop().destroy()

        // the rank pages: one tab per rank the backend names, each list in its own order
        fun ranked(first: String, last: String) =
            texts(screen).dropWhile { it != "Newest" }.let { it.contains(first) && it.indexOf(first) < it.indexOf(last) }
        tap(screen, "Ranking")
        waitFor("the trending rank page") { texts(screen).contains("Newest") && ranked("Second Chance Bride", "Code of the Streets") }
        tap(screen, "Newest")
        waitFor("the newest rank page") { ranked("Code of the Streets", "Second Chance Bride") }

        // a section whose first row is an endless list: its dramas, newest first, in a two-column grid
        tap(screen, "New")
        waitFor("the endless list") {
            texts(screen).dropWhile { it != "New" }.let { it.containsAll(listOf("Code of the Streets", "Midnight Chef")) && "Newest" !in it }
        }
    }
}
