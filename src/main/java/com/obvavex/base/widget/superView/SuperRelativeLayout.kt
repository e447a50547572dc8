/*
 * RelativeLayout that passes its attributes and selection changes to a SuperViewHelper and, when
 * the helper gives a positive aspect ratio, measures with an exact height taken from the width.
 */
package com.obvavex.base.widget.superView

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

public class SuperRelativeLayout @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null,
                                                           defStyle: Int = 0,
                                                           override val helper: SuperViewHelper? = SuperViewHelper()) : RelativeLayout(context, attrs, defStyle), SuperViewHelper.HelperOwner {

    init {
        // A null helper skips this and every later helper call.
        helper?.init(this, attrs)
    }

    override fun setSelected(selected: Boolean) {
        if (isSelected != selected) {
            super<RelativeLayout>.setSelected(selected)
            helper?.setSelected(selected)
        }
    }

    // 设置了宽高比时，高度按宽度和宽高比计算
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mAspectRatio = helper?.aspectRatioListener

        // Example: width 300 with ratio 1.5 gives an exact height of 200, with fractions dropped
        // by toInt; a null or non-positive ratio measures normally.
        if (mAspectRatio != null && mAspectRatio > 0f) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val newHeight = (widthSize / mAspectRatio).toInt()
            val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
