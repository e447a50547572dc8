/*
 * Binds a TrendCategory header row by writing its title into the tvTitle view; a null holder or
 * item leaves the row untouched.
 */
package com.obvavex.main.adapter

import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.base.view.recyclerview.holder.MultiItemHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.TrendCategory

import theater.TheaterAdapter

class TheaterTitleHolder(adapter: TheaterAdapter) : MultiItemHolder<TheaterAdapter, BaseViewHolder, TrendCategory>(adapter) {
    override fun convert(holder: BaseViewHolder?, item: TrendCategory?, position: Int, isRefresh: Boolean) {
        if (holder == null || item == null)
            return
        holder.setText(R.id.tvTitle, item.title)
    }
}
