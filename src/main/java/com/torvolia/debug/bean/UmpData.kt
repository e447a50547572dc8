/*
 * Models consent data: a CMPBean carries a status flag, a page type and per-network
 * NetworkConsentInfo entries, each tagged with a VendorProtocol and a ConsentState. These nested
 * classes do not extend the sealed parent. Consent state is the only field that can change after
 * construction.
 */
package com.torvolia.debug.bean

sealed class UmpData {

    /**
     * The defaults give a false status, page type 1 and an empty list, so a no-argument instance
     * is usable.
     */
    data class CMPBean(
        private val cmpStatus: Boolean = false,
        private val umpPageType: Int = 1,
        private val networkConsentInfoList: List<NetworkConsentInfo> = emptyList(),
    ) {

        fun isCmpStatus() = cmpStatus
        fun getNetworkConsentInfos() = networkConsentInfoList

        fun getUmpPageTypeValue() = umpPageType
    }

    data class NetworkConsentInfo(
        private val network_firm_id: Int,
        private val vendor_id: Int,
        private val vendor_protocol: VendorProtocol,
        private val google_name: String,
        private val sdk_name: String,
        private var consent_state: ConsentState = ConsentState.MISS, // 默认值为Miss，即-1
    ) {

        fun getConsentStateValue() = consent_state

        fun setConsentStateValue(state: ConsentState) {
            consent_state = state
        }

        fun getGoogleNameValue() = google_name

        fun getNetworkFirmIdValue() = network_firm_id

        fun getSdkNameValue() = sdk_name

        fun getVendorIdValue() = vendor_id

        fun getVendorProtocolValue() = vendor_protocol
    }

    enum class ConsentState(value: Int) {
        MISS(-1),
        INTEGRATED(1), // 表示集成
    }

    enum class VendorProtocol(value: Int) {
        TCF(1),
        ATP(2),
        NOT_SUPPORT(3),
    }
}
