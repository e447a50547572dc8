/*
 * Lenient number conversions: numeric boxes are narrowed directly, anything else goes through its
 * toString text, and null or unparsable input returns the caller's default, which is -1 for the
 * short forms. A separate helper detaches a view from its parent ViewGroup.
 */
package app.json

import android.view.View
import android.view.ViewGroup

object NumberUtils {
    fun toLong(value: Any?): Long {
        return toLongOrDefault(value, -1)
    }

    /**
     * Fractions truncate toward zero, so 3.9 gives 3, but the text "3.9" fails Long parsing and
     * returns the default.
     */
    fun toLongOrDefault(value: Any?, default: Long): Long {
        if (value == null) return default
        return try {
            when (value) {
                is Long -> value
                is Int -> value.toLong()
                is Float -> value.toLong()
                is Double -> value.toLong()
                else -> value.toString().toLong()
            }
        } catch (e: Exception) {
            default
        }
    }

    fun toInt(value: Any?): Int {
        return toIntOrDefault(value, -1)
    }

    /**
     * A Long wider than Int wraps, so 4294967297L becomes 1.
     */
    fun toIntOrDefault(value: Any?, default: Int): Int {
        if (value == null) return default
        return try {
            when (value) {
                is Int -> value
                is Long -> value.toInt()
                is Float -> value.toInt()
                is Double -> value.toInt()
                else -> value.toString().toInt()
            }
        } catch (e: Exception) {
            default
        }
    }

    fun toFloatOrDefault(value: Any?, default: Float): Float {
        if (value == null) return default
        return try {
            when (value) {
                is Float -> value
                is Double -> value.toFloat()
                is Int -> value.toFloat()
                is Long -> value.toFloat()
                else -> value.toString().toFloat()
            }
        } catch (e: Exception) {
            default
        }
    }

    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
