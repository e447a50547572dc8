package com.obvavex.base.view.activity

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.R
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import app.glide.util.GlideUtil

/**
 * Binds one image URL per row into ivImg with Glide.
 */
internal class FeedImageAdapter(recyclerView: RecyclerView?, layoutResId: Int, data: MutableList<String>?) :
    BaseRecyclerAdapter<String, BaseViewHolder>(recyclerView, layoutResId, data) {
    override fun convert(
        helper: BaseViewHolder?,
        item: String?,
        position: Int, isScrolling: Boolean
    ) {
        // Rows without a holder, or without an ivImg view, load nothing.
        if (helper == null) {
            return
        }
        val imageView = helper.getView<ImageView?>(R.id.ivImg)
        if (imageView != null) {
            GlideUtil.with(imageView)
                .load(item)
                .into(imageView)
        }
    }
}
