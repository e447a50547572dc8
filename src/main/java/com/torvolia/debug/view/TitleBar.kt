/*
 * A title bar that inflates a shared title layout into itself. It shows a title, a back icon and a
 * share icon that can be hidden. Icon clicks are forwarded to listeners that can be set at any
 * time after construction, and clicks made before then are ignored.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R

class TitleBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var titleText: TextView? = null
    private var backIcon: ImageView? = null
    private var shareIcon: ImageView? = null
    private var backListener: OnClickListener? = null
    private var shareListener: OnClickListener? = null

    init {
        // Passing true attaches the inflated layout to this FrameLayout, which lets the
        // findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.torvolia_debug_include_common_title, this, true)
        titleText = findViewById(R.id.torvolia_debug_tv_title)
        backIcon = findViewById(R.id.torvolia_debug_iv_back)
        shareIcon = findViewById(R.id.torvolia_debug_iv_share)
        backIcon?.setOnClickListener { onBackClick(it) }
        shareIcon?.setOnClickListener { onShareClick(it) }
    }

    private fun onBackClick(view: View) {
        backListener?.onClick(view)
    }

    private fun onShareClick(view: View) {
        shareListener?.onClick(view)
    }

    fun setOnBackListener(clickListener: OnClickListener) {
        this.backListener = clickListener
    }

    fun setOnShareListener(shareListener: OnClickListener) {
        // Setting a listener again replaces the previous one, so only one share listener is active
        // at a time.
        this.shareListener = shareListener
    }


    fun setShareSupport(supported: Boolean) {
        // GONE, rather than INVISIBLE, removes the share icon from the layout so it leaves no gap.
        shareIcon?.visibility = if (supported) VISIBLE else GONE
    }

    fun setTitle(titleResId: Int) {
        // Takes a string resource id. The overload below takes text that is already resolved.
        titleText?.setText(titleResId)
    }

    fun setTitle(titleResStr: String) {
        titleText?.text = titleResStr
    }

}
