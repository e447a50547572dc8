package com.torvolia.debug

import android.content.Intent
import android.widget.ListView
import com.torvolia.debug.activity.DeviceInfoActivity
import com.torvolia.debug.bean.FoldListData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeviceInfoActivityTest {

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
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.torvolia_debug_tv_title)!!.text.isNotEmpty())
    }
}
