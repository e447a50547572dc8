package com.torvolia.debug.ump

import android.preference.PreferenceManager
import com.torvolia.debug.bean.UmpData.NetworkConsentInfo
import com.torvolia.debug.util.getSdkContext

object DebugUmpSdkManager {
    private const val CMP_SDK_ID_KEY = "IABTCF_CmpSdkID"
    private const val CMP_SDK_VERSION_KEY = "IABTCF_CmpSdkVersion"
    /**
     * These IAB TCF keys are the ones a CMP writes into the default SharedPreferences, which is
     * the file read here.
     */
    private const val GDPR_APPLIES_KEY = "IABTCF_gdprApplies"

    /**
     * TCF 字符串
     */
    private const val TC_STRING_KEY = "IABTCF_TCString"

    /**
     * 供应商同意
     */
    private const val VENDOR_CONSENTS_KEY = "IABTCF_VendorConsents"

    /**
     * 供应商合法利益
     */
    private const val VENDOR_LEGITIMATE_INTERESTS_KEY = "IABTCF_VendorLegitimateInterests"
    private const val ADDTL_CONSENT_KEY = "IABTCF_AddtlConsent"


    /**
     * Created on first read, so DebugCommonUtil.context must be set before any value is read, or
     * getSdkContext throws.
     */
    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(getSdkContext())
    }

    /**
     * Built lazily, so the network list is only set up once the list is asked for.
     */
    private val verifyNetwork by lazy {
        DebugUmpVerifyNetwork(this@DebugUmpSdkManager)
    }

    /**
     * 附加同意字符串
     *
     * @return [ADDTL_CONSENT_KEY] 对应的 value
     */
    val addtlConsent: String
        get() = "IABTCF_AddtlConsent".getValue("")


    /**
     * CMP SDK ID 存储了 UMP SDK
     * 实现的 CMP SDK 的 ID，实现 TCF 核心功能（例如显示同意表单）
     * 功能
     *
     * @return [CMP_SDK_ID_KEY] 对应的 value
     */
    val cmpSdkId: Int
        get() = "IABTCF_CmpSdkID".getValue(0)

    /**
     * CMP SDK ID 存储了 UMP SDK 的版本
     * CMP SDK，该 SDK 实现 TCF 核心功能（例如显示同意表单），功能
     *
     * @return [CMP_SDK_VERSION_KEY] 对应的 value
     */
    val cmpSdkVersion: Int
        get() = "IABTCF_CmpSdkVersion".getValue(0)

    /**
     * CMP SDK 是否已准备就绪
     *
     * @return true 已准备好，false 未准备好
     */
    val isCmpReady: Boolean
        get() = cmpSdkId != 0 && cmpSdkVersion != 0


    /**
     * 如果为 true，则存储当前用户受 GDPR 保护
     *
     * @return [GDPR_APPLIES_KEY] 对应的 value
     */
    val gdprApplies: Int
        get() = "IABTCF_gdprApplies".getValue(0)


    /**
     * 网络同意信息列表
     *
     * @return 网络同意信息列表
     */
    val networkConsentInfoList: List<NetworkConsentInfo>
        get() = verifyNetwork.getConsentInfoList()

    /**
     * 供应商同意
     *
     * @return [VENDOR_CONSENTS_KEY] 对应的 value
     */
    val vendorConsents: String
        get() = VENDOR_CONSENTS_KEY.getValue("")

    /**
     * TCF 字符串
     *
     * @return [TC_STRING_KEY] 对应的 value
     */
    val tcString: String
        get() = "IABTCF_TCString".getValue("")

    /**
     * 当前设备是否支持 UMP SDK
     *
     * @return true 表示 UMP SDK 可用，false 表示不可用
     */
    val isAvailable: Boolean
        get() = true


    /**
     * The receiver is the preference key. An empty key returns defValue without reading
     * preferences.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> String.getValue(defValue: T): T {
        if (this.isEmpty()) {
            return defValue
        }
        var value: Any? = defValue

        // The runtime type of defValue selects the getter. Any other type leaves value as
        // defValue.
        when (defValue) {
            is String -> value = preferences.getString(this, defValue)
            is Int -> value = preferences.getInt(this, defValue)
            is Float -> value = preferences.getFloat(this, defValue)
            is Long -> value = preferences.getLong(this, defValue)
            is Boolean -> value = preferences.getBoolean(this, defValue)
        }

        // This cast holds because each branch stores a value of defValue's own type.
        return value as T
    }
}
