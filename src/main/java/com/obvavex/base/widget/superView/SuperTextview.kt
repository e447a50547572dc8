/*
 * AppCompatTextView that passes its attributes and selection changes to a SuperViewHelper; with
 * the helper's textMarquee flag on, it reports itself focused and selects itself after non-blank
 * text is set, so single-line marquee scrolling runs.
 */
package com.obvavex.base.widget.superView

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/**
 * 可通过 SuperViewHelper 设置背景、边框、文字颜色等状态的 TextView，支持单行滚动
 */

public open class SuperTextview @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null,
                                                          defStyle: Int = 0,
                                                          override val helper: SuperViewHelper? = SuperViewHelper()) : AppCompatTextView(context, attrs, defStyle), SuperViewHelper.HelperOwner {

    init {
        helper?.init(this, attrs)
    }

    override fun isFocused(): Boolean {
        // Reporting focus while textMarquee is on lets the marquee run without input focus; a null
        // helper counts as false.
        return super.isFocused() ||  helper?.textMarquee ?: false
    }

    override fun setSelected(selected: Boolean) {
        if (isSelected != selected) {
            super<AppCompatTextView>.setSelected(selected)
            helper?.setSelected(selected)
        }
    }
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        helper?.takeIf { it.textMarquee && !text.isNullOrBlank() }?.let {
            // Posted to run on a later message-loop pass, not inside setText; setSelected ignores
            // the call if already selected.
            post {
                //单行滚动
                setSelected(true)
            }
        }
    }

    fun setColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        setGradientColorsDirect(startColor, endColor)
    }

}
