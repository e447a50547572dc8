/*
 * Turns the debugger switch and ad-source clicks into debug-mode actions, gating each enable on
 * the SDK info that DebugModeManager returns. Enabling asks requestSdkInfo for a DebuggerSdkInfo
 * and passes it to checkDeniedUpload. If that check allows it, the presenter either only turns the
 * view's switch on (the info reports a pre-initialised network or a loaded ad) or shows the entry
 * and calls openDebuggerMode. Failures reach the user only as messages on the view, and
 * loadFoldList passes the model's result straight to the view.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.isCnSdk

class IntegrateCheckPresenter(
    private val view: IntegrateCheckContract.View,
    private val model: IntegrateCheckContract.Model

) : IntegrateCheckContract.Presenter {

    /**
     * The lazy block just returns the DebugModeManager object, so every call in this presenter
     * goes to that one shared instance.
     */
    private val debugModeManager: DebugModeManager by lazy {
        DebugModeManager
    }

    override fun setDebuggerEnabled(enabled: Boolean) {
        if (!enabled) {
            // Turning the switch off only updates the view; the manager's closeDebuggerMode is
            // reached only through closeDebugger.
            view.setDebuggerMode(false)
        } else {
            debugModeManager.requestSdkInfo { info ->
                checkDeniedUpload(info) {
                    // When the SDK already pre-initialised a network or loaded an ad, the switch
                    // is shown as on, but the entry is not made visible and openDebuggerMode is
                    // not called.
                    if (info?.isHavePreInitNetwork == true || info?.isHaveLoadAd == true) {
                        view.setDebuggerMode(true)
                        return@checkDeniedUpload
                    }
                    view.setEntryVisible(true)
                    openDebuggerMode(true)
                }
            }
        }
    }

    override fun closeDebugger() {
        debugModeManager.closeDebuggerMode()
    }

    /**
     * 校验设备信息是否被拒绝获取
     */
    private fun checkDeniedUpload(info: DebuggerSdkInfo?, onAllowed: () -> Unit) {
        // A null or empty denied list takes the device-id branch; a non-empty list takes the
        // denied-key branch and skips the device-id check.
        val deniedArray = info?.deniedUploadDeviceInfo
        if (deniedArray.isNullOrEmpty()) {
            // With nothing denied, an empty device id still blocks. The message names the
            // android_id key resource when isCnSdk() is true and the gaid key otherwise.
            if (debugModeManager.getDeviceId().isEmpty()) {
                val deviceKey = if (isCnSdk()) {
                    getStringRes(R.string.torvolia_debug_android_id_key)
                } else {
                    getStringRes(R.string.torvolia_debug_gaid_key)
                }
                view.showOpenDebugModeFailed(
                    getStringRes(
                        R.string.torvolia_debug_open_debugger_mode_failed_2,
                        deviceKey
                    )
                )
                return
            }
            // onAllowed runs only on the two success paths; on failure it is never invoked, so the
            // caller's flow simply stops after the message.
            onAllowed.invoke()
        } else {
            val deviceKey = if (isCnSdk()) {
                getStringRes(R.string.torvolia_debug_android_id_key)
            } else {
                getStringRes(R.string.torvolia_debug_gaid_key)
            }
            // The match is an exact comparison with the localized resource text, so the denied
            // list must contain that same string; the key fills both placeholders of the message.
            if (deniedArray.contains(deviceKey)) {
                view.showOpenDebugModeFailed(
                    getStringRes(
                        R.string.torvolia_debug_open_debugger_mode_failed,
                        deviceKey,
                        deviceKey
                    )
                )
                return
            }
            onAllowed.invoke()
        }
    }

    override fun isDebuggerEnabled(): Boolean {
        return debugModeManager.isEnabled()
    }

    override fun loadFoldList() {
        model.getIntegrateResult {
            view.showFoldList(it)
        }
    }

    override fun openAdSourceDebugger(item: FoldItem?, checked: Boolean) {
        item?.let {
            // Only an explicit false blocks the click; a null networkStatus or a null
            // isDebugSupported() result lets it through, and a null networkName is shown as an
            // empty string.
            if (it.networkStatus?.isDebugSupported() == false) {
                view.showToast(
                    getStringRes(
                        R.string.torvolia_debug_ad_not_support_debug_mode,
                        it.networkStatus?.networkName
                            ?: ""
                    )
                )
                return
            }
        }
        // 允许跳转广告源调试页面
        if (!checked) {
            debugModeManager.requestSdkInfo { info ->
                checkDeniedUpload(info) {
                    if (info?.isHavePreInitNetwork == true || info?.isHaveLoadAd == true) {
                        view.setDebuggerMode(true)
                        return@checkDeniedUpload
                    }
                    // 不打开开关直接打开广告源列表
                    view.showFoldItem(item)
                    openDebuggerMode(true)
                }
            }
        } else {
            view.showFoldItem(item)
        }

    }

    /**
     * openDebuggerMode(false) does nothing. Enabling sets the enabled flag before opening the mode
     * with the SDK context and a freshly built default TUDebuggerConfig.
     */
    override fun openDebuggerMode(enabled: Boolean) {
        if (enabled) {
            debugModeManager.setEnabled(true)
            debugModeManager.openDebuggerMode2(getSdkContext(), TUDebuggerConfig())
        }
    }
}
