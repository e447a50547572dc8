/*
 * Top-level helpers for dp/px conversion, string and resource lookup, view visibility and dotted
 * version comparison. Resources are reached through getSdkContext, so DebugCommonUtil.context must
 * be set before any helper that touches them.
 */
package com.torvolia.debug.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import com.torvolia.core.api.TUSDK

/**
 * Zero returns without touching the context. toInt truncates, so 1.5 dp at density 2.75 is 4.125
 * and becomes 4.
 */
fun Float.dpToPx(): Int {
    if (this == 0f) {
        return 0
    }

    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        getSdkContext().resources.displayMetrics
    ).toInt()
}

fun Float.dpToPxFloat(): Float {
    if (this == 0f) {
        return 0f
    }

    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        getSdkContext().resources.displayMetrics
    )
}

fun Int.dpToPx(): Int {
    if (this == 0) {
        return 0
    }

    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        getSdkContext().resources.displayMetrics
    ).toInt()
}

fun Int.pxToDp(): Float {
    // For example, 300 px at density 2.0 gives 150.0 dp.
    return this / getSdkContext().resources.displayMetrics.density
}

fun String?.removePrefixUA(): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    // Removes every "UA_", not only a leading one: "UA_x_UA_" becomes "x_".
    return this.replace("UA_", "")
}

fun View.setViewHidden(isHidden: Boolean) {
    visibility = if (isHidden) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

fun isCnSdk(): Boolean {
    return TUSDK.isCnSDK()
}

fun getSdkContext() : Context {
    // Throws NullPointerException if the context was never set; the application context is
    // preferred when present.
    val context = DebugCommonUtil.context!!
    return context.applicationContext?.let { applicationContext ->
        applicationContext
    } ?: run {
        context
    }
}

fun getStringRes(id: Int, vararg args: Any?): String {
    return if (args.isEmpty()) {
        getSdkContext().applicationContext.getString(id)
    } else {
        getSdkContext().applicationContext.getString(id, *args)
    }
}

@SuppressLint("DiscouragedApi")
fun getDrawableResId(resName: String): Int {
    // Stays -1 if the lookup throws; getIdentifier itself returns 0 when no such drawable exists.
    var drawableResId = -1
    try {
        drawableResId = getSdkContext().resources.getIdentifier(resName, "drawable", getSdkContext().packageName)
    } catch (_: Throwable) {
    }
    return drawableResId
}


/**
 * Returns the difference of the first unequal segments, not just its sign. Missing segments count
 * as 0, so "1.2" equals "1.2.0" and "1.10" against "1.9" gives 1. A null or empty side returns 0,
 * and a non-numeric segment throws.
 */
fun String?.compareVersions(other: String?): Int {
    if (this.isNullOrEmpty() || other.isNullOrEmpty()) {
        return 0
    }

    val thisSegments = this.split(".")
    val otherSegments = other.split(".")

    val maxLength = maxOf(thisSegments.size, otherSegments.size)

    for (i in 0 until maxLength) {
        val thisPart = if (i in thisSegments.indices) thisSegments[i].toInt() else 0
        val otherPart = if (i in otherSegments.indices) otherSegments[i].toInt() else 0

        if (thisPart != otherPart) {
            return thisPart - otherPart
        }
    }
    return 0
}
