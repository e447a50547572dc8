package com.obvavex.base.module

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import java.util.UUID

/** The device identifiers the login and the reports carry. */
object DeviceIds {
    private const val PREFS = "ObvaVex_DeviceIds"
    private const val KEY_ID = "new_key_id"

    /** Advertising id of the device maker's OAID service; none is available to this app. */
    private var oaid: String = ""

    fun initIds(application: Application) {
        getNewKeyId(application)
    }

    fun getOaid(): String = oaid

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** A random id made on first use and kept for the life of the install. */
    fun getNewKeyId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_ID, it).apply()
        }
    }
}
