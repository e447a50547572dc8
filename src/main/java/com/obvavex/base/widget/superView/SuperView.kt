/*
 * Plain View that passes its attributes and selection changes to a SuperViewHelper and exposes
 * setColors, which forwards a start and end colour to setGradientColorsDirect.
 */
package com.obvavex.base.widget.superView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

public class SuperView@JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null,
                                                defStyle: Int = 0,
                                                override val helper: SuperViewHelper? = SuperViewHelper()) : View(context, attrs, defStyle), SuperViewHelper.HelperOwner {

    init {
        helper?.init(this, attrs)
    }

    override fun setSelected(selected: Boolean) {
        // Only a real change in selected state reaches the helper, so repeated calls with the same
        // value are ignored.
        if (isSelected != selected) {
            super<View>.setSelected(selected)
            helper?.setSelected(selected)
        }
    }


    fun setColors(@ColorInt startColor: Int, @ColorInt endColor: Int) {
        setGradientColorsDirect(startColor, endColor)
    }

}
