package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.FeedbackApi
import app.binding.MineFeedbacksBinding
import com.blankj.utilcode.util.TimeUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.MineFeedbacks
import com.obvavex.base.model.PageResult
import com.obvavex.base.event.EventCenter
import app.network.ResultObserver

/***
 * 反馈和投诉记录
 * ***/
class MineFeedBacksActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineFeedBacksActivity::class.java))
        }
    }

    private lateinit var binding: MineFeedbacksBinding
    private var adapter: BaseRecyclerAdapter<MineFeedbacks, BaseViewHolder>? = null
    /**
     * This is the backing list handed to the adapter at construction.
     */
    private var feedbacks: MutableList<MineFeedbacks> = mutableListOf()
    private var imageUrls: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MineFeedbacksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.emptyView, true)
        // Closes this screen when EVENT_FINISH_ACTIVITY is delivered.
        registerDelegate(EventCenter.EVENT_FINISH_ACTIVITY) { _, _ -> finish() }

        binding.list.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<MineFeedbacks, BaseViewHolder>(
            binding.list,
            R.layout.user_mine_feedbacks_rv_item,
            feedbacks
        ) {
            @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
            override fun convert(
                helper: BaseViewHolder?,
                item: MineFeedbacks?,
                position: Int,
                isScrolling: Boolean
            ) {
                // Rows without a holder or item are left unbound.
                if (helper == null || item == null) return
                helper.setText(R.id.tvTitle, item.content)
                // A missing createTime formats as 0 millis, the epoch in local time.
                helper.setText(R.id.tvTime1, TimeUtils.millis2String(item.createTime ?: 0L, "yyyy-MM-dd HH:mm:ss"))

                // Every bind sets a fresh layout manager and image adapter. A recycled row
                // therefore never keeps the previous item's images.
                val layoutLinearLayoutManager =
                    LinearLayoutManager(this@MineFeedBacksActivity)
                layoutLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL //设置为横向排列
                val rcList = helper.getView<RecyclerView>(R.id.rcList)
                rcList.layoutManager = layoutLinearLayoutManager
                // Overwritten on each bind, so this holds the URLs of the most recently bound row.
                imageUrls = item.imageUrls?.toMutableList() ?: mutableListOf()
                // With no URLs the nested list is hidden, but it still gets an adapter.
                if (imageUrls.isNullOrEmpty()) {
                    helper.getView<RecyclerView>(R.id.rcList).visibility = View.GONE
                } else {
                    helper.getView<RecyclerView>(R.id.rcList).visibility = View.VISIBLE
                }
                helper.getView<RecyclerView>(R.id.rcList).adapter =
                    FeedImageAdapter(
                        binding.list,
                        R.layout.user_feedback_item_img,
                        imageUrls
                    )
                helper.itemView.setOnClickListener { onItemClick(item, this@MineFeedBacksActivity, it) }
                helper.getView<View>(R.id.list_cover).setOnClickListener { onCoverClick(item, this@MineFeedBacksActivity, it) }

                // The red dot shows only when showRedPoint equals 1. Null or any other value hides
                // it, and recycled rows are reset.
                if (item.showRedPoint != null && item.showRedPoint == 1) {
                    helper.setVisible(R.id.viewPoint, true)
                } else {
                    helper.setVisible(R.id.viewPoint, false)
                }
            }

            // Row tap and cover tap behave alike. An unread item is marked read and unread-changed
            // is posted, then the detail screen always opens.
            private fun onItemClick(mineFeedbacks: MineFeedbacks, context: MineFeedBacksActivity, view: View?) {
                if (mineFeedbacks.showRedPoint != null && mineFeedbacks.showRedPoint == 1) {
                    FeedbackApi.markRetractionRead(mineFeedbacks.id.toString())
                    EventCenter.getInstance().post(EventCenter.EVENT_UNREAD_CHANGED)
                }
                FeedBackActivity.startWithFeedbacks(context, mineFeedbacks)
            }
            private fun onCoverClick(mineFeedbacks: MineFeedbacks, context: MineFeedBacksActivity, view: View?) {
                if (mineFeedbacks.showRedPoint != null && mineFeedbacks.showRedPoint == 1) {
                    FeedbackApi.markRetractionRead(mineFeedbacks.id.toString())
                    EventCenter.getInstance().post(EventCenter.EVENT_UNREAD_CHANGED)
                }
                FeedBackActivity.startWithFeedbacks(context, mineFeedbacks)
            }
        }
        binding.list.adapter = adapter
    }

    /**
     * Reloads on every resume, so the list refreshes after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        loadFeedbacks()
    }

    private fun loadFeedbacks() {
        FeedbackApi.listRetractions(object :
            ResultObserver<PageResult<MineFeedbacks>>() {
            override fun handleResult(result: PageResult<MineFeedbacks>) {
                // On failure or an empty body, the empty state is shown and existing adapter data
                // is kept.
                if (!result.isSuccess() || result.body.isNullOrEmpty()) {
                    binding.emptyState.llEmpty.visibility = View.VISIBLE
                    return
                }
                binding.emptyState.llEmpty.visibility = View.GONE
                adapter?.setNewData(result.body)
            }
        })
    }
}
