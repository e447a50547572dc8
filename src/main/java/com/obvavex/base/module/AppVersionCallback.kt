/*
 * Handles the app-version request result by passing the version, or null, to an optional callback.
 */
package com.obvavex.base.module

import app.common.ResultCallback
import app.network.ResultObserver
import com.obvavex.base.model.AppVersion
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.util.MiscUtils

class AppVersionCallback(private val callback: ResultCallback<AppVersion>?) :
    ResultObserver<SimpleResult<AppVersion>>() {
    override fun onFailure(code: String, e: Throwable) {
        MiscUtils.resetApp()
        callback?.onResult(null)
    }

    override fun handleResult(result: SimpleResult<AppVersion>) {
        MiscUtils.resetApp()
        // Saves the version first and then clears the cached soft reference. The next
        // getCachedVersion then reloads the saved copy.
        result.body?.saveToLocal()
        val cached = AppVersionManager.getCachedVersion()
        cached?.clear()
        callback?.onResult(result.body)
    }
}
