/*
 * Wraps the CoreDebuggerManager singleton, fetched on first use, and forwards device and SDK info
 * getters and online placement requests to it. It holds the debug key set through setDebugKey,
 * which the placement requests attach. Config and strategy requests refuse to run without the key
 * and report through the getter's error callback instead. isCompatible reads an
 * incompatible-version string from DebuggerSdkInfo by reflection and turns it into a yes or no
 * answer.
 */
package com.torvolia.debug.manager

import android.content.Context
import com.torvolia.core.debugger.CoreDebuggerManager
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.IDeviceInfoGetter
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.R
import com.torvolia.debug.util.DebugReflectUtils
import com.torvolia.debug.util.compareVersions
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import org.json.JSONObject

internal object DebugSdkBridge {

    private val coreManagerLazy = lazy {
        CoreDebuggerManager.getInstance()
    }

    private val coreDebuggerManager by coreManagerLazy

    // 调试 key
    private var debugKey = ""

    fun getSdkInfo2(): DebuggerSdkInfo {
        return coreDebuggerManager.sdkInfo
    }

    fun setDeviceInfoGetter2(deviceInfoGetter: IDeviceInfoGetter) {
        coreDebuggerManager.setDeviceInfoGetter(getSdkContext(), deviceInfoGetter)
    }

    fun setSdkInfoGetter2(sdkInfoGetter: ISdkInfoGetter) {
        coreDebuggerManager.setSdkInfoGetter(sdkInfoGetter)
    }

    fun getDebugKey(): String = debugKey

    fun setDebugKey(debugKey: String) {
        this.debugKey = debugKey
    }

    fun reqPlacementConfig2(context: Context, onlinePlcCfgGetter: IOnlinePlcCfgGetter) {
        // With an empty key, the error callback receives the torvolia_debug_ol_debug_key_error
        // string and no request is made.
        if (debugKey==null || debugKey.isEmpty()) {
            onlinePlcCfgGetter.onOnlinePlcCfgError(getStringRes(R.string.torvolia_debug_ol_debug_key_error))
            return
        }
        // Only the application context is passed on, never the caller's own context.
        coreDebuggerManager.reqPlacementConfig(context.applicationContext, debugKey, onlinePlcCfgGetter)
    }

    fun reqPlacementGroupInfo2(context: Context, placementId: String, onlinePlcCfgGetter: IOnlinePlcCfgGetter) {
        // debugKey is passed as currently set, with no empty check here.
        coreDebuggerManager.reqPlacementGroupInfo(context.applicationContext, placementId, debugKey, onlinePlcCfgGetter)
    }

    fun reqPlacementStrategy2(
        context: Context,
        placementId: String,
        wfJsonObj: JSONObject,
        onlinePlcCfgGetter: IOnlinePlcCfgGetter
    ) {
        if (debugKey==null || debugKey.isEmpty()) {
            onlinePlcCfgGetter.onOnlinePlcCfgError(getStringRes(R.string.torvolia_debug_ol_debug_key_error))
            return
        }
        coreDebuggerManager.reqPlacementStrategy(context.applicationContext, placementId, debugKey, wfJsonObj, onlinePlcCfgGetter)
    }

    fun isCompatible(sdkInfo: DebuggerSdkInfo?): Boolean {
        try {
            val prop = "getIncompatibleVersion"
            // Invokes getIncompatibleVersion on sdkInfo by reflection; a result that is not a
            // String becomes null through as?.
            val isEmpty: String? =
                DebugReflectUtils.invokeMethod(DebuggerSdkInfo::class.java, prop, sdkInfo) as? String
            // Returns false only when a non-empty string comes back and "1.1.2".compareVersions of
            // it is zero or below; a null or empty result counts as compatible.
            if (!isEmpty.isNullOrEmpty() && "1.1.2".compareVersions(isEmpty) <= 0) {
                return false
            }
        } catch (e: Throwable) {
            // Any throwable from the reflective call also counts as compatible.
            return true
        }
        return true
    }
}
