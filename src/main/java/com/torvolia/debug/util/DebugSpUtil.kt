/*
 * Reads and writes single typed values in a private SharedPreferences file, named
 * "torvolia_debugger_ui" unless the caller passes another name. Both methods branch on the runtime
 * type of the value they are given. Only String, Boolean, Int, Long and Float are stored or read.
 * For any other type, getValue returns the default and setValue puts nothing.
 */
package com.torvolia.debug.util

import android.content.Context

internal class DebugSpUtil {
    companion object {
        @JvmStatic
        fun <T> getValue(key: String, defValue: T, spName: String = "torvolia_debugger_ui"): T {
            DebugLog.debug(DebugSpUtil::class.java.simpleName, "getValue() >>> key: $key, defValue: $defValue, spName: $spName")
            // The value starts as the default, so an unmatched type, or an exception from getting
            // the context or preferences, returns defValue unchanged.
            var value = defValue
            try {
                val sp = getSdkContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                when (defValue) {
                    is String -> value = sp.getString(key, defValue) as T
                    is Boolean -> value = sp.getBoolean(key, defValue) as T
                    is Int -> value = sp.getInt(key, defValue) as T
                    is Long -> value = sp.getLong(key, defValue) as T
                    is Float -> value = sp.getFloat(key, defValue) as T
                }
            } catch (ex: Exception) {
                DebugLog.printErrStackTrace(DebugSpUtil::class.java.simpleName, ex)
            }
            return value
        }

        @JvmStatic
        fun <T> setValue(key: String, value: T, spName: String = "torvolia_debugger_ui") {
            DebugLog.debug(DebugSpUtil::class.java.simpleName, "setValue() >>> key: $key, value: $value, spName: $spName")
            // Unlike getValue, nothing here is wrapped in try, so a failure to get the context or
            // preferences reaches the caller.
            val prefEdit = getSdkContext().getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            when (value) {
                is String -> prefEdit.putString(key, value)
                is Boolean -> prefEdit.putBoolean(key, value)
                is Int -> prefEdit.putInt(key, value)
                is Long -> prefEdit.putLong(key, value)
                is Float -> prefEdit.putFloat(key, value)
            }
            // commit writes synchronously, so the value is stored before setValue returns.
            prefEdit.commit()
        }
    }
}
