/*
 * Shows quick feedback options as radio buttons with single selection tracked in selectedId. A
 * click always reports the bean to the optional listener first. It then either moves the selection
 * and rebinds every row, or, for id 0, leaves that button unchecked.
 */
package com.obvavex.base.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeedbackButtonBinding
import app.common.ResultCallback
import com.chad.library.adapter4.BaseQuickAdapter
import com.obvavex.base.model.QuickFeedBackBean

class FeedBackTypeAdapter(private val listener: ResultCallback<QuickFeedBackBean>?) : BaseQuickAdapter<QuickFeedBackBean, FeedBackTypeAdapter.VH>() {

    /**
     * -1 means nothing is selected, so no row starts checked unless a bean has id -1.
     */
    private var selectedId = -1

    class VH(parent: ViewGroup, val binding: FeedbackButtonBinding = FeedbackButtonBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, bean: QuickFeedBackBean?) {
        bean ?: return
        holder.binding.radioButton.text = bean.content
        holder.binding.radioButton.isChecked = bean.id == selectedId
        holder.binding.radioButton.setOnClickListener {
            listener?.onResult(bean)
            // An option with id 0 is reported but never becomes the selection; tapping id 3 and
            // then id 0 keeps id 3 checked.
            if (bean.id != 0) {
                selectedId = bean.id
                // A full rebind is needed so the previously checked row loses its check.
                notifyDataSetChanged()
            } else {
                holder.binding.radioButton.isChecked = false
            }
        }
    }
}
