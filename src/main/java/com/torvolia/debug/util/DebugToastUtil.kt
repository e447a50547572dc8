/*
 * Shows a toast on the SDK context, centred by default, and does nothing for null or empty text.
 */
package com.torvolia.debug.util

import android.view.Gravity
import android.widget.Toast

internal class DebugToastUtil {
    companion object {
        fun showToast(text: String?, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
            if (!text.isNullOrEmpty()) {
                val toast = Toast.makeText(getSdkContext(), text, duration)
                // Offsets of 0, 0 place the toast exactly at the gravity anchor.
                toast.setGravity(gravity, 0, 0)
                toast.show()
            }
        }
    }
}
