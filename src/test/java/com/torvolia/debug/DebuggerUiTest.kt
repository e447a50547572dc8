/*
 * Drives the ad SDK's debugger UI under Robolectric. After TUSDK.init, showDebuggerUI records a
 * start of the debugger home, which the test builds from that intent. Rows on the home start the
 * basic info page, the integration check and the SDK settings, and each of these is also built
 * from its recorded intent. The tests read list adapters for content and shown TextViews for
 * state, and they tap rows by their text. Work done on worker threads is awaited with real-time
 * polling loops capped at 10 s, which idle the main looper between sleeps.
 */
package com.torvolia.debug

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.obvavex.launch.Screenshots
import com.torvolia.core.api.TUNetworkConfig
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.activity.DeviceInfoActivity
import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.activity.UmpStatusActivity
import com.torvolia.debug.api.TUDebuggerUITest
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo.MediatedStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Native graphics mode makes views draw real pixels, so the screenshots taken below show the
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DebuggerUiTest {

    @Test
    fun entryOpensTheHomeWhoseBasicInfoRowOpensTheBasicInfoPage() {
        val app = RuntimeEnvironment.getApplication()
        // Both tests that open the debugger home call init before showDebuggerUI.
        TUSDK.init(app, "app-id", "app-key", TUNetworkConfig.Builder().build())

        TUDebuggerUITest.showDebuggerUI(app, "key")
        // Nothing runs yet: the start is only recorded on the application until the test builds
        // the activity.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)

        val home = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        home.findViewById<TextView>(R.id.torvolia_debug_tv_basic_info)!!.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, page.component?.className)
        // A missing extra reads as the default 0.
        assertEquals(DeviceInfoActivity.TYPE_BASIC_INFO, page.getIntExtra(DeviceInfoActivity.PAGE_TYPE_KEY, 0))
    }

    @Test
    fun basicInfoPageListsTheAppPackage() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DeviceInfoActivity::class.java)
            .putExtra(DeviceInfoActivity.PAGE_TYPE_KEY, DeviceInfoActivity.TYPE_BASIC_INFO)
        val activity = Robolectric.buildActivity(DeviceInfoActivity::class.java, intent).setup().get()
        // Runs the posted main-thread work before the list is read.
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        // Five fold groups; the first one holds the app items.
        assertEquals(5, list.adapter.count)
        val appInfo = list.adapter.getItem(0) as FoldListData
        // Matched by the localized title string; first throws when no item has that title.
        val packageItem = appInfo.itemList.first {
            it.title == app.getString(R.string.torvolia_debug_app_package_name)
        }
        assertEquals(app.packageName, packageItem.content)
    }

    /**
     * Walks into hidden groups too, but isShown already requires every ancestor to be shown, so
     * only visible text is added.
     */
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Taps the row that shows [text] (in the view [id], if given): the nearest ancestor of that text that takes clicks. */
    private fun tap(root: View, text: String, id: Int = View.NO_ID) {
        // A match needs the exact text, a shown view and, when id is given, that view id; the
        // first match in depth-first order wins.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text && (id == View.NO_ID || v.id == id)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)
        assertNotNull("no \"$text\" on screen", v)
        // Climbs to the first ancestor that has a click listener; being clickable alone is not
        // enough here. v!! fails when no ancestor has one.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun integrationCheckListsTheInTreeNetworksAndOpensTheirPagesAndTheUmpPage() {
        val app = RuntimeEnvironment.getApplication()
        TUSDK.init(app, "app-id", "app-key", TUNetworkConfig.Builder().build())
        TUDebuggerUITest.showDebuggerUI(app, "key")
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // This loop only sleeps and never idles the looper; on timeout it moves on without
        // failing.
        val saved = System.currentTimeMillis() + 10_000 // the home saves the SDK's device id on a worker thread
        while (app.getSharedPreferences("torvolia_debugger_ui", 0).getString("debugger_device_id_key", "").isNullOrEmpty()
            && System.currentTimeMillis() < saved) Thread.sleep(50)

        home.findViewById<TextView>(R.id.torvolia_debug_tv_mediated_check)!!.performClick()
        val check = Robolectric.buildActivity(IntegrateStatusActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Collects every ListView in the tree; the check's list is taken as the first one whose
        // adapter is set.
        fun lists(v: View): List<ListView> = if (v is ListView) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList()
        val end = System.currentTimeMillis() + 10_000 // the check runs on the debugger's worker thread
        while (lists(check.window.decorView).none { it.adapter != null } && System.currentTimeMillis() < end) {
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        val list = lists(check.window.decorView).first { it.adapter != null }
        // Flattens the items of all groups and drops items without a networkStatus; associate
        // keeps the last status when a network name repeats.
        val networks = (0 until list.adapter.count).flatMap { (list.adapter.getItem(it) as FoldListData).itemList }
            .mapNotNull { it.networkStatus }.associate { it.networkName to it.mediatedStatus }
        // An exact map: one network integrated and two unmediated, so any extra network or changed
        // status fails the test.
        assertEquals(mapOf("Dravivan" to MediatedStatus.SUCCEED, "BlueX" to MediatedStatus.UNMEDIATED,
            "Kwai" to MediatedStatus.UNMEDIATED), networks)

        // Opens that network's page, which must show "1" and the platform id label.
        tap(check.window.decorView, "Dravivan")
        assertEquals(true, texts(check.window.decorView).containsAll(listOf("1", app.getString(R.string.torvolia_debug_ad_platform_id))))
        // Starts the debug mode test, whose format rows appear asynchronously.
        check.findViewById<View>(R.id.torvolia_debug_tv_debug_mode_test)!!.performClick()
        val formats = listOf("Banner", "Interstitial", "RewardedVideo")
        val until = System.currentTimeMillis() + 10_000
        while (!texts(check.window.decorView).containsAll(formats) && System.currentTimeMillis() < until) {
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        assertEquals(true, texts(check.window.decorView).containsAll(formats))

        // The source test of each format: Show before Load is refused, Load fills, Show shows it.
        val log = { check.findViewById<TextView>(R.id.torvolia_debug_tv_test_log)!!.text.toString() }
        // Polls the test log for up to 10 s, then asserts with the log text as the message.
        fun waitFor(text: String) {
            val end = System.currentTimeMillis() + 10_000
            while (!log().contains(text) && System.currentTimeMillis() < end) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
            assertEquals(log(), true, log().contains(text))
        }
        // For each format: Show before Load must report not ready, Load must succeed, and Show
        // must report an impression.
        for (format in formats) {
            // The id limits the match to the format name row, so a same-named label elsewhere is
            // not tapped.
            tap(check.window.decorView, format, R.id.torvolia_debug_ad_format_name)
            tap(check.window.decorView, app.getString(R.string.torvolia_debug_debugger_show_ad))
            waitFor(app.getString(R.string.torvolia_debug_ad_not_ready))
            tap(check.window.decorView, app.getString(R.string.torvolia_debug_debugger_load_ad))
            waitFor(app.getString(R.string.torvolia_debug_debugger_load_ad_succeed))
            tap(check.window.decorView, app.getString(R.string.torvolia_debug_debugger_show_ad))
            waitFor(app.getString(R.string.torvolia_debug_debugger_ad_impressed))
            // Captures the ad dialog when one is showing, and otherwise the check screen.
            Screenshots.save((ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: check.window).decorView, "debugger-$format")
            // A shown dialog is closed by tapping its close label.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { tap(it.window!!.decorView, "\u2715") }
            // The closed message is awaited for every format except Banner.
            if (format != "Banner") waitFor(app.getString(R.string.torvolia_debug_debugger_ad_closed))
            // Presses back until the load button is gone, so the format list is back on screen for
            // the next round.
            while (check.findViewById<View>(R.id.torvolia_debug_load_ad)!!.isShown) { check.onBackPressed(); ShadowLooper.idleMainLooper() }
        }

        home.findViewById<TextView>(R.id.torvolia_debug_tv_sdk_setting)!!.performClick()
        // The settings page is a DeviceInfoActivity built from the intent started by the settings
        // row.
        val settings = Robolectric.buildActivity(DeviceInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        tap(settings.window.decorView, app.getString(R.string.torvolia_debug_ump_activity_title))
        // The UMP row must start UmpStatusActivity; the safe calls turn a missing start into a
        // failed assert.
        assertEquals(UmpStatusActivity::class.java.name, shadowOf(settings).nextStartedActivity?.component?.className)
    }
}
