/*
 * Binds banner pages of feedback images. Each String item is loaded with Glide into
 * item_feedback_img, and a tap on any image reports a null result through the single click
 * callback.
 */
package com.obvavex.base.dialog

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obvavex.base.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import app.common.ResultCallback
import java.io.File

class FeedbackImageAdapter(private val clickCallback: ResultCallback<Void>) : BaseBannerAdapter<Any>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_feedback_img
    }

    override fun bindData(
        holder: BaseViewHolder<Any>?,
        data: Any?,
        position: Int,
        pageSize: Int
    ) {
        (data as? String)?.let { content->
            holder?.itemView?.run {
                findViewById<ImageView>(R.id.item_feedback_img)?.let {
                    // Remote images are loaded by URL, anything else is treated as a local file path
                    if (content.startsWith("http"))
                        Glide.with(it).load(content).into(it)
                    else
                        Glide.with(it).load(File(content)).into(it)
                    it.setOnClickListener { clickCallback.onResult(null) }
                }
            }
        }
    }
}
