/*
 * Binds an inbox group row that holds a nested vertical list of its systemInboxList messages, and
 * sends a tapped message to its destination. InboxItemAdapter calls clearId after its own click
 * handling, so this holder is both the parent of the nested list and the place where its taps end
 * up.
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

class LittleImageHolder(adapter: InboxAdapter) :
    BaseHolder<InboxAdapter, BaseViewHolder?, InboxBean>(adapter) {
    override fun convert(
        helper: BaseViewHolder?,
        item: com.obvavex.base.model.InboxBean?,
        position: Int,
        isScrolling: Boolean,
    ) {
        if (helper == null || item == null) {
            return
        }
        // Each bind builds a new layout manager and a new InboxItemAdapter, which replaces any
        // list state the recycled row held. Passing this lets the rows call clearId.
        val rvListBox = helper.getView<RecyclerView>(R.id.rvListBox)
        rvListBox.setLayoutManager(LinearLayoutManager(adapter.hostActivity))
        val inboxItemAdapter = InboxItemAdapter(rvListBox, this, R.layout.user_inbox_little_image)
        rvListBox.setAdapter(inboxItemAdapter)
        inboxItemAdapter.setData(item.systemInboxList)
    }

    fun clearId(inboxDataBean: InboxDataBean) {
        // jumpValue is passed on for types 1 and 8 only, and types 2, 5 and 6 open main tabs 0, 2
        // and 3. Any other jumpType does nothing, and so does a null host activity or context for
        // the types that need one.
        when (inboxDataBean.jumpType) {
            1 ->
                adapter.hostActivity?.activityContext
                    ?.let { context ->
                        ExternalNavigator.openPlayDetails(
                            context,
                            inboxDataBean.jumpValue
                        )
                    }

            4 ->

                adapter.hostActivity?.activityContext?.let { RewardsActivityDetails.start(it) }

            5 -> com.obvavex.base.module
                .ExternalNavigator.openMainTab(2)

            6 -> com.obvavex.base.module
                .ExternalNavigator.openMainTab(3)

            2 -> com.obvavex.base.module
                .ExternalNavigator.openMainTab(0)

            3 ->
                adapter.hostActivity?.activityContext
                    ?.let { RechargeActivity.launch(it) }

            8 ->
                adapter.hostActivity?.activityContext
                    ?.let { WebViewActivity.open(it, inboxDataBean.jumpValue) }
        }
    }
}
