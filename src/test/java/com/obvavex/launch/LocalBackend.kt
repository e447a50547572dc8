package com.obvavex.launch

import android.content.Context
import backend.BackendServer
import java.nio.file.Paths

/**
 * Starts the replacement backend (stubs/server) once per JVM and points the app's host settings
 * at it: the `sp_*Host` keys of the `ObvaVex_SP_Public` preferences that AppConfig reads in a
 * release-type build.
 */
object LocalBackend {
    val server: BackendServer by lazy { BackendServer.start(Paths.get("stubs/server/seed.json")) }

    private val hostKeys = listOf(
        "sp_testApiHost", "sp_testUserHost", "sp_testMiniHost", "sp_testWealHost", "sp_testWebHost",
        "sp_testReportHost", "sp_cooperationHost", "sp_messageHost", "sp_amcHost"
    )

    fun pointAppAt(context: Context) {
        val editor = context.getSharedPreferences("ObvaVex_SP_Public", Context.MODE_PRIVATE).edit()
        hostKeys.forEach { editor.putString(it, server.baseUrl()) }
        editor.commit()
    }
}
