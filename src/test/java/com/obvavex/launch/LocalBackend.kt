package com.obvavex.launch

import backend.BackendServer
import com.obvavex.base.util.AppConfig
import java.nio.file.Paths

/**
 * Starts the replacement backend (stubs/server) once per JVM and points the app's host settings
 * at it: the `sp_*Host` keys of the `ObvaVex_SP_Public` preferences that AppConfig keeps in a
 * release-type build.
 */
object LocalBackend {
    val server: BackendServer by lazy { BackendServer.start(Paths.get("stubs/server/seed.json")) }

    /**
     * Through AppConfig's setters, which set both its cached fields and the preferences; the
     * developer menu's local environments read the `app.localBackend` setting.
     */
    fun pointAppAt() {
        val url = server.baseUrl()
        System.setProperty("app.localBackend", url)
        AppConfig.apiHost = url; AppConfig.userHost = url; AppConfig.miniHost = url
        AppConfig.wealthHost = url; AppConfig.webHost = url; AppConfig.reportHost = url
        AppConfig.cooperationHost = url; AppConfig.messageHost = url; AppConfig.amcHost = url
    }
}
