/*
 * Shows liked episodes within a start and end time as a paged grid of four columns. newInstance
 * stores the time range in the arguments, and onCreate reads it back. Each resume resets to page
 * 1, builds a fresh adapter and loads again. loadRecords fetches one page per call and either
 * fills the grid or shows an empty state; the adapter's load-more listener also calls it.
 */
package com.obvavex.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ContentApi
import app.binding.LikeBinding
import app.common.AppUtils
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.LikeRecordBean
import com.obvavex.base.model.PageResult
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.view.activity.PlayDetailsActivity

class LikeFragment : BaseFragment() {

    companion object {
        fun newInstance(startTime: Long, endTime: Long): LikeFragment =
            LikeFragment().apply {
                arguments = Bundle().apply {
                    putLong("startTime", startTime)
                    putLong("endTime", endTime)
                }
            }
    }

    private val bindingLazy = lazy { LikeBinding.inflate(layoutInflater) }
    private val binding: LikeBinding get() = bindingLazy.value

    private var startTime = 0L
    private var endTime = 0L
    /**
     * Next page to request; starts at 1 and advances after each accepted response.
     */
    private var page = 1
    private var adapter: BaseRecyclerAdapter<LikeRecordBean, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave both times at 0.
        startTime = arguments?.getLong("startTime") ?: 0L
        endTime = arguments?.getLong("endTime") ?: 0L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onResume() {
        super.onResume()
        // A new adapter is built on every resume, so the list restarts from the first page each
        // time the fragment is shown.
        page = 1
        adapter?.clearData()
        setupRecycler()
        loadRecords()
    }

    /** 分页加载点赞记录，第一页为空时显示空态 */
    private fun loadRecords() {
        // Does nothing until setupRecycler has created an adapter; the adapter current at request
        // time is captured for the check below.
        val requestAdapter = adapter ?: return
        ContentApi.getLikeRecords(page, startTime, endTime, object :
            ResultObserver<PageResult<LikeRecordBean>>() {
            override fun handleResult(result: PageResult<LikeRecordBean>) {
                // A response for an adapter that has since been replaced is ignored.
                if (requestAdapter !== adapter) return
                if (adapter!!.isLoading) {
                    adapter!!.stopLoading()
                }
                // Example: page 1 with no records shows the empty state and stops further loading.
                // Page 1 with 20 records shows the list, and a later load-more requests page 2.
                if (result.body.isNullOrEmpty()) {
                    if (page == 1) {
                        binding.rcList.visibility = View.GONE
                        binding.llEmpty.visibility = View.VISIBLE
                    }
                    adapter!!.setNoMoreData(true)
                } else {
                    if (page == 1) {
                        binding.rcList.visibility = View.VISIBLE
                        binding.llEmpty.visibility = View.GONE
                    }
                    adapter!!.addData(result.body!!)
                }
                // Advances after both empty and non-empty pages; stale responses return earlier
                // and do not advance it.
                page++
            }
        })
    }

    private fun setupRecycler() {
        binding.rcList.layoutManager = GridLayoutManager(getBaseActivity(), 4)
        adapter = object : BaseRecyclerAdapter<LikeRecordBean, BaseViewHolder>(
            binding.rcList,
            R.layout.home_item_like,
            null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                item: LikeRecordBean?,
                position: Int,
                isSelected: Boolean
            ) {
                if (holder == null || item == null) {
                    return
                }
                holder.itemView.setOnClickListener {
                    // Opens the item's episode in the player, passing its fakeId and sequence.
                    PlayDetailsActivity.start(
                        getBaseActivity()!!,
                        item.fakeId,
                        item.sequence,
                        from = 5,
                    )
                }
                AppUtils.loadVideoThumbnail(
                    item.imageUrl,
                    holder.getView<ImageView>(R.id.ivCover)!!
                )
                // Shows sequence + 1, so a sequence of 0 is formatted into the lock_which_episode
                // text as 1.
                holder.setText(
                    R.id.tvNumber,
                    StringFormatter.format(
                        getString(R.string.lock_which_episode),
                        item.sequence + 1
                    )
                )
            }
        }
        binding.rcList.adapter = adapter
        // Each load-more request fetches the page currently held in page.
        adapter?.setOnLoadMoreListener { loadRecords() }
        binding.btnUnlock.setOnClickListener {
            // btnUnlock opens main tab index 1 through ExternalNavigator.
            ExternalNavigator.openMainTab(1)
        }
    }
}
