/*
 * Keeps the latest app version in a soft reference and decides whether to prompt for an update.
 * checkForUpdate uses the cached version first and falls back to a network request.
 */
package com.obvavex.base.module

import app.api.AppApi
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.model.AppVersion
import java.lang.ref.SoftReference

object AppVersionManager {

    /**
     * The reference can be cleared by garbage collection or by AppVersionCallback, so callers must
     * check get().
     */
    private var cachedVersion: SoftReference<AppVersion>? = null
    private var skipActivityCheck = false

    fun requestLatestVersion(callback: ResultCallback<AppVersion>?) {
        AppApi.getAppVersion(AppVersionCallback(callback))
    }

    fun getCachedVersion(): SoftReference<AppVersion>? {
        // Reloads from AppVersion.getLastVersion when the reference is missing or cleared. If
        // nothing is stored, it returns the old reference or null.
        if (cachedVersion == null || cachedVersion!!.get() == null) {
            val ver = AppVersion.getLastVersion()
            if (ver != null) {
                cachedVersion = SoftReference(ver)
            }
        }
        return cachedVersion
    }

    fun setSkipActivityCheck(skip: Boolean) {
        skipActivityCheck = skip
    }

    fun checkForUpdate() {
        // While this flag is true, no check or request is made at all.
        if (skipActivityCheck) return
        val cached = getCachedVersion()
        val latest = cached?.get()
        if (latest != null && latest.needUpdate()) {
            promptUpdate(true, latest, null)
        } else {
            // Reached when nothing is cached or the cached version needs no update. The fresh
            // version from the server decides.
            requestLatestVersion { ver -> showUpdateDialog(ver) }
        }
    }

    private fun showUpdateDialog(ver: AppVersion?) {
        if (ver != null && ver.needUpdate()) {
            promptUpdate(true, ver, null)
        }
    }

    private fun promptUpdate(force: Boolean, ver: AppVersion, callback: ResultCallback<Void>?) {
        if (!skipActivityCheck) {
            val activity = AppUtils.getTopActivity()
            if (activity != null && activity.isAlive()) return
        }
        callback?.onResult(null)
    }
}
