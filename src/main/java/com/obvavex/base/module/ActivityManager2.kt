package com.obvavex.base.module

import android.app.Activity
import android.content.Intent
import com.obvavex.base.app.AppProxy
import android.util.ArrayMap
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.util.MiscUtils
import java.lang.reflect.Field
import java.util.Stack

class ActivityManager2 {
    /**
     * The bottom of the stack is the oldest activity added and the last element is the newest;
     * addActivity never stacks the same instance twice.
     */
    private val activityStack: Stack<BaseActivity> = Stack()
    private var isEnabled = true

    /**
     * Return the index in the about activity stack.
     *
     * @param clazz The class of the activity.
     * @return the index in about activity stack, -1 if don't has the target
     */
    private fun indexOfClass(clazz: Class<out BaseActivity>): Int {
        val size = activityStack.size
        var i = 0
        while (i < size) {
            // isInstance also matches subclasses, so the lowest activity of the type or any
            // subtype is the one found.
            if (clazz.isInstance(activityStack[i])) {
                return i
            }
            ++i
        }
        return -1
    }

    /**
     * Return the index in the about activity stack.
     *
     * @param className The class of the activity.
     * @return -1 if don't has the target
     */
    private fun indexOfClassName(className: String): Int {
        val size = activityStack.size
        var i = 0
        while (i < size) {
            // Exact match on pageClassName; the lowest match in the stack wins.
            if (className == activityStack[i].pageClassName) {
                return i
            }
            ++i
        }
        return -1
    }

    fun hasActivity(type: Class<out BaseActivity>): Boolean {
        return indexOfClass(type) != -1
    }

    fun hasActivityByName(className: String): Boolean {
        return indexOfClassName(className) != -1
    }

    /**
     * Finish the activities till the target activity in the activity stack.
     *
     * @param index The index in the stack.
     */
    private fun finishActivitiesAbove(index: Int): Boolean {
        // An index of -1 finishes nothing and returns false; the activity at the index itself is
        // kept.
        if (index != -1 && activityStack.size > 0) {
            var i = activityStack.size - 1
            val start = index + 1
            if (start <= i) {
                // Walks down from the top to index + 1, removing each activity before finishing
                // it. Example: size 5 and index 1 finish positions 4, 3 and 2.
                do {
                    val activity = activityStack[i]
                    removeActivity(activity)
                    activity.finish()
                    --i
                } while (i >= start)
            }
        }
        return index != -1
    }

    fun addActivity(activity: BaseActivity): Boolean {
        if (!activityStack.contains(activity)) {
            MiscUtils.logDebug(
                "ActivityManager for add",
                activity.javaClass.canonicalName
            )
            return activityStack.add(activity)
        }
        return false
    }

    fun removeActivity(activity: BaseActivity): Boolean {
        if (activityStack.contains(activity)) {
            MiscUtils.logDebug(
                "ActivityManager for remove",
                activity.javaClass.canonicalName
            )
            return activityStack.remove(activity)
        }
        return false
    }

    /**
     * Finish the activities till target activity in the activity stack.
     *
     * @param type The class of the target activity.
     */
    fun finishActivity(type: Class<out BaseActivity>): Boolean {
        val index = indexOfClass(type)
        // Only the activities above the first match are finished; the match and everything below
        // it stay.
        finishActivitiesAbove(index)
        return index != -1
    }

    /**
     * Finish all of the activities in the activity stack.
     */
    fun finishAllActivities() {
        if (activityStack.size > 0) {
            var i = activityStack.size - 1
            // Finishes from the top down, so the most recently added activities go first.
            while (i >= 0) {
                val activity = activityStack[i]
                removeActivity(activity)
                activity.finish()
                --i
            }
        }
    }

    /**
     * Get the current focused Activity in Application.
     * Reflection operation.
     *
     * @return Current Activity.
     */
    fun findResumedActivity(): Activity? {
        try {
            // Reads hidden framework fields by reflection; any exception, such as a missing field
            // or a failed cast, is printed and gives null.
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread =
                activityThreadClass.getMethod("currentActivityThread").invoke(null)

            //get activities map
            val activitiesField: Field =
                activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            val activities = activitiesField.get(activityThread) as ArrayMap<*, *>

            // Returns the first record whose paused flag is false, in the map's iteration order.
            for (activityRecord in activities.values) {
                val activityRecordClass: Class<*> = activityRecord!!.javaClass
                //get paused field
                val pausedField: Field =
                    activityRecordClass.getDeclaredField("paused")
                pausedField.isAccessible = true
                if (!pausedField.getBoolean(activityRecord)) {
                    //get activity field
                    val activityField: Field =
                        activityRecordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    val activity: Activity =
                        activityField.get(activityRecord) as Activity
                    return activity
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Get Top activity.
     *
     * @return top activity
     */
    fun getTopActivity(): BaseActivity? {
        var topActivity: BaseActivity? = null
        // Reflection is used only when the stack is empty; a resumed activity that is not a
        // BaseActivity gives null.
        if (activityStack.size > 0 && activityStack.lastElement() != null) {
            topActivity = activityStack.lastElement()
        } else {
            val resumedActivity: Activity? = findResumedActivity()
            if (resumedActivity is BaseActivity) {
                topActivity = resumedActivity
            }
        }
        return topActivity
    }

    /** Starts the app anew from its launcher page and ends this process. */
    fun restartApp() {
        val app = AppProxy.application
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        app.startActivity(intent)
        exitApp()
    }

    fun exitApp() {
        try {
            finishAllActivities()
            System.exit(0)
            // This only runs if exit returns, and the empty catch swallows it.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        } catch (e: Exception) {
        }
    }
}
