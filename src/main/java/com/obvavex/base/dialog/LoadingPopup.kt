/*
 * Shows a full-screen loading overlay for a BaseActivity through one PopupWindow that is built
 * lazily on first show and reused until release clears it. show only goes ahead while the activity
 * is alive and the popup is not already showing. showPopup then either displays the popup at once
 * or, when the anchor view is not attached or not visible, posts a deferred attempt to the
 * companion helper, which checks the same conditions again. Both paths start the LoadingView
 * animation and set the text's selected state from anim, and dismiss stops that animation before
 * hiding.
 */
package com.obvavex.base.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.widget.LoadingView

class LoadingPopup(private val activity: BaseActivity) {
    /**
     * Null until the first show and again after release; dismiss keeps it for reuse.
     */
    private var popupWindow: PopupWindow? = null

    @SuppressLint("InflateParams")
    private fun showPopup(anim: Boolean) {
        try {
            if (popupWindow == null) {
                val layoutInflater = LayoutInflater.from(activity)
                val view = layoutInflater.inflate(R.layout.view_pop_loading, null)
                popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                popupWindow!!.isFocusable = true
                popupWindow!!.isOutsideTouchable = true
                popupWindow!!.animationStyle = R.style.PopLoadingAnimation
                popupWindow!!.setBackgroundDrawable(ColorDrawable())
            }
            val decorView = activity.contentView
            // Showing against a view that is not attached to a window would fail, so the attempt
            // is deferred to that view's message queue instead.
            if (!decorView.isAttachedToWindow || decorView.visibility != View.VISIBLE) {
                decorView.post {
                    // this is the LoadingPopup; by the time the helper runs, release may have
                    // nulled the popup or the activity may have died, so the helper checks both.
                    showPopupIfReady(this, decorView, anim)
                }
                return
            } else {
                popupWindow!!.showAtLocation(decorView, Gravity.CENTER, 0, 0)
            }
            val popupView: LoadingView? = popupWindow!!.contentView?.findViewById(R.id.gujiView)
            popupView?.startAnimation()

            val loadingTextView: TextView? = popupWindow!!.contentView?.findViewById(R.id.tvLoading)
            loadingTextView?.isSelected = anim
        } catch (e: Exception) {
            // ignore
        }
    }

    fun release() {
        dismiss()
        // Dropping the reference makes the next show inflate a fresh popup.
        popupWindow = null
    }

    fun dismiss() {
        try {
            if (popupWindow?.isShowing == true) {
                val popupView = popupWindow?.contentView?.findViewById<LoadingView>(R.id.gujiView)
                popupView?.stopAnimation()
                popupWindow?.dismiss()
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    fun show(anim: Boolean) {
        // Skips a dead activity and a popup that is already showing, so repeated calls do not show
        // it twice.
        if (activity.isAlive()) {
            if (popupWindow == null || !popupWindow!!.isShowing) {
                showPopup(anim)
            }
        }
    }

    companion object {
        private fun showPopupIfReady(
            loadingPopup: LoadingPopup,
            decorView: View,
            anim: Boolean,
        ) {
            if (!loadingPopup.activity.isAlive()) {
                return
            }
            val popupWindow = loadingPopup.popupWindow ?: return
            if (popupWindow.isShowing) {
                return
            }
            loadingPopup.popupWindow!!.showAtLocation(decorView, Gravity.CENTER, 0, 0)
            val popupView: LoadingView? = loadingPopup.popupWindow!!.contentView?.findViewById(R.id.gujiView)
            popupView?.startAnimation()

            val loadingTextView: TextView? = loadingPopup.popupWindow!!.contentView?.findViewById(R.id.tvLoading)
            loadingTextView?.isSelected = anim
        }
    }
}
