/*
 * A FrameLayout base that stops itself when detached from the window; stop runs at most once,
 * guarded by a flag, and by default removes the view from its parent through PlayerHelper.
 */
package com.obvavex.base.components.anim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.StatusCallback
import com.obvavex.base.util.PlayerHelper

open class BasePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    protected var params: AnimationParams?
        get() = null
        set(value) {}
    protected var statusCallback: StatusCallback?
        get() = null
        set(value) {}
    protected var removeOnStop = true
    /**
     * Set by the first stop call so that later calls do nothing.
     */
    protected var stopped = false

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // If stop removed this view, detachment calls stop again, but the stopped flag skips a
        // second removal.
        stop()
    }

    open fun stop() {
        if (!stopped) {
            stopped = true
            if (removeOnStop) {
                PlayerHelper.removeFromParent(this)
            }
        }
    }

}
