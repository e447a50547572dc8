/*
 * Fills a four-part fold title from the bean supplied through BaseFoldTitleView: a title, two
 * bottom texts and an optional right icon. Its click listener wraps the caller's listener. Each
 * click turns that icon between 0 and -90 degrees and then forwards the click.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.view.bean.FourElementTitleViewBean

class FoldFourElementTitleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFoldTitleView<FourElementTitleViewBean>(context, attrs, defStyleAttr) {

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_left)?.apply {
            this.text = this@FoldFourElementTitleView.getBaseTitleViewBean()?.title
        }

        findViewById<TextView>(R.id.torvolia_debug_tv_left_bottom)?.apply {
            this.text = this@FoldFourElementTitleView.getBaseTitleViewBean()?.leftText
        }

        findViewById<TextView>(R.id.torvolia_debug_tv_middle_bottom)?.apply {
            this.text = this@FoldFourElementTitleView.getBaseTitleViewBean()?.middleText
        }

        // A missing bean or icon gives 0, which leaves the layout's own image in place, while the
        // texts above become null instead.
        val imgResId = this@FoldFourElementTitleView.getBaseTitleViewBean()?.iconResId ?: 0
        if (imgResId > 0) {
            findViewById<ImageView>(R.id.torvolia_debug_iv_right_middle)?.apply {
                this.setImageResource(imgResId)
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Even a null listener installs this wrapper, so the arrow still turns and nothing is
        // forwarded.
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Toggle the arrow between its folded and unfolded rotation
                findViewById<ImageView>(R.id.torvolia_debug_iv_right_middle)?.let {
                    // Any rotation other than exactly 0, such as -90, takes the branch back to 0.
                    if (it.rotation == 0.0F) {
                        rotateView(it, floatArrayOf(0.0F, -90.0f))
                    } else {
                        rotateView(it, floatArrayOf(-90.0F, 0.0f))
                    }
                }
                listener?.onClick(v)
            }
        })
    }
}
