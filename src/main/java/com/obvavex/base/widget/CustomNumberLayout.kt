/*
 * Wraps a single numeric EditText, centred and capped at six characters, inside a centring
 * LinearLayout. Every text change goes through the text watcher to the one listener set with
 * setOnInputListener, so the caller always gets the whole current string, not just the new digit,
 * and must itself decide when six digits are complete.
 */
package com.obvavex.base.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Entry for a six-digit verification code; reports the digits typed so far on every change.
 */
class CustomNumberLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val input = EditText(context)
    private var onInput: ((String) -> Unit)? = null

    init {
        gravity = Gravity.CENTER
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter cuts off input past six characters, pasted text included, so the
        // listener never sees more than six.
        input.filters = arrayOf(InputFilter.LengthFilter(6))
        input.gravity = Gravity.CENTER
        input.letterSpacing = 0.5f
        input.setTextColor(0xFFFFFFFF.toInt())
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string; changes made before a listener
                // is set are dropped.
                onInput?.invoke(s?.toString() ?: "")
            }
        })
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnInputListener(listener: (String) -> Unit) {
        onInput = listener
    }
}
