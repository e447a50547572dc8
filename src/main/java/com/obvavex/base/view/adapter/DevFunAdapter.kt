/*
 * Binds developer-menu rows from DevActivity.FuncDataBean, where isToggleMode decides whether a
 * row is a tappable entry with an arrow or a switch. The adapter keeps no state of its own, and
 * every click and check listener comes from the bound bean.
 */
package com.obvavex.base.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.DevFuncItemBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.obvavex.base.view.activity.DevActivity

class DevFunAdapter : BaseQuickAdapter<DevActivity.FuncDataBean, DevFunAdapter.VH>() {

    class VH(parent: ViewGroup, val binding: DevFuncItemBinding = DevFuncItemBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: DevActivity.FuncDataBean?) {
        item ?: return
        holder.binding.title.text = item.title

        holder.binding.devSwitch.isVisible = item.isToggleMode
        holder.binding.arrow.isVisible = !item.isToggleMode
        if (!item.isToggleMode) {
            holder.binding.root.setOnClickListener(item.clickListener)
        } else {
            // The root click listener is cleared because a recycled holder may still carry one
            // from an earlier non-toggle row.
            holder.binding.root.setOnClickListener(null)
            // The switch listener is detached before isChecked is restored, so that setting the
            // bound state does not fire a listener left from another row; a null checked value
            // shows as off.
            holder.binding.devSwitch.setOnCheckedChangeListener(null)
            holder.binding.devSwitch.isChecked = item.checked ?: false
            holder.binding.devSwitch.setOnCheckedChangeListener(item.checkChangeListener)
        }
    }

}
