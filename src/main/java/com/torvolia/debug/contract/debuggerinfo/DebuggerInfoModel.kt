/*
 * Loads debugger info for one selected network and turns it into foldable lists. loadFoldLists
 * stores the network status, then inside a DebugTaskManager task it reads an asset JSON chosen by
 * device language. From that file it picks the table for the SDK region, narrows it to the
 * status's firmId and builds one FoldListData per group. The result is handed back through
 * postToMain. The stored status is shared by the reading step and the item-building step.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.isCnSdk
import org.json.JSONObject

class DebuggerInfoModel : DebuggerInfoContract.Model {

    companion object {
        private const val TAG = "DebuggerInfoModel"
        private const val dataFileName = "network_debug_data.json"
        private const val dataFileEnName = "network_debug_data_en.json"
        private const val chinaFirmIdKey = "china_firmid_data"
        private const val nonChinaFirmIdKey = "nonchina_firmid_data"
    }

    /**
     * Each loadFoldLists call sets this, and readFirmIdData and buildFoldItems read it later
     * inside the task, so the built items carry the status of the latest call.
     */
    private var status: MediatedInfo.NetworkStatus? = null

    override fun loadFoldLists(
        status: MediatedInfo.NetworkStatus?,
        callback: (List<FoldListData>) -> Unit
    ) {
        this.status = status
        DebugTaskManager.runTask {
            val foldLists = mutableListOf<FoldListData>()
            try {
                // Chinese-language devices read network_debug_data.json and all other devices read
                // the _en file.
                val fileName = if (DebugDeviceUtils.isChinese()) dataFileName else dataFileEnName
                val dataJsonObj = readFirmIdData(fileName)
                dataJsonObj?.let {
                    val keys = it.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Each remaining key must map to an object, or getJSONObject throws. Any
                        // exception here is only logged, so the callback is then never invoked.
                        val value = it.getJSONObject(key)
                        foldLists.add(buildFoldListData(key, value))
                    }
                }
                DebugTaskManager.postToMain {
                    callback.invoke(foldLists)
                }
            } catch (e: Exception) {
                DebugLog.printErrStackTrace(TAG, e)
            }
        }
    }

    private fun readFirmIdData(fileName: String): JSONObject? {
        val obj = DebugFileUtil.readAssetJson(fileName)
        obj?.apply {
            // The region table is chosen by isCnSdk and then indexed by the firmId as a string. A
            // missing key throws JSONException, which loadFoldLists catches.
            var firmJsonObj = getJSONObject(
                if (isCnSdk()) chinaFirmIdKey else nonChinaFirmIdKey
            )
            // With no status nothing is returned, so a file that loads still yields an empty list.
            status?.let {
                firmJsonObj = firmJsonObj.getJSONObject(it.firmId.toString())
                // name is removed so that every key left is a group whose value is an object of
                // integer entries.
                firmJsonObj.remove("name")
                return firmJsonObj
            }
        }
        return null
    }

    private fun buildFoldItems(key: String, jsonObject: JSONObject): List<FoldItem> {
        val foldItems = mutableListOf<FoldItem>()
        val keys = jsonObject.keys()
        // Each entry becomes one item. For example, group g holding {"a":1,"b":2} gives items
        // (g,a,1) and (g,b,2). getInt throws on a non-numeric value.
        while (keys.hasNext()) {
            val subKey = keys.next()
            foldItems.add(
                FoldItem(
                    type = FoldItemType.DEBUGGER_INFO,
                    networkStatus = status,
                    debuggerInfo = MediatedInfo.NetworkDebuggerInfo(
                        key, subKey, jsonObject.getInt(subKey)
                    )
                )
            )
        }
        return foldItems
    }

    /**
     * The group key is both the list title and the first field of every item's debugger info.
     */
    private fun buildFoldListData(key: String, jsonObject: JSONObject): FoldListData {
        return FoldListData(
            key,
            buildFoldItems(key, jsonObject)
        )
    }
}
