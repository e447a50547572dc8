/*
 * Keeps process-wide application state and drives startup and shutdown. onAppCreate must run
 * first: it stores the Application, creates a main-looper Handler, registers the lifecycle
 * tracker, installs an HTTP response cache and calls AppInitializer.initAfterConsent. normalInit
 * reads and writes a launch flag through AppConfig, so its SVGA parser setup is skipped while that
 * flag is set. onAppTerminate cancels and clears the held jobs and calls register with false, so
 * it relies on onAppCreate having set both lateinit fields.
 */
package com.obvavex.base.app

import android.app.Application
import android.net.http.HttpResponseCache
import android.os.Handler
import app.cache.CacheManager
import com.opensource.svgaplayer.SVGAParser
import com.obvavex.base.module.ActivityManager2
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.util.AppConfig
import java.io.File
import kotlinx.coroutines.Job
import app.network.ActivityLifecycleTracker

object AppProxy {
    lateinit var foregroundDetector: ActivityLifecycleTracker
    private val jobs: ArrayList<Job> = ArrayList<Job>()
    val moduleRegistry: ActivityManager2 = ActivityManager2()
    var isNormalInit: Boolean
        get() = AppConfig.checkLaunchFlag("AppProxy_normalInit", false)
        set(normalInit) {
            AppConfig.markLaunchFlag("AppProxy_normalInit", normalInit)
        }
    lateinit var application: Application

    @Volatile
    lateinit var appHandler: Handler

    fun normalInit() {
        if (isNormalInit) {
            return
        }
        try {
            // The flag is written before the parser init, so a failing init is swallowed and not
            // retried.
            isNormalInit = true
            SVGAParser.shareParser().init(application)
        } catch (e: Exception) {
        }
    }

    fun onAppCreate(application: Application) {
        AppProxy.application = application
        appHandler = Handler(application.mainLooper)
        foregroundDetector = ActivityLifecycleTracker()
        foregroundDetector.register(application, true)

        setupHttpResponseCache()

        AppInitializer.initAfterConsent()
    }

    fun onAppTerminate() {
        for (job in jobs) {
            job.cancel()
        }
        jobs.clear()
        foregroundDetector.register(application, false)
    }

    private fun setupHttpResponseCache() {
        val cacheDir = File(CacheManager.getCacheDirPath(), "com/obvavex/base/http")
        // 10 * 1024 * 1024 is 10,485,760 bytes.
        val maxSize: Long = 10 * 1024 * 1024
        HttpResponseCache.install(cacheDir, maxSize)
    }
}
