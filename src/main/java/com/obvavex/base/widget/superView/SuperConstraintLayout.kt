/*
 * A SuperViewHelper styles this ConstraintLayout: it gets the view and its attributes once
 * construction is done and hears of selected-state changes, and a null helper leaves a plain
 * ConstraintLayout.
 */
package com.obvavex.base.widget.superView

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ConstraintLayout whose background, border, corners and state colours come from SuperViewHelper (ss_* attributes).
 */
public class SuperConstraintLayout @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null,
                                                           defStyle: Int = 0,
                                                           override val helper: SuperViewHelper? = SuperViewHelper()) : ConstraintLayout(context, attrs, defStyle), SuperViewHelper.HelperOwner {

    init {
        helper?.init(this, attrs)
    }

    override fun setSelected(selected: Boolean) {
        // An unchanged state returns early, so the helper sees only real changes, made after the
        // framework's.
        if (isSelected != selected) {
            super<ConstraintLayout>.setSelected(selected)
            helper?.setSelected(selected)
        }
    }


}
