/*
 * Shows a loading popup with an animated image over an activity's content view. The PopupWindow is
 * inflated on first use and cached in loadingPopup, so later shows reuse it. If the content view
 * is not attached or not visible, showing is deferred to a post on that view. release dismisses
 * the popup and also drops the cached instance.
 */
package com.obvavex.base.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.util.ImageLoader

class LoadingPopupHelper(private val activity: BaseActivity) {
    /**
     * Built once by showLoadingPopup and kept until release; null means the next show inflates a
     * fresh layout.
     */
    private var loadingPopup: PopupWindow? = null

    @SuppressLint("InflateParams")
    private fun showLoadingPopup(parent: Boolean) {
        // Any exception while inflating or showing is caught and ignored, so the caller gets no
        // popup and no error.
        try {
            val popup = loadingPopup ?: run {
                val content = LayoutInflater.from(activity).inflate(R.layout.webp_pop_loading, null)
                PopupWindow(content, -1, -1).apply {
                    loadingPopup = this
                    isFocusable = true
                    isOutsideTouchable = true
                    animationStyle = R.style.PopLoadingAnimation
                    setBackgroundDrawable(ColorDrawable())
                }
            }
            val view = activity.contentView
            if (view.isAttachedToWindow && view.visibility == View.VISIBLE) {
                popup.showAtLocation(view, 17, 0, 0)  // Gravity.CENTER
                popup.contentView?.let { contentView ->
                    contentView.findViewById<ImageView?>(R.id.webpAnimation)?.let { imageView ->
                        ImageLoader.loadImage(imageView, R.drawable.playdetails_webp, 0) {
                            onPlayAnimationClick()
                        }
                    }
                }
            } else {
                // The content view is not ready yet; retry once it has been laid out.
                view.post {
                    showLoadingPopupOnPost(this, view)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun onPlayAnimationClick(): Void? {
        return null
    }

    fun showLoading(parent: Boolean = false) {
        // Does nothing once the activity is no longer alive, and skips the call while the cached
        // popup is already showing, so repeated calls do not stack windows.
        if (activity.isAlive()) {
            val popup = loadingPopup
            if (popup == null || !popup.isShowing) {
                showLoadingPopup(parent)
            }
        }
    }

    private fun showLoadingPopupOnPost(helper: LoadingPopupHelper, view: View) {
        // Runs later from the view's queue, so it checks again that the activity is alive and the
        // popup is not yet showing; if release cleared loadingPopup in between, nothing is shown.
        if (helper.activity.isAlive()) {
            helper.loadingPopup?.let { popup ->
                if (!popup.isShowing) {
                    popup.showAtLocation(view, 17, 0, 0)
                    popup.contentView?.let { contentView ->
                        contentView.findViewById<ImageView?>(R.id.webpAnimation)?.let { imageView ->
                            ImageLoader.loadImage(imageView, R.drawable.playdetails_webp, 0) { onPlayAnimationEnd() }
                        }
                    }
                }
            }
        }
    }

    private fun onPlayAnimationEnd(): Void? {
        return null
    }

    fun release() {
        dismissLoadingPopup()
        loadingPopup = null
    }

    fun dismissLoadingPopup() {
        try {
            val popup = loadingPopup
            if (popup != null && popup.isShowing) {
                // ImageLoader.isEnabled is set back to true only on this path, when a popup is
                // actually showing.
                ImageLoader.isEnabled = true
                popup.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
