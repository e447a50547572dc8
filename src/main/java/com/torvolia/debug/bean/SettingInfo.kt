/*
 * Holds permission and privacy-setting snapshots as data classes nested in a sealed class; they do
 * not extend SettingInfo, so the parent only groups them. Each class keeps its values private
 * behind getter and setter functions, and PrivacyConfig links one SdkPrivacyInfoSwitch with a list
 * of NetworkPrivacyInfoSwitch entries. The description methods turn a numeric setting into
 * "value(label)" text from string resources.
 */
package com.torvolia.debug.bean

import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes

sealed class SettingInfo {

    data class Permissions(
        private val appliedPermissionList: List<String>,
        private val networkLackPermissionList: Map<String, List<String>>,
    ) {

        fun getAppliedPermissions() = appliedPermissionList

        fun getNetworkLackPermissions() = networkLackPermissionList
    }

    /**
     * Since these fields are vars in a data class, calling a setter changes equals and hashCode,
     * so don't mutate an instance used as a hash key.
     */
    data class PrivacyConfig(
        private var personalizedAdStatus: Int = 1, // 0不允许 1允许
        private var sdkPrivacyInfo: SdkPrivacyInfoSwitch? = null,
        private var networkPrivacyInfoList: List<NetworkPrivacyInfoSwitch> ? = null,
    ) {

        fun getNetworkPrivacyList(): List<NetworkPrivacyInfoSwitch>? {
            return networkPrivacyInfoList
        }
        fun getAdStatus() = personalizedAdStatus

        fun getStatusDescription(): String {
            // Only 1 counts as allowed; 0 and any other value pick the not-allowed label.
            val descriptionRes = if (personalizedAdStatus == 1) {
                R.string.torvolia_debug_persionalized_allow
            } else {
                R.string.torvolia_debug_persionalized_unallow
            }
            // For status 1 this yields "1(" plus the allow label plus ")".
            return String.format("%s(%s)", personalizedAdStatus.toString(), getStringRes(descriptionRes))
        }

        fun getSdkPrivacyInfoSwitch() = sdkPrivacyInfo

        fun setAdStatus(status: Int) {
            personalizedAdStatus = status
        }

        fun setSdkPrivacyInfoSwitch(info: SdkPrivacyInfoSwitch?) {
            sdkPrivacyInfo = info
        }

        fun setNetworkPrivacyList(list: List<NetworkPrivacyInfoSwitch>?) {
            networkPrivacyInfoList = list
        }

    }


    /**
     * The three numeric settings are fixed at construction; only the two device-info collections
     * can be replaced later.
     */
    data class SdkPrivacyInfoSwitch(
        private var deniedUploadDeviceInfoList: List<String>? = null,
        private var settingDeviceInfoList: Map<String, String>? = null,
        private val gdprLevel: Int = 0, // 0为允许上传 1为不允许上传，默认为0
        private val coppaSetting: Int = 0,
        private val ccpaSetting: Int = 0,
    ) {

        fun getDeniedUploadList() = deniedUploadDeviceInfoList

        fun getGdprLevelValue() = gdprLevel

        fun getGdprLevelDescription(): String {
            // Any value other than 0 or 1, such as 2, falls to the unknown label, giving "2(" plus
            // that text plus ")".
            val descriptionRes = when (gdprLevel) {
                0 -> R.string.torvolia_debug_gdpr_device_upload
                1 -> R.string.torvolia_debug_gdpr_device_not_upload
                else -> R.string.torvolia_debug_gdpr_unknown
            }
            return String.format("%s(%s)", gdprLevel.toString(), getStringRes(descriptionRes))
        }

        fun getCoppaSettingValue() = coppaSetting

        fun  getCcpaSettingValue() = ccpaSetting

        fun getSettingDeviceInfoMapValue() = settingDeviceInfoList

        fun setDeniedUploadList(list: List<String>?) {
            deniedUploadDeviceInfoList = list
        }

        fun setSettingDeviceInfoMapValue(map: Map<String, String>?) {
            settingDeviceInfoList = map
        }

    }

    data class NetworkPrivacyInfoSwitch(
        private var settingDeviceInfoList: Map<String, String>? = null,
    ) {
        /**
         * Reads and writes the private map through property syntax instead of get/set functions.
         */
        var settingDeviceInfoMap: Map<String, String>?
            get() = settingDeviceInfoList
            set(value) {
                settingDeviceInfoList = value
            }
    }
}
