/*
 * Renders an inbox entry holding system messages as a nested list and routes a handled message to
 * its destination. convert builds a fresh InboxImageAdapter on each bind and passes this holder
 * in, and that adapter calls clearId once a message has been dealt with. clearId maps jumpType to
 * play details, a main tab, recharge, rewards details or a web page.
 */
package com.obvavex.base.view.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.InboxAdapter
import com.obvavex.base.R
import com.obvavex.base.base.BaseHolder
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.InboxBean
import com.obvavex.base.model.InboxDataBean
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.view.activity.RechargeActivity
import com.obvavex.base.view.activity.RewardsActivityDetails
import com.obvavex.base.view.activity.webact.WebViewActivity

class HorizontalImageHolder(adapter: InboxAdapter) : BaseHolder<InboxAdapter, BaseViewHolder, InboxBean>(adapter) {
    override fun convert(holder: BaseViewHolder?, bean: InboxBean?, position: Int, isRefresh: Boolean) {
        if (holder == null || bean == null) return
        // With no messages, the method returns before touching the RecyclerView.
        if (bean.systemInboxList.isEmpty()) return
        val recyclerView = holder.getView<RecyclerView>(R.id.rvListBox)
        // LinearLayoutManager uses its default vertical orientation here.
        recyclerView.layoutManager = LinearLayoutManager(adapter.hostActivity)
        // A new adapter is created on every bind, and it holds this holder for callbacks.
        val inUnBoxImageAdapter = InboxImageAdapter(recyclerView, this, R.layout.user_inbox_horizontal_image)
        recyclerView.adapter = inUnBoxImageAdapter
        inUnBoxImageAdapter.setData(bean.systemInboxList)
    }

    internal fun clearId(bean: InboxDataBean) {
        // Types 1, 3, 4 and 8 need the host activity's context and do nothing if it is null. Types
        // 2, 5 and 6 open main tabs 0, 2 and 3 without a context. Type 7 and any other value do
        // nothing.
        when (bean.jumpType) {
            1 -> adapter.hostActivity?.activityContext?.let { ctx ->
                ExternalNavigator.openPlayDetails(ctx, bean.jumpValue)
            }
            2 -> ExternalNavigator.openMainTab(tabCmd = 0)
            3 -> adapter.hostActivity?.activityContext?.let { ctx ->
                RechargeActivity.launch(ctx)
            }
            4 -> adapter.hostActivity?.activityContext?.let { ctx ->
                RewardsActivityDetails.start(ctx)
            }
            5 -> ExternalNavigator.openMainTab(tabCmd = 2)
            6 -> ExternalNavigator.openMainTab(tabCmd = 3)
            8 -> {
                adapter.hostActivity?.activityContext?.let { ctx ->
                    WebViewActivity.open(ctx, bean.jumpValue)
                }
            }
        }
    }
}
