package com.torvolia.debug.view.loadstatus

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/** Shows why a page's data could not be loaded. */
class LoadFailedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
    }

    fun setErrorTip(tip: String) {
        text = tip
    }
}
