/*
 * Fold title with a text and an arrow icon; the arrow's visibility comes from the bean, and the
 * arrow turns on each click.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.view.bean.FoldTitleViewBean

class FoldTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseFoldTitleView<FoldTitleViewBean>(context, attrs, defStyleAttr) {

    private var titleText: TextView? = null
    private var arrowIcon: ImageView? = null

    override fun initView() {
        super.initView()
        titleText = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        arrowIcon = findViewById<ImageView>(R.id.torvolia_debug_iv_arrow)

        titleText?.text = getBaseTitleViewBean()?.title ?: ""
        // Without a bean the arrow is hidden.
        arrowIcon?.visibility = getBaseTitleViewBean()?.arrowVisibility ?: View.GONE
    }

    /**
     * Every listener passed in is wrapped. A click first rotates the arrow from 0 to -90 degrees,
     * or back to 0 when it is not at 0, then calls the given listener. Passing null still keeps
     * the rotation.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(OnClickListener { v ->
            arrowIcon?.apply {
                if (rotation == 0f) {
                    rotateView(this, floatArrayOf(0f, -90f))
                } else {
                    rotateView(this, floatArrayOf(-90f, 0f))
                }
            }
            l?.onClick(v)
        })
    }


}
