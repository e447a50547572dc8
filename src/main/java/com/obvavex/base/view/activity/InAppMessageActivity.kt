package com.obvavex.base.view.activity

import app.adapter.InboxAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.AppApi
import app.binding.InAppMessageBinding
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.InboxBean
import com.obvavex.base.model.InboxDataBean
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.StringFormatter
import app.common.AppUtils
import com.obvavex.base.event.EventCenter
import app.event.ClearBoxEvent
import app.network.ResultObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 站内信
 */
class InAppMessageActivity : BaseActivity() {
    /**
     * Opens this screen from any Context. A non-Activity Context may need FLAG_ACTIVITY_NEW_TASK,
     * and none is added here.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InAppMessageActivity::class.java))
        }
    }

    private lateinit var binding: InAppMessageBinding
    private var adapter: InboxAdapter? = null
    /**
     * Paging cursor. Null means the next load is the first page. After each non-empty page it
     * holds the id of that page's last item.
     */
    private var lastId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InAppMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        setTranslucentStatusBar(binding.emptyView, true)

        binding.list.layoutManager = LinearLayoutManager(this)
        adapter = InboxAdapter(binding.list, null)
        binding.list.adapter = adapter

        loadInbox()
        layoutInflater.inflate(R.layout.safe_area_list_bottom, binding.list, false)
            .also { adapter?.addHeaderView(it) }
        adapter?.setOnLoadMore { loadInbox() }

        updateTitle()
        binding.title.setRightClick {
            // The right title button marks with id 0 and clearCache set to true.
            fetchMessages(0, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Marked sticky and delivered on the main thread. It marks the event's id read without
     * clearing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClearBoxEvent) {
        fetchMessages(event.id, false)
    }

    /**
     * The unread-changed event is posted once before the request and again after it succeeds.
     */
    private fun fetchMessages(id: Int, clearCache: Boolean) {
        if (clearCache) {
            AppUtils.refreshTopActivity()
        }
        // 发送消息，通知消息数量的相关界面更新未读数量
        EventCenter.getInstance().post(EventCenter.EVENT_UNREAD_CHANGED)

        AppApi.markInboxRead(id, clearCache, object : ResultObserver<SimpleResult<Any?>>() {
            override fun handleResult(result: SimpleResult<Any?>) {
                // On a clearing request, resetting the cursor makes the following loadInbox
                // replace the list instead of appending.
                if (clearCache) {
                    lastId = null
                    AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.toast_clear_cache_success))
                    AppUtils.closeTopActivity()
                }
                // 发送消息，通知消息数量的相关界面更新未读数量
                EventCenter.getInstance().post(EventCenter.EVENT_UNREAD_CHANGED)
                UserManager.fetchRedPoints { updateTitle() }
                loadInbox()
            }
        })
    }

    private fun loadInbox() {
        AppApi.getSystemInbox(lastId, object : ResultObserver<PageResult<InboxDataBean>>() {
            @SuppressLint("SimpleDateFormat", "UseCompatLoadingForDrawables")
            override fun handleResult(result: PageResult<InboxDataBean>) {
                if (adapter!!.isLoadingMore()) {
                    adapter!!.loadMoreComplete()
                }
                // The empty state appears only when nothing has loaded yet. An empty later page
                // leaves the shown list as it is.
                if (result.body.isNullOrEmpty() || result.body?.size == 0) {
                    if (lastId == null) {
                        binding.list.visibility = View.GONE
                        binding.emptyState.llEmpty.visibility = View.VISIBLE
                    }

                    adapter!!.setEnableLoadMore(true)
                    return
                }
                val newData = mutableListOf<InboxBean>()
                result.body?.forEach {
                    // Each row wraps exactly one item. View type 1 is for items with an image URL
                    // and 0 for the rest.
                    if (!it.imgUrl.isNullOrEmpty()) {
                        val bean = InboxBean(1, listOf(it))
                        newData.add(bean)
                    } else {
                        val bean = InboxBean(0, listOf(it))
                        newData.add(bean)
                    }
                }
                // The first page replaces the adapter data, and later pages append to it.
                if (lastId == null) {
                    adapter!!.setNewData(newData)
                } else {
                    adapter!!.addData(newData)
                }
                // The body is non-empty here, because the empty case returned above.
                lastId = result.body!![result.body!!.size - 1].id
            }
        })
    }

    /**
     * The count is taken from PublicInfo.tempLevel. For example, 150 shows "99+", 5 shows 5, and 0
     * or below uses the title without a count.
     */
    private fun updateTitle() {
        if (PublicInfo.tempLevel > 0) {
            if (PublicInfo.tempLevel > 99) {
                binding.title.setTitle(
                    StringFormatter.format(
                        AppUtils.getStringById(R.string.user_inbox_title),
                        "99+"
                    )
                )
            } else {
                binding.title.setTitle(
                    StringFormatter.format(
                        AppUtils.getStringById(R.string.user_inbox_title),
                        PublicInfo.tempLevel
                    )
                )
            }
        } else {
            binding.title.setTitle(AppUtils.getStringById(R.string.user_inbox_title1))
        }
    }
}
