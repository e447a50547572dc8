package com.obvavex.base.view.activity

import android.view.View
import com.obvavex.base.R
import com.obvavex.launch.MeTab
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Me tab -> Settings -> version row: the backend's newest version is this one, so the app says it is up to date. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class UpdateCheckTest {
    @Test
    fun versionRowSaysTheAppIsUpToDate() {
        val main = MeTab.open()
        main.findViewById<View>(R.id.kvSet).performClick()
        val set = MeTab.started(SetActivity::class.java)
        set.findViewById<View>(R.id.kvUpdate).performClick()
        MeTab.settle(seen = { MeTab.toast() }) { MeTab.toast() == "You are using the latest version." }
    }
}
