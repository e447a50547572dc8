/*
 * Turns activity start and stop callbacks into app foreground and background events. A counter of
 * started activities marks the move from 0 to 1 as foreground and from 1 to 0 as background, and
 * each start or stop is also passed to every registered listener. Callbacks arrive only after
 * register(application, true).
 */
package app.network

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obvavex.base.util.MiscUtils
import java.util.concurrent.CopyOnWriteArrayList

class ActivityLifecycleTracker: Application.ActivityLifecycleCallbacks {
    abstract class ForegroundListener {
        open fun onForeground(){}
        open fun onBackground(){}
        open fun onStarted(activity: Activity) {}
        open fun onStopped(activity: Activity) {}
    }
    private var startedCount = 0
    private var lastBackgroundTime = 0L
    private var coldStart = true
    private val listeners = CopyOnWriteArrayList<ForegroundListener>()
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count goes 1, 2, 1 and no background event fires.
        startedCount++
        if (startedCount == 1) {
            val currentTime = System.currentTimeMillis()
            // Returning within 200 ms of going to background
            if (currentTime - lastBackgroundTime < 200L) {
                coldStart = false
            }
            MiscUtils.logDebug(activity.localClassName, "switch to foreground")
        }
        listeners.forEach{listener ->
            try {
                if (startedCount == 1) listener.onForeground()
                listener.onStarted(activity)
            } catch (e: Exception) {
                MiscUtils.logDebug(activity.localClassName, e.localizedMessage)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            lastBackgroundTime = System.currentTimeMillis()
            coldStart = true
            MiscUtils.logDebug(activity.localClassName, "switch to background")
        }
        listeners.forEach { listener ->
            try {
                if (startedCount == 0) listener.onBackground()
                listener.onStopped(activity)
            } catch (e: Exception) {
                MiscUtils.logDebug(activity.localClassName, e.localizedMessage)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    fun addListener(listener: ForegroundListener) {
        if(!listeners.contains(listener)) listeners.add(listener)
    }

    fun register(application: Application, register: Boolean) {
        if (register) {
            application.registerActivityLifecycleCallbacks(this)
        } else {
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }
}
