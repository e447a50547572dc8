/*
 * Checks by reflection which third-party networks are integrated and whether their adapters
 * verify, for the debug screen. checkNetworkIntegration2 loads two asset JSON files once and picks
 * region and language tables. It then builds one NetworkStatus for each network listed in both the
 * name table and the class-check table. For each network it looks for an SDK class and then calls
 * verifyAdapter, which loads the adapter, reads its versions and runs AdapterVerifyHelper;
 * buildAdvice joins each network's advice lines. configJson and adviceJson are cached on the
 * instance and read by all three methods.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.core.api.TUInitMediation
import com.torvolia.debug.R
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.bean.MediatedInfo.MediatedStatus
import com.torvolia.debug.bean.MediatedInfo.NetworkStatus
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getDrawableResId
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.isCnSdk
import com.torvolia.debug.util.removePrefixUA
import org.json.JSONArray
import org.json.JSONObject

class IntegrateCheckHelper {
    companion object {
        private const val TAG = "IntegrateCheckHelper"
        private const val configFileName: String = "network_debug_config.json"
        private const val adviceFileName: String = "network_debug_advice.json"
        private const val chinaNetworkKey: String = "china_firmid_network"
        private const val chinaNetworkEnKey: String = "china_firmid_network_en"
        private const val nonChinaNetworkKey: String = "nonchina_firmid_network"
        private const val sdkClassCheckKey: String = "network_sdk_class_check"
        private const val chinaKey: String = "china"
        private const val nonChinaKey: String = "nonchina"
        private const val sdkClassKey: String = "sdk_class"
        private const val adapterClassKey: String = "adapter_class"
        private const val sdkClassCheckNewKey: String = "network_sdk_class_check_new"
        private const val sdkClassArrayKey: String = "sdk_class_array"
        private const val adapterClassArrayKey: String = "adapter_class_array"
        private const val disabledFirmIdsKey: String = "debug_mode_disable_network_firmid"
        private const val adviceKey: String = "advice"
        private const val adviceEnKey: String = "advice_en"
    }

    /**
     * Both files are loaded together on the first check. Only configJson is tested, so if the
     * config read gives null, both files are read again on the next call.
     */
    private var configJson: JSONObject? = null
    private var adviceJson: JSONObject? = null

    fun checkNetworkIntegration2(): List<MediatedInfo.NetworkStatus>? {
        try {
            if (configJson == null) {
                configJson = DebugFileUtil.readAssetJson(configFileName)
                adviceJson = DebugFileUtil.readAssetJson(adviceFileName)
            }
            // Advice is selected by the region key only; the language is chosen later inside
            // buildAdvice.
            val adviceJsonObj =
                adviceJson?.getJSONObject(
                    if (isCnSdk())
                        chinaNetworkKey
                    else
                        nonChinaNetworkKey
                )

            // A non-CN SDK uses nonchina_firmid_network. A CN SDK uses china_firmid_network on
            // Chinese-language devices and china_firmid_network_en on all others.
            val netKey = if (!isCnSdk())
                nonChinaNetworkKey
            else if (DebugDeviceUtils.isChinese())
                chinaNetworkKey
            else
                chinaNetworkEnKey

            val networkJson = configJson?.getJSONObject(netKey)
            // This is null only when the config file could not be read. A missing key makes
            // getJSONObject throw, and the outer catch turns that into a null result as well.
            if (networkJson == null)
                return null

            val classKey = if (isCnSdk()) chinaKey else nonChinaKey
            val classJsonObj = configJson?.getJSONObject(sdkClassCheckKey)
                ?.getJSONObject(classKey)

            if (classJsonObj == null)
                return null

            // getJSONArray throws if the disabled list is absent, so this key is required for any
            // result at all.
            val disableFirmIdsArray = configJson?.getJSONArray(disabledFirmIdsKey)
            val disableFirmIdsList = mutableListOf<Int>()

            disableFirmIdsArray?.let {
                for (index in 0 until it.length()) {
                    disableFirmIdsList.add(it.getInt(index))
                }
            }

            val netWorks = mutableListOf<MediatedInfo.NetworkStatus>()

            // Keys must be numeric strings, because key.toInt() below throws on anything else and
            // the whole check then returns null.
            val keys = networkJson.keys()
            while (keys.hasNext()) {
                val key = keys.next() // 三方的 firmId
                // Networks with no entry in the class-check table are skipped and never reported.
                val sdkClassObj = classJsonObj.optJSONObject(key)
                    ?: continue
                val networkStatus = NetworkStatus(
                    firmId = key.toInt(),
                    networkIcon = getDrawableResId(
                        "torvolia_debug_network_icon_$key"
                    ),
                    networkName = networkJson.getString(key),
                    adviceInfo = buildAdvice(adviceJsonObj, key),
                    isDebugModeOpenStatus = !disableFirmIdsList.contains(key.toInt())
                )
                val adapterClass = sdkClassObj.optString(adapterClassKey)
                var isFindSdkClass = false
                // The single sdk_class is tried first. If it cannot be loaded, the firm's
                // sdk_class_array under network_sdk_class_check_new is tried in order, and the
                // first class that loads triggers adapter verification. With no array, an empty
                // array or no loadable class, the network is UNMEDIATED.
                try {
                    /** 校验 sdk_class **/
                    Class.forName(sdkClassObj.optString(sdkClassKey))
                    verifyAdapter(networkStatus, adapterClass, key, true)
                    isFindSdkClass = true
                } catch (e: Throwable) {
                    /** 依次校验 sdk_class_array 中的类 **/
                    val newArray = configJson?.optJSONObject(sdkClassCheckNewKey)
                        ?.optJSONObject(key)?.optJSONArray(sdkClassArrayKey)
                    if (newArray == null || newArray.length() == 0) {
                        networkStatus.mediatedStatus = MediatedStatus.UNMEDIATED
                    } else {
                        for (index in 0 until newArray.length()) {
                            try {
                                Class.forName(newArray.optString(index))
                            } catch (ex: Throwable) {
                                continue
                            }
                            verifyAdapter(networkStatus, adapterClass, key, true)
                            isFindSdkClass = true
                            break
                        }
                        if (!isFindSdkClass) {
                            networkStatus.mediatedStatus = MediatedStatus.UNMEDIATED
                        }
                    }
                }

                // Every network that passed the class-table check is added whatever its status;
                // IntegrateCheckModel does the grouping by status.
                netWorks.add(networkStatus)
            }
            return netWorks
        } catch (e: Exception) {
            DebugLog.debug(TAG, "checkNetworkIntegration() >>> failed: ${e.message}")
        }
        // This is reached only after an exception, which is logged at debug level.
        return null
    }

    /**
     * The adapter is loaded by name. If the class or getInstance is missing, each
     * adapter_class_array entry is tried with buildAdvice=false, so recursion stops at one level.
     * Entries are tried in order until one succeeds; if none does, the last entry's outcome
     * stands.
     */
    private fun verifyAdapter(networkStatus: NetworkStatus, adapterClassName: String, firmId: String, buildAdvice: Boolean) {
        var arrayClass: JSONArray? = null
        try {
            val adapterClass: Class<*> = Class.forName(adapterClassName)
            var adapterClassInstance: Any?
            val method = adapterClass.getDeclaredMethod("getInstance")
            try {
                // getInstance is called statically. If it throws, the instance is null and the
                // network ends UNMEDIATED rather than FAILED, with no fallback list tried.
                adapterClassInstance = method.invoke(null)
            } catch (e: Throwable) {
                adapterClassInstance = null
                DebugLog.error(
                    TAG,
                    "Cannot instantiate " + adapterClass.getName() + ", please check if a third-party SDK is imported"
                )
            }
            // An instance that is not a TUInitMediation also counts as UNMEDIATED.
            if (adapterClassInstance is TUInitMediation) {
                val adapter = adapterClassInstance
                val verifyHelper = AdapterVerifyHelper()
                // A null or empty network version is replaced by the default tip string.
                networkStatus.networkVersion = if(adapter.getNetworkVersion().isNullOrEmpty()) getStringRes(
                    R.string.torvolia_debug_default_tip) else adapter.getNetworkVersion()

                if (verifyHelper.isMixedVersion(adapter)) {
                    networkStatus.adapterVersion =
                        getStringRes(R.string.torvolia_debug_mix_version)
                } else {
                    networkStatus.adapterVersion = adapter.getAdapterVersion().removePrefixUA()
                }

                // The verification result alone decides between SUCCEED and FAILED, and errorMsg
                // is written only on failure.
                val verifyResult = verifyHelper.verifyNetwork(getSdkContext(), adapter)

                networkStatus.mediatedStatus = if(verifyResult) MediatedStatus.SUCCEED else MediatedStatus.FAILED
                if(!verifyResult){
                    networkStatus.errorMsg = verifyHelper.errorMsg
                }
            } else {
                networkStatus.mediatedStatus = MediatedStatus.UNMEDIATED
            }
        } catch (e: Throwable) {
            // 适配类验证失败
            // 是否有适配类数组字段需要验证
            if (configJson?.optJSONObject(sdkClassCheckNewKey)
                    ?.optJSONObject(firmId)
                    ?.optJSONArray(adapterClassArrayKey)?.also { arrayClass = it } != null) {
                arrayClass = configJson?.optJSONObject(sdkClassCheckNewKey)
                    ?.optJSONObject(firmId)?.optJSONArray(adapterClassArrayKey)
            }
            // Nested calls pass false, so a failing array entry stops here as FAILED with the
            // un-integrated-adapter message instead of recursing again.
            if(!buildAdvice || arrayClass == null || arrayClass!!.length() <= 0){
                networkStatus.mediatedStatus = MediatedStatus.FAILED
                networkStatus.errorMsg =  getStringRes(R.string.torvolia_debug_un_integrate_adapter)
                return
            }

            for ( index in 0 until  arrayClass!!.length()) {
                val adapterName = arrayClass!!.optString(index)
                verifyAdapter(networkStatus , adapterName, firmId, false)
                if (networkStatus.mediatedStatus == MediatedStatus.SUCCEED) break
            }
        }
    }

    private fun buildAdvice(adviceJsonObj: JSONObject?, firmId: String): String {
        try {
            // Chinese-language devices read the advice array and all others read advice_en.
            val adviceArrayKey = if(DebugDeviceUtils.isChinese()) adviceKey
                            else adviceEnKey
            // A null advice table yields an empty string. A missing firm or array throws, and the
            // catch also turns that into an empty string.
            var firmJsonObj = adviceJsonObj?.getJSONObject(firmId) ?: return ""
            val adviceArray = firmJsonObj.getJSONArray(adviceArrayKey) ?: return ""

            // Lines are joined with newlines and no trailing one, so entries a and b give a, a
            // newline, then b.
            val adviceStr = StringBuilder()
            for (i in 0 until adviceArray.length()) {
                adviceStr.append(adviceArray.getString(i))
                if(i != adviceArray.length() -1) adviceStr.append("\n")
            }
            return adviceStr.toString()
        } catch (e: Exception) {
            return ""
        }
    }

}
