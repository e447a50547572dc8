package com.torvolia.debug

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.torvolia.core.api.TUNetworkConfig
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.activity.DeviceInfoActivity
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.api.TUDebuggerUITest
import com.torvolia.debug.bean.FoldListData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DebuggerUiTest {

    @Test
    fun entryOpensTheHomeWhoseBasicInfoRowOpensTheBasicInfoPage() {
        val app = RuntimeEnvironment.getApplication()
        TUSDK.init(app, "app-id", "app-key", TUNetworkConfig.Builder().build())

        TUDebuggerUITest.showDebuggerUI(app, "key")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)

        val home = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        home.findViewById<TextView>(R.id.torvolia_debug_tv_basic_info)!!.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, page.component?.className)
        assertEquals(DeviceInfoActivity.TYPE_BASIC_INFO, page.getIntExtra(DeviceInfoActivity.PAGE_TYPE_KEY, 0))
    }

    @Test
    fun basicInfoPageListsTheAppPackage() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DeviceInfoActivity::class.java)
            .putExtra(DeviceInfoActivity.PAGE_TYPE_KEY, DeviceInfoActivity.TYPE_BASIC_INFO)
        val activity = Robolectric.buildActivity(DeviceInfoActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<ListView>(R.id.torvolia_debug_list_view)!!
        assertEquals(5, list.adapter.count)
        val appInfo = list.adapter.getItem(0) as FoldListData
        val packageItem = appInfo.itemList.first {
            it.title == app.getString(R.string.torvolia_debug_app_package_name)
        }
        assertEquals(app.packageName, packageItem.content)
    }
}
