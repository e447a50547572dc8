/*
 * Shows a paged list of entries grouped by month, fetching each page from WalletApi with a cursor
 * id. On the first resume the fragment builds the RecyclerView adapter and then requests the first
 * page. Later pages are requested whenever the adapter fires its load-more callback. Each result
 * is appended through the adapter, and lastId keeps the id of the last entry received so the next
 * request continues after it. Rows are styled by comparing their year-month with the previous row,
 * giving the first row of a month a header and the list's last row bottom-rounded corners.
 */
package com.obvavex.base.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.WalletApi
import app.binding.KCoinRecordBinding
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.CoinBonusEntity
import com.obvavex.base.model.PageResult
import com.obvavex.base.util.DateUtil
import java.text.SimpleDateFormat
import java.util.Date

class TransitionRecordFragment : BaseFragment() {

    companion object Factory {
        /**
         * The position is stored in the arguments Bundle and read back in onCreate, so it survives
         * the fragment being recreated by the system.
         */
        fun newInstance(position: Int): TransitionRecordFragment {
            val args = Bundle()
            args.putInt("position", position)
            val fragment = TransitionRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The binding is inflated lazily on first access, which happens in onCreateView, and the same
     * instance is reused afterwards.
     */
    private val binding: KCoinRecordBinding by lazy {
        KCoinRecordBinding.inflate(layoutInflater)
    }

    /**
     * This is the backing list handed to the adapter when it is constructed in initViews.
     */
    private val records: MutableList<CoinBonusEntity> = mutableListOf()
    /**
     * lastId is the paging cursor, and 0 means nothing has been received yet; loadRecords uses
     * that to tell an empty first page from the end of the data.
     */
    private var lastId: Long = 0
    private var adapter: BaseRecyclerAdapter<CoinBonusEntity, BaseViewHolder>? = null
    private var position: Int = 0
    /**
     * isFirstPage is true only for position 0; it is set once in onCreate and sent unchanged with
     * every request, including later pages.
     */
    private var isFirstPage = false
    /**
     * Guards onResume so the views are built and the first request is made only once per fragment
     * instance, although onResume runs each time the screen returns.
     */
    private var dataRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments?.getInt("position") ?: 0
        isFirstPage = position == 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }


    /**
     * The request sends isFirstPage and the current lastId, and the callback either appends the
     * page or marks the end of loading.
     */
    private fun loadRecords() {
        WalletApi.getTransactionHistory(
            isFirstPage,
            lastId,
            object : ResultObserver<PageResult<CoinBonusEntity>>() {
                @SuppressLint("UseCompatLoadingForDrawables", "SimpleDateFormat")
                override fun handleResult(result: PageResult<CoinBonusEntity>) {
                    binding.apply {

                        // The load-more footer is hidden before handling any result, so it never
                        // stays visible after a page arrives or after the data ends.
                        if (adapter!!.isLoadMoreVisible) {
                            adapter!!.hideLoadMore()
                        }
                        if (result.body.isNullOrEmpty()) {
                            // An empty result while lastId is still 0 means the very first request
                            // returned nothing, so the list is swapped for the empty view. In
                            // every empty case, loading is marked as ended.
                            if (lastId == 0L) {
                                //数据加载第一页就为空，显示空表图
                                rcList.visibility = View.GONE
                                llEmpty.visibility = View.VISIBLE
                            }
                            //数据没有更多了
                            adapter!!.setLoadEnd(true)
                        } else {
                            // The cursor becomes the id of the last item of this page; for a page
                            // with ids 50, 49 and 48, lastId becomes 48.
                            lastId = result.body!![result.body!!.size - 1].id

                            // The current last row was drawn with bottom corners as the end of the
                            // list. If the new page's first item has the same yyyy-MM as that row,
                            // its month block continues, so the row is repainted flat.
                            // findViewHolderForAdapterPosition returns null when the row is not
                            // laid out, and then nothing is repainted.
                            if (adapter!!.data.isNotEmpty()) {
                                val preDate = SimpleDateFormat("yyyy-MM")
                                    .format(Date(result.body!![0].createTime))
                                val endDate = SimpleDateFormat("yyyy-MM")
                                    .format(Date(adapter!!.data[adapter!!.data.size - 1].createTime))
                                if (preDate == endDate) {
                                    rcList.findViewHolderForAdapterPosition(adapter!!.data.size - 1)?.itemView?.background =
                                        context?.getDrawable(R.drawable.fund_round_white_no_corner)
                                }
                            }

                            adapter!!.appendData(result.body!!)
                        }
                    }
                }
            })
    }

    private fun initViews() {
        binding.apply {

            backText.setOnClickListener { view ->
                onBackClick(view)
            }

            rcList.layoutManager = LinearLayoutManager(getBaseActivity())
            adapter =
                object : BaseRecyclerAdapter<CoinBonusEntity, BaseViewHolder>(
                    rcList, R.layout.fund_item_kcoin_record_recharge_new, records
                ) {
                    @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
                    override fun convert(
                        holder: BaseViewHolder?,
                        item: CoinBonusEntity?,
                        position: Int,
                        isScrolling: Boolean
                    ) {
                        if (holder != null && item != null) {
                            // The divider line is hidden only under the final row.
                            holder.getView<View>(R.id.viewline).visibility =
                                if (position == data.size - 1) View.GONE else View.VISIBLE
                            // The first row always starts a month block, so it shows the month
                            // header and top-rounded corners.
                            if (position == 0) {
                                holder.setVisible(R.id.tvTimeStr, true)
                                holder.setBackgroundRes(
                                    R.id.clItemBg,
                                    R.drawable.fund_round_white_top_corner
                                )
                                holder.setText(
                                    R.id.tvTimeStr,
                                    SimpleDateFormat("yyyy-MM").format(Date(item.createTime))
                                )
                            } else {
                                val title =
                                    SimpleDateFormat("yyyy-MM").format(Date(item.createTime))
                                val preTitle =
                                    SimpleDateFormat("yyyy-MM").format(Date(data[position - 1].createTime))
                                // A row in the same month as the row above continues the block
                                // with no header and a flat background. A new month gets a header
                                // and top corners.
                                if (title == preTitle) {
                                    holder.setVisible(R.id.tvTimeStr, false)
                                    holder.setBackgroundRes(
                                        R.id.clItemBg,
                                        R.drawable.fund_round_white_no_corner
                                    )
                                } else {
                                    holder.setVisible(R.id.tvTimeStr, true)
                                    holder.setBackgroundRes(
                                        R.id.clItemBg,
                                        R.drawable.fund_round_white_top_corner
                                    )
                                    holder.setText(
                                        R.id.tvTimeStr,
                                        SimpleDateFormat("yyyy-MM").format(Date(item.createTime))
                                    )
                                }
                            }
                            holder.setText(
                                R.id.tvTime,
                                DateUtil.formatTime(Date(item.createTime),"yyyy-MM-dd HH:mm:ss")
                            )
                            // The expiry line is shown only for a positive expireTime and is built
                            // as the prefix, then the formatted duration, then the suffix.
                            if (item.expireTime > 0) {
                                holder.setVisible(R.id.tvExpire, true)
                                holder.setText(
                                    R.id.tvExpire,
                                    "${item.expirePrefix} ${
                                        DateUtil.formatDuration(
                                            item.expireTime
                                        )
                                    } ${item.expireSuffix}"
                                )
                            } else {
                                holder.setVisible(R.id.tvExpire, false)
                            }
                            // This runs after the month styling so the bottom-corner background
                            // wins on the last row. If that row also starts a month, it keeps its
                            // header but loses the top corners.
                            if (position == data.size - 1) {
                                holder.setBackgroundRes(
                                    R.id.clItemBg,
                                    R.drawable.fund_round_white_bottom_corner
                                )
                            }
                            holder.setText(R.id.tvTitle, item.title)
                            holder.setText(R.id.tvAmount, item.offset)
                        }
                    }
                }
            rcList.adapter = adapter
            // Each load-more event requests the next page using whatever lastId the previous
            // result left.
            adapter?.onLoadMore = object:BaseRecyclerAdapter.OnLoadMore{
                override fun onLoadMore() {
                    reloadRecords()
                }
            }
        }

    }

    private fun onBackClick(view: View) {
        // Going back closes the whole hosting activity, not just this fragment.
        getBaseActivity()?.finish()

    }
    private fun reloadRecords() {

        loadRecords()
    }


    override fun onResume() {
        super.onResume()
        if (!dataRequested) {
            dataRequested = true
            // initViews must run before loadRecords because handleResult dereferences adapter with
            // !!, which would throw if no adapter had been created.
            initViews()
            loadRecords()
        }

    }


}
