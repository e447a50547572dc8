/*
 * FrameLayout counterpart of SuperConstraintLayout: the optional SuperViewHelper receives the view
 * and attribute set in init, and setSelected forwards only actual changes.
 */
package com.obvavex.base.widget.superView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout whose background, border, corners and state colours come from SuperViewHelper (ss_* attributes).
 */
public class SuperFragmLayout @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null,
                                                           defStyle: Int = 0,
                                                           override val helper: SuperViewHelper? = SuperViewHelper()) : FrameLayout(context, attrs, defStyle), SuperViewHelper.HelperOwner {

    init {
        helper?.init(this, attrs)
    }

    override fun setSelected(selected: Boolean) {
        // Setting the same state again is a no-op for both the framework and the helper, which is
        // updated second.
        if (isSelected != selected) {
            super<FrameLayout>.setSelected(selected)
            helper?.setSelected(selected)
        }
    }


}
