/*
 * Shows a paged three-column grid of content for one section, reading the section id and title
 * from the launching Intent that start builds. onCreate builds the adapter over contentList,
 * requests the first page and registers loadData as the load-more handler. Each response ends any
 * running load-more, then appends items and advances page, or marks loading as ended when the page
 * is empty.
 */
package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ContentApi
import app.binding.HomeSecondBinding
import app.common.AppUtils
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.ContentList
import com.obvavex.base.model.PageResult
import com.obvavex.base.util.MiscUtils

class HomeSecondActivity : BaseActivity() {
    private val binding by lazy { HomeSecondBinding.inflate(layoutInflater) }
    private var adapter: BaseRecyclerAdapter<ContentList, BaseViewHolder>? = null
    private var contentList: MutableList<ContentList> = mutableListOf()
    /**
     * Next page to request, starting at 1; it advances only after a non-empty response, so an
     * empty response leaves the same page number for any later request.
     */
    private var page = 1
    private var sectionId = 0
    private var pageSize = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.vEmpty, true)

        // 从 Intent 中获取 sectionId 和 sectionTitle
        sectionId = intent.getIntExtra("sectionId", 0)
        val sectionTitle = intent.getStringExtra("sectionTitle")
        binding.toolbar.setTitle(sectionTitle)

        // Three columns with a page size of 12 fill four rows per page.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = object : BaseRecyclerAdapter<ContentList, BaseViewHolder>(
            binding.recyclerView, R.layout.home_second_drama_item, contentList
        ) {
            @SuppressLint("SuspiciousIndentation", "SimpstartleDateFormat")
            override fun convert(item: BaseViewHolder?, bean: ContentList?, position: Int, viewType: Boolean) {
                if (item != null && bean != null) {
                    // 设置视频封面
                    val ivCover = item.getView(R.id.ivCover) as ImageView
                    AppUtils.loadVideoThumbnail(bean.coverImgUrl,ivCover)

                    // 设置播放量
                    item.setText(R.id.tvEpisode, MiscUtils.formatCount(bean.views?.toInt() ?: 0))

                    // 设置标题
                    item.setText(R.id.tvTitle, bean.title)

                    // 设置点击事件
                    item.itemView.setOnClickListener {
                        openPlayDetails(this@HomeSecondActivity, bean, it)
                    }
                }
            }

            private fun openPlayDetails(activity: HomeSecondActivity, list: ContentList, v: View) {
                PlayDetailsActivity.start(activity, list.fakeId, from = 7)
            }
        }
        // The adapter is already assigned at this point, so the adapter!! calls in the response
        // handler do not hit null even though the adapter is attached to the RecyclerView
        // afterwards.
        loadData() // 首次加载数据
        binding.recyclerView.adapter = adapter

        adapter?.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun loadData() {
        ContentApi.getHomeTabContent(false, sectionId, page, pageSize, object : ResultObserver<PageResult<ContentList>>() {
            override fun handleResult(t: PageResult<ContentList>) {
                // The first page is requested directly rather than through load-more, so the
                // loading state is checked before it is stopped.
                if (adapter!!.isLoading) {
                    adapter!!.stopLoading()
                }
                if (t.notEmpty) {
                    page++
                    adapter?.addAll(t.body!!)
                } else {
                    // An empty page ends paging: with 12 items per page, if pages 1 to 3 are full
                    // and page 4 comes back empty, load end is set and page stays 4.
                    adapter!!.setLoadEnd(true)
                }
            }
        })
    }


    companion object {
        /**
         * Uses the same extra keys that onCreate reads back.
         */
        fun start(context: Context, section_id: Int, sectionTitle: String) {
            val intent = Intent(context, HomeSecondActivity::class.java)
            intent.putExtra("sectionId", section_id)
            intent.putExtra("sectionTitle", sectionTitle)
            context.startActivity(intent)
        }
    }
}
