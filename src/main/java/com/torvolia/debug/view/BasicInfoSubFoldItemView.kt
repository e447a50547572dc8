/*
 * Shows a comma-separated list of field keys from a FoldItem as a nested FoldListView, one entry
 * per key, titled with the data upload setting string.
 */
package com.torvolia.debug.view

import android.content.Context
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes

internal class BasicInfoSubFoldItemView(context: Context) : FoldItemView(context) {

    private val foldList: FoldListView? = findViewById(R.id.torvolia_debug_fold_list)

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_basic_info_sub
    }

    override fun initData(foldItem: FoldItem) {
        setFoldItemData(foldItem)
        try {
            // Each key becomes FoldItem(label, key). For example, "brand,mac" yields ("设备品牌",
            // "brand") and ("MAC地址", "mac"). The items are then sorted by their content field
            // rather than by label.
            val list = foldItem.content.split(",")
                .map {
                    FoldItem(translateKey(it), it)
                }.sortedBy {
                    it.content
                }
            foldList?.setFoldListDataAndInitView(FoldListData(getStringRes(R.string.torvolia_debug_data_upload_setting), list))
        } catch (e: Exception) {
            // On failure only the message is logged and the nested list is not populated.
            DebugLog.error(BasicInfoSubFoldItemView::class.java.simpleName, e.message ?: "")
        }
    }

    private fun translateKey(key: String): String {
        // Known keys map to readable labels. Any other key is shown unchanged.
        return when (key) {
            "android_id" -> "Android Id"
            "brand" -> "设备品牌"
            "model" -> "设备型号"
            "os_vc" -> "系统版本号"
            "os_vn" -> "系统版本名"
            "oaid" -> "Oaid信息"
            "mac" -> "MAC地址"
            "mcc" -> "移动国家代码"
            "mnc" -> "移动网络代码"
            "gaid" -> "Google Advertising ID"
            "it_src" -> "安装来源"
            "orient" -> "屏幕方向"
            "screen" -> "屏幕尺寸"
            "network_type" -> "网络类型"
            "ua" -> "User Agent"
            "app_vc" -> "应用版本号"
            "app_vn" -> "应用版本名"
            "imei" -> "Imei信息"
            "timezone" -> "时区"
            "package_name" -> "应用包名"
            "language" -> "系统语言"
            else -> key
        }
    }
}
