/*
 * Builds a list of vendor entries from a bundled asset JSON and marks each one integrated or
 * missing. It uses the vendor-consent bit string and the additional-consent value read through
 * DebugUmpSdkManager. getConsentInfoList parses the additional-consent ids first, then loads the
 * vendors from the file, then applies a consent state to each entry. Each top-level JSON key picks
 * the vendor protocol for the entries in its array.
 */
package com.torvolia.debug.ump

import android.text.TextUtils
import com.torvolia.debug.bean.UmpData.ConsentState
import com.torvolia.debug.bean.UmpData.NetworkConsentInfo
import com.torvolia.debug.bean.UmpData.VendorProtocol
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import org.json.JSONArray

class DebugUmpVerifyNetwork(
    private val sdkManager: DebugUmpSdkManager
) {

    companion object {
        private const val DEBUG_DATA_FILE = "network_debug_ump_data.json"

        /** TCF 供应商 */
        private const val TCF_VENDOR_KEY = "tcf_vendor"

        /** ATP 供应商 */
        private const val ATP_VENDOR_KEY = "atp_vendor"

        /** 不支持的供应商 */
        private const val NOT_SUPPORT_VENDOR_KEY = "not_support_vendor"
    }


    /**
     * 从文件中获取数据
     */
    private fun loadConsentInfoFromFile(): List<NetworkConsentInfo> {
        val consentList = ArrayList<NetworkConsentInfo>()

        // If the asset read yields null, the safe calls skip the loop and an empty list is
        // returned.
        val jsonObj = DebugFileUtil.readAssetJson(DEBUG_DATA_FILE)

        jsonObj?.keys()?.forEach { key ->

            jsonObj.optJSONArray(key).also {
                // Keys other than the two known ones map to NOT_SUPPORT, so their entries are kept
                // but later get no consent state.
                val vendorProtocol = key.toVendorProtocol()
                consentList.addAll(parseVendors(it, vendorProtocol))
            }
        }

        return consentList
    }

    /**
     * 同意信息列表
     */
    fun getConsentInfoList(): List<NetworkConsentInfo> {
        var vendorConsents: String = sdkManager.vendorConsents
        var consentIdArray: MutableList<Int> = ArrayList()
        val addtlConsent: String = sdkManager.addtlConsent
        // A non-numeric id throws inside this try and is swallowed; ids added before it stay in
        // the list and the rest are skipped.
        try {
            if (!TextUtils.isEmpty(addtlConsent)) {
                // For example, "2~1.35.41~dv.9" splits into three parts, and the second part,
                // "1.35.41", gives the ids 1, 35 and 41.
                val consentArray = addtlConsent.split("~".toRegex()).dropLastWhile { it.isEmpty() }
                if (consentArray.size >= 2) {
                    val consentArrayDetail = consentArray[1]
                    val consentIdArrayStr =
                        consentArrayDetail.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    val consentIdArrayLog = StringBuilder()
                    for (consentId in consentIdArrayStr) {
                        consentIdArray.add(consentId.toInt())
                        consentIdArrayLog.append(consentId).append(".")
                    }

                    DebugLog.debug(
                        this::class.java.simpleName,
                        "getNetworkConsentInfoList() >>> consentIdArray: %s",
                        consentIdArrayLog
                    )
                }
            }
        } catch (throwable: Throwable) {
        }

        // The asset is read again and parsed again on every call.
        val list = loadConsentInfoFromFile()

        return list.map {
            it.applyConsentState(vendorConsents, consentIdArray)
        }
    }

    /**
     * 将源字符串转换为 [VendorProtocol]
     *
     * @receiver ① [TCF_VENDOR_KEY]、② [ATP_VENDOR_KEY]、③ [NOT_SUPPORT_VENDOR_KEY]
     * @return [VendorProtocol.TCF]、[VendorProtocol.ATP]、[VendorProtocol.NOT_SUPPORT]
     */
    private fun String.toVendorProtocol(): VendorProtocol {
        // Maps an asset key to a protocol, with every unknown key falling to NOT_SUPPORT.
        return when (this) {
            TCF_VENDOR_KEY -> {
                VendorProtocol.TCF
            }
            ATP_VENDOR_KEY -> {
                VendorProtocol.ATP
            }
            else -> {
                VendorProtocol.NOT_SUPPORT
            }
        }
    }


    private fun parseVendors(vendorArray: JSONArray?, vendorProtocol: VendorProtocol): List<NetworkConsentInfo> {
        // A null or empty array gives 0 here and returns an empty list.
        val vendorSizes = vendorArray?.length() ?: 0
        if (vendorSizes <= 0) {
            return emptyList()
        }

        val vendorList = ArrayList<NetworkConsentInfo>()
        for (i in 0 until vendorSizes) {
            vendorArray?.getJSONObject(i)?.also { vendor ->

                val firmId = vendor.optInt("firm_id")
                // optInt returns 0 when the field is absent, and such an id never matches in the
                // TCF check.
                val venderId = vendor.optInt("vendor_id")
                val googleName = vendor.optString("google_name", "")
                val sdkName = vendor.optString("sdk_name")

                vendorList.add(NetworkConsentInfo(firmId, venderId, vendorProtocol, googleName, sdkName))
            }
        }
        return vendorList
    }


    /**
     * 应用同意状态
     *
     * @receiver 非空的原始同意信息
     * @param vendorConsents 供应商同意
     * @param consentIdArray 同意 id 数组
     * @return [NetworkConsentInfo]
     */
    private fun NetworkConsentInfo.applyConsentState(
        vendorConsents: String,
        consentIdArray: MutableList<Int>,
    ): NetworkConsentInfo {

        // The receiver itself is returned after its state is set; NOT_SUPPORT entries are returned
        // with no state applied.
        when (getVendorProtocolValue()) {
            VendorProtocol.TCF -> {
                // The consent string is indexed from 1 by vendor id. For example, vendor id 3
                // reads char index 2, so "0110" gives '1' and INTEGRATED. Id 0, or an id past the
                // string's end, gives null and MISS.
                if (vendorConsents.toCharArray().getOrNull(getVendorIdValue() - 1) == '1') {
                    setConsentStateValue(ConsentState.INTEGRATED)
                } else {
                    setConsentStateValue(ConsentState.MISS)
                }
            }
            VendorProtocol.ATP -> {
                // An ATP vendor counts as integrated only when its id is among the ids parsed from
                // the additional-consent value.
                setConsentStateValue(if (consentIdArray.contains(getVendorIdValue())) {
                    ConsentState.INTEGRATED
                } else {
                    ConsentState.MISS
                })
            }
            else -> {
            }
        }
        return this
    }
}
