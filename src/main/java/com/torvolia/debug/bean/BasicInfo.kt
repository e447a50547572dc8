/*
 * Groups the SDK, device and app details as three data-class cases of one sealed type, so code
 * handling a BasicInfo can match on exactly these three.
 */
package com.torvolia.debug.bean

sealed class BasicInfo {
    data class Sdk(
        val debuggerPluginVersion: String?,
        val sdkVersion: String?,
        var appId: String? = "",
        val appKey: String? = "",
        var initStatus: Int = 0,
        val debugKey: String? = "",
    ) {
        /**
         * An initStatus of 1 counts as initialized; 0, the default, and any other value do not.
         */
        val isInitialized: Boolean get() = initStatus == 1
    }

    data class Device(
        var gaid: String?,
        var oaid: String?,
        var androidId: String?,
        var imei: String?,
        var mac: String?,
        var upId: String?,
        val brand: String?,
        val module: String?,
        val versionName: String?,
        val versionCode: String?,
        val language: String?,
        val timeZone: String?,
        val netType: String?,
        val ipAddress: String?,
        var mnc: String?,
        var mcc: String?,
    )

    data class App(
        val packageName: String?,
        val versionName: String?,
        val versionCode: Int
    )
}
