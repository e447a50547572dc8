/*
 * Binds one inbox message row: its title, content, send time, an unread dot, and, for jumpType 1
 * only, a card with a video thumbnail. A tap first reports a click action. For an unread row it
 * then marks the row read on the server, and only after that succeeds does it update the row, post
 * a ClearBoxEvent and hand the item to LittleImageHolder.clearId, which opens the target. A row
 * already read goes straight to clearId. The LittleImageHolder passed in is the adapter's only
 * route to navigation.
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

class InboxItemAdapter(
    view: RecyclerView,
    private val littleImageHolder: LittleImageHolder,
    layoutId: Int,
) : BaseRecyclerAdapter<InboxDataBean?, BaseViewHolder?>(
    view,
    layoutId, null
) {
    override fun convert(
        helper: BaseViewHolder?,
        item: InboxDataBean?,
        position: Int,
        isScrolling: Boolean,
    ) {
        // A null holder or item returns before any binding, so the recycled view keeps whatever it
        // showed last.
        if (helper == null || item == null) {
            return
        }

        // Both branches set the card's visibility, because a recycled row may still show the card
        // from an earlier jumpType 1 item.
        if (item.jumpType == 1) {
            helper.getView<View>(R.id.cardView).setVisibility(View.VISIBLE)
            val imageView = helper.getView<ImageView>(R.id.ivBoxCover)
            AppUtils.loadVideoThumbnail(item.coverImgUrl, imageView)
        } else {
            helper.getView<View>(R.id.cardView).setVisibility(View.GONE)
        }

        helper.getView<View>(R.id.viewRedPoint)
            .setVisibility(if (item.readStatus == 0) View.VISIBLE else View.GONE)
        helper.setText(
            R.id.tvTitle,
            item.title
        )
        helper.setText(
            R.id.tvContent,
            item.content
        )
        // createTime goes to Date(Long), so it must be in epoch milliseconds, not seconds.
        helper.setText(
            R.id.tvTime,
            DateUtil.format(
                Date(item.createTime),
                "yyyy-MM-dd HH:mm:ss"
            )
        )
        helper.itemView.setOnClickListener { v: View? ->
            AppInitializer.reportAction(
                NewActionModel(
                    eventName = "Internal_message_click",
                    actionType = ActionTypeEnum.CLICK_901.value,
                    contentId = item.inboxId.toString(),
                    contentName = item.title
                )
            )
            if (item.readStatus == 0) {
                AppApi.markInboxRead(
                    item.inboxUserRecordId,
                    false,
                    object : ResultObserver<SimpleResult<Any?>>() {
                        // Navigation only happens here, so if marking the row read does not
                        // succeed, the tap opens nothing.
                        override fun onSuccess(result: SimpleResult<Any?>) {
                            item.readStatus = 1
                            // position is the one captured at bind time; rebinding the row hides
                            // the red dot, since readStatus is now 1.
                            notifyItemChanged(position)
                            EventBus.getDefault().post(ClearBoxEvent(item.inboxUserRecordId))
                            littleImageHolder.clearId(item)
                        }
                    })
            } else {
                littleImageHolder.clearId(item)
            }
        }
    }
}
