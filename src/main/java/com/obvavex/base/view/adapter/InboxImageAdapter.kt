/*
 * Binds system inbox messages with a cover, unread dot, timestamp, title and content. A tap always
 * reports a click action first. A read message goes straight to the holder's navigation. An unread
 * one is marked read on the server, and ReadMarkCallback then refreshes the row, posts
 * ClearBoxEvent and navigates.
 */
package com.obvavex.base.view.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.api.AppApi
import app.common.AppUtils
import app.event.ClearBoxEvent
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.InboxDataBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.util.DateUtil
import org.greenrobot.eventbus.EventBus
import java.util.Date

class InboxImageAdapter(
    recyclerView: RecyclerView,
    private val imageHolder: HorizontalImageHolder,
    layoutResId: Int,
) : BaseRecyclerAdapter<InboxDataBean, BaseViewHolder>(recyclerView, layoutResId, null) {

    override fun convert(holder: BaseViewHolder?, bean: InboxDataBean?, position: Int, isRefresh: Boolean) {
        if (holder == null || bean == null) return
        val ivBoxCover = holder.getView<ImageView>(R.id.ivBoxCover)
        AppUtils.loadVideoThumbnail(bean.imgUrl, ivBoxCover)
        val viewRedPoint = holder.getView<View>(R.id.viewRedPoint)
        // readStatus 0 means unread; any other value hides the dot.
        viewRedPoint.visibility = if (bean.readStatus == 0) View.VISIBLE else View.GONE
        // createTime is passed to Date, so it is read as epoch milliseconds.
        holder.setText(R.id.tvTime, DateUtil.format(Date(bean.createTime), "yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.tvTitle, bean.title)
        holder.setText(R.id.tvContent, bean.content)
        holder.itemView.setOnClickListener {
            AppInitializer.reportAction(NewActionModel(type = "Internal_message_click", identifier = bean.inboxId.toString(), buttonName = bean.title, moduleType = ActionTypeEnum.CLICK_901.value))
            if (bean.readStatus != 0) {
                imageHolder.clearId(bean)
                return@setOnClickListener
            }
            // For unread messages, navigation happens only inside ReadMarkCallback.handleResult,
            // after the server call returns a result.
            AppApi.markInboxRead(bean.inboxUserRecordId, false, ReadMarkCallback(bean, this, position, imageHolder))
        }
    }

    class ReadMarkCallback(
        private val bean: InboxDataBean,
        private val adapter: InboxImageAdapter,
        private val position: Int,
        private val imageHolder: HorizontalImageHolder,
    ) : ResultObserver<SimpleResult<Any?>>() {
        /**
         * Setting readStatus to 1 locally makes the rebind from notifyItemChanged hide the dot,
         * and later taps skip the server call; position is the one captured at bind.
         */
        override fun handleResult(result: SimpleResult<Any?>) {
            bean.readStatus = 1
            adapter.notifyItemChanged(position)
            // The record id is posted on the default EventBus so other subscribers can clear the
            // same message.
            EventBus.getDefault().post(ClearBoxEvent(bean.inboxUserRecordId))
            imageHolder.clearId(bean)
        }
    }

}
