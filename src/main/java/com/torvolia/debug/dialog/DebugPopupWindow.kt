/*
 * Wraps PopupWindow so a layout resource becomes its content at construction, sized to wrap
 * content by default, focusable and closed by outside touches. It is always shown as a drop-down
 * under an anchor through showAnchored.
 */
package com.torvolia.debug.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class DebugPopupWindow(
    context: Context,
    layoutResId: Int,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
) : PopupWindow(context) {

    init {
        // Inflated with a null parent, so the root's layout params are ignored and the size comes
        // from width and height.
        val view = LayoutInflater.from(context).inflate(layoutResId, null)
        contentView = view
        this.width = width
        this.height = height
        isFocusable = true
        isOutsideTouchable = true
        update()
        // Cleared after update(); callers such as DebugDialogManager set their own background
        // afterwards.
        this.setBackgroundDrawable(null)
    }

    fun showAnchored(anchorView: View, x: Int = 0, y: Int = 0) {
        showAsDropDown(anchorView, x, y)
    }

    fun setPopupBackground(drawable: Drawable?) {
        setBackgroundDrawable(drawable)
    }
}
