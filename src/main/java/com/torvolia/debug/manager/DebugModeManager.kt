/*
 * Tracks debugger mode at two levels: a flag persisted through DebugSpUtil, and an in-memory
 * sdkDebugEnabled flag that only setEnabled and closeDebuggerMode change. openDebuggerMode2 pushes
 * the config and the device id into TUSDK and persists the mode as on, while closeDebuggerMode
 * clears both flags. saveDeviceInfo fetches the device id asynchronously and stores it under
 * DEVICE_ID_KEY, and getDeviceId later reads it back and caches it. If saveDeviceInfo has not
 * finished before openDebuggerMode2, the SDK receives the SP default instead of an id.
 */
package com.torvolia.debug.manager

import android.content.Context
import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.api.TUSDK
import com.torvolia.core.debugger.api.DebuggerDeviceInfo
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.IDeviceInfoGetter
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugSpUtil
import com.torvolia.debug.util.isCnSdk

internal object DebugModeManager {

    private const val MODE_KEY = "debugger_mode_key"
    private const val DEVICE_ID_KEY = "debugger_device_id_key"

    private var debugModeSaved = false

    /**
     * 控制调试模式是否开启/关闭，SP 层面
     */
    fun setDebugMode(debugMode: Boolean) {
        DebugSpUtil.setValue(MODE_KEY, debugMode)
        debugModeSaved = debugMode
    }

    /**
     * 调试模式是否开启 SDK 层面
     */
    fun isEnabled() = sdkDebugEnabled

    /**
     * 调试模式是否开启 SP 层面
     */
    fun isSavedDebugMode(): Boolean = DebugSpUtil.getValue(MODE_KEY, false)

    private var sdkDebugEnabled = false

    /**
     * getDeviceId fills this from SP. saveDeviceId writes only to SP, so once this holds a
     * non-empty value, later saves do not change it for the rest of the process.
     */
    private var deviceId = ""

    /**
     * 保存设备信息
     */
    fun saveDeviceInfo() {
        // When called from the main thread, this work runs on the pool; from any other thread, it
        // runs in place.
        DebugTaskManager.runTask {
            DebugSdkBridge.setDeviceInfoGetter2(object : IDeviceInfoGetter{
                override fun onDeviceInfoCallback(deviceInfo: DebuggerDeviceInfo?) {
                    if (deviceInfo != null) {
                        val deviceId: String
                        val androidId = DebugDeviceUtils.getAndroidId(deviceInfo);
                        val gaid = DebugDeviceUtils.getGaid(deviceInfo)
                        // CN builds use the Android id and others the GAID; a missing value is
                        // saved as an empty string, and a null deviceInfo saves nothing.
                        if (isCnSdk()){
                            deviceId = androidId.orEmpty()
                        }else{
                            deviceId = gaid.orEmpty()
                        }
                        saveDeviceId(deviceId)
                    }
                }
            })
        }
    }

    /**
     * 控制调试模式是否开启/关闭，SDK 层面
     */
    fun setEnabled(enabled: Boolean) {
        sdkDebugEnabled = enabled
    }

    fun requestSdkInfo(callback: (DebuggerSdkInfo) -> Unit) {
        DebugSdkBridge.setSdkInfoGetter2(ISdkInfoGetter { sdkInfo -> callback(sdkInfo) })
    }

    fun getDeviceId(): String {
        // While the cache is empty, each call reads SP again until a non-empty id has been stored.
        if (deviceId.isEmpty()) {
            deviceId = DebugSpUtil.getValue(DEVICE_ID_KEY, "")
        }
        DebugLog.debug(DebugModeManager::class.java.simpleName, "getDeviceIdFromSp() >>> deviceId: ${deviceId}")
        return deviceId
    }

    private fun saveDeviceId(deviceId: String) = DebugSpUtil.setValue(DEVICE_ID_KEY, deviceId)
    fun openDebuggerMode2(context: Context, debuggerConfig: TUDebuggerConfig) {
        DebugLog.debug(
            DebugModeManager::class.java.simpleName,
            "openDebuggerMode() >>> debuggerConfig: " +
                    "networkFirmId = ${debuggerConfig.networkFirmId}, " +
                    "bannerType = ${debuggerConfig.bannerType}, " +
                    "interstitialType = ${debuggerConfig.interstitialType}, " +
                    "splashType = ${debuggerConfig.splashType}, " +
                    "rewarderVideoType = ${debuggerConfig.rewarderVideoType}, " +
                    "nativeType = ${debuggerConfig.nativeType}"
        )
        // setEnabled is not called here, so isEnabled keeps whatever value it had before.
        TUSDK.setDebuggerConfig(context, getDeviceId(), debuggerConfig)
        setDebugMode(true)
    }

    fun closeDebuggerMode() {
        setDebugMode(false)
        setEnabled(false)
    }
}
