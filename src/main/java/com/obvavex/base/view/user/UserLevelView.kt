/*
 * Shows a user's level as a centered, white, 12sp text label; assigning level rewrites the text,
 * so callers set the number rather than the text.
 */
package com.obvavex.base.view.user

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Description 使用自定义View展示
 */
class UserLevelView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr) {

    var level = 0
        set(value) {
            field = value
            // For example, level 5 shows as LV5; the initial 0 never goes through this setter, so
            // the text stays empty until level is assigned.
            text = String.format("LV%d", value)
        }

    init {
        textSize = 12f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

}
