/*
 * Context helpers: one ends every app task and then kills the process with status 1. The other
 * starts activity T with int extras.
 */
package com.torvolia.debug.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import kotlin.system.exitProcess

fun Context.finishAllTasksAndExit() {
    val foregroundActivity = applicationContext.getSystemService(
        Context.ACTIVITY_SERVICE
    ) as ActivityManager
    foregroundActivity.appTasks.forEach { it.finishAndRemoveTask() }

    exitProcess(1)
}

inline fun <reified T : Activity> Context.startActivityWithExtras(
    vararg extras: Pair<String, Int>,
) {
    val intent = Intent(this@startActivityWithExtras, T::class.java)
    // Starting an activity from a non-Activity context needs a new task, so the flag is added only
    // in that case.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    extras.forEach { intent.putExtra(it.first, it.second) }
    this.startActivity(intent)
}
