/*
 * Keeps a crash message and its timestamp in the alliance_sp_config preferences, under a key and
 * under "time_" plus that key. initAndReportCacheData runs once per process, hands any stored pair
 * to the callback and clears it. logCrashEnd clears the stored data for a key when the count is
 * zero or below, and otherwise only decrements the count.
 */
package com.kwai.network.core

import android.content.SharedPreferences
import com.kuaishou.commercial.utility.ioc.ServiceManager

object UnCatchCrashMonitor {
    private var initialized = false
    private var crashCount = 0

    /**
     * Returns a pair only when a non-empty message and a positive time are both stored. With no
     * context the time reads as 0, so the result is null.
     */
    private fun readCrashData(key: String): Pair<Long, String>? {
        try {
            val currentCrashMsg: String =
                SharedPrefsUtil.getString("alliance_sp_config", key, "")
            val timeKey = "time_$key"
            val preferences: SharedPreferences? =
                if (ServiceManager.getContext() != null) SharedPrefsProvider.getPreferences("alliance_sp_config") else null
            val readTime: Long = preferences?.getLong(timeKey, 0L) ?: 0L
            AdLogger.debug(
                "UnCatchCrashMonitor",
                "readCrashData key:$key,time:$readTime,message:$currentCrashMsg"
            )
            if (currentCrashMsg.isNotEmpty() && readTime > 0) return Pair(
                readTime,
                currentCrashMsg
            )
        } catch (e: Exception) {
            AdLogger.error("UnCatchCrashMonitor", "readCrashData error", e)
        }
        return null
    }

    private fun clearCrashData(key: String) {
        try {
            SharedPrefsUtil.putString("alliance_sp_config", key, "")
            SharedPrefsUtil.putLong("alliance_sp_config", "time_$key", 0L)
            AdLogger.debug("UnCatchCrashMonitor", "clearCrashData key:$key :Count:$crashCount")
        } catch (e: Exception) {
            AdLogger.error("UnCatchCrashMonitor", "clearCrashData key:$key error", e)
        }
    }

    fun logCrashEnd(key: String?) {
        AdLogger.debug("UnCatchCrashMonitor", "logCrashEnd key:$key :Count:$crashCount")
        if (key.isNullOrEmpty()) {
            return
        }
        // Before initialization nothing is cleared, so stored data stays for
        // initAndReportCacheData to report.
        if (!initialized) {
            AdLogger.debug("UnCatchCrashMonitor", "logCrashStart: not init")
            return
        }
        if (crashCount <= 0) {
            clearCrashData(key)
        } else {
            crashCount--
        }
    }

    fun initAndReportCacheData(
        monitorKey: String,
        callback: (Pair<Long, String>) -> Unit
    ) {
        AdLogger.debug("UnCatchCrashMonitor", "initAndReportCacheData:$monitorKey")
        if (initialized) {
            AdLogger.debug("UnCatchCrashMonitor", "initAndReportCacheData: already inited")
            return
        }
        // Set before reading, so a failure still blocks a second attempt.
        initialized = true
        try {
            val crashData: Pair<Long, String>? = readCrashData(monitorKey)
            if (crashData != null) {
                // Cleared before the callback runs, so a throwing callback does not leave the same
                // crash to be reported again.
                clearCrashData(monitorKey)
                callback.invoke(crashData)
            }
        } catch (e: Exception) {
            AdLogger.printStackTrace(e)
        }
    }
}
