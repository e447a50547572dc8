/*
 * Applies a saved locale to the application's base context and forwards lifecycle events to
 * AppProxy. attachBaseContext reads a language$country string from the "Utils" SharedPreferences,
 * checks and parses it into a Locale, and attaches a context built from a configuration using that
 * locale. Any throw falls back to LanguageUtils.attachBaseContext. onCreate and onTerminate
 * delegate to AppProxy, and configuration changes call LanguageUtils.attachBaseContext again.
 */
package com.obvavex.base.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import com.blankj.utilcode.util.LanguageUtils
import com.obvavex.base.module.AppInitializer
import java.util.Locale

open class BaseApplication : Application() {
    override fun attachBaseContext(base: Context?) {
        try {
            var context: Context? = base
            val locale = convertCoutry2LocalWithAUC(obtainCacheLocalWithAUC(context))
            // An empty or malformed stored value yields a null locale, so the unchanged base
            // context is attached.
            if (base != null && locale != null) {
                val configuration = base.resources.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                context = base.createConfigurationContext(configuration)
            }
            super.attachBaseContext(context)
        } catch (e: Throwable) {
            e.printStackTrace()
            super.attachBaseContext(LanguageUtils.attachBaseContext(base))
        }

        // Runs after either attach path, including the fallback.
        AppInitializer.setWebViewDataDirectorySuffix()
    }

    private fun initTypeface() {
        try {
            Typeface::class.java.getDeclaredField("MONOSPACE").isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 转换字符串为Locale
     */
    fun convertCoutry2LocalWithAUC(str: String): Locale? {
        var result: Locale? = null
        if (!isRightFormatLocalStr(str)) {
            return result
        }

        try {
            // Example: "en$US" has its dollar at index 2, giving language "en" and country "US".
            val indexOfDollar = str.indexOf("$")
            val arg0 = str.substring(0, indexOfDollar)
            val arg1 = str.substring(indexOfDollar + 1)
            result = Locale(arg0, arg1)
        } catch (ignore: java.lang.Exception) {
        }
        return result
    }

    /**
     * 是否为 语言$国家 形式的字符串
     */
    private fun isRightFormatLocalStr(strLocalInfo: String): Boolean {
        // Exactly one dollar sign is required; counting stops at two, so "en" and "a$b$c" are both
        // rejected.
        var result = false
        val countChar = "$"
        var count = 0
        val toCharArray = strLocalInfo.toCharArray()
        for (ch in toCharArray) {
            if (ch == countChar[0]) {
                count++
            }
            if (count >= 2) {
                break
            }
        }
        if (count == 1) {
            result = true
        }

        return result
    }

    /**
     * 获取缓存的SharedPreference Locale
     * 格式为:语言$国家
     */
    fun obtainCacheLocalWithAUC(context: Context?): String {
        // A null context gives an empty string, which leads to no locale being applied.
        if (context == null) {
            return ""
        }
        val FILE_NAME_UTILS = "Utils"
        val KEY_LOCALE = "KEY_LOCALE"//变化语言
        val sp = context.getSharedPreferences(FILE_NAME_UTILS, Context.MODE_PRIVATE)
        var localeStr = ""
        if (sp != null) {
            // A missing key yields an empty string, which fails the format check.
            localeStr = sp.getString(KEY_LOCALE, "") ?: ""
        }
        return localeStr
    }

    override fun onCreate() {
        super.onCreate()
        AppProxy.onAppCreate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtils.attachBaseContext(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        AppProxy.onAppTerminate()
    }

}
