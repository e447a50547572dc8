/*
 * Watches every activity in the process through lifecycle callbacks and reports to a single
 * optional listener. Activities whose class simple name starts with "Splash" trigger reports when
 * they are created, when they pause while finishing, and when they are destroyed. The constructor
 * registers the tracker on the application.
 */
package com.obvavex.base.module

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Follows the splash pages (cold and hot start) through the activity lifecycle and tells its
 * listener when one starts, finishes and is gone.
 */
class SplashTracker(context: Context) : Application.ActivityLifecycleCallbacks {
    interface Listener {
        fun onSplashStart()
        fun onSplashFinish()
        fun onSplashDismiss()
    }

    /**
     * Holds a single listener. setListener replaces it, and null only silences reports while
     * callbacks keep arriving.
     */
    private var listener: Listener? = null

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Matches by the simple name's prefix, so any activity class named Splash… counts.
     */
    private fun isSplash(activity: Activity) = activity.javaClass.simpleName.startsWith("Splash")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (isSplash(activity)) listener?.onSplashStart()
    }

    override fun onActivityPaused(activity: Activity) {
        // isFinishing separates a splash that is closing from one merely covered by another page.
        // onSplashDismiss follows at destroy, which also comes on configuration changes.
        if (isSplash(activity) && activity.isFinishing) listener?.onSplashFinish()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (isSplash(activity)) listener?.onSplashDismiss()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
