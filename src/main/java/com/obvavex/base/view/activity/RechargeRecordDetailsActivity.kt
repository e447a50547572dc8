/*
 * Lists the user's recharge history in a paged RecyclerView, fetching pages from WalletApi with a
 * cursor. Each non-empty response appends its rows to the adapter and moves lastId to the last
 * row's id. The adapter's load-more callback then requests the next page with that cursor. An
 * empty page ends loading, and if it is the very first page the list is replaced by an empty
 * layout. When PublicInfo.nullableFlag is true, only the back button and an empty state are set
 * up, and nothing is fetched.
 */
package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.WalletApi
import app.binding.RechargeRecordDetailBinding
import app.common.AppUtils
import app.network.ResultObserver
import com.blankj.utilcode.util.TimeUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.RechargeHistoryEntity
import com.obvavex.base.module.PublicInfo

class RechargeRecordDetailsActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeRecordDetailsActivity::class.java))
        }
    }


    /**
     * adapter stays unassigned when onCreate returns early on nullableFlag, and loadData reads it,
     * so loadData must not run on that path.
     */
    private lateinit var binding: RechargeRecordDetailBinding
    private lateinit var adapter: BaseRecyclerAdapter<RechargeHistoryEntity, BaseViewHolder>

    /**
     * Paging cursor. 0 means no page has loaded yet, and loadData uses it to decide whether to
     * show the empty layout.
     */
    private var lastId: Long = 0
    /**
     * The adapter's first rows (it keeps a copy); convert reads the adapter's data to find the last row.
     */
    private val records: MutableList<RechargeHistoryEntity> = ArrayList()

    private fun showEmptyState() {
        dismissLoadingAsync()
        binding.emptyState.llEmpty.visibility = View.VISIBLE
        binding.emptyState.emptyButton.setOnClickListener {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RechargeRecordDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setNavigationBarColorRes(R.color.black)

        setTranslucentStatusBar(binding.emptyView, true)

        // Registered before the flag check so the back button also works on the empty state.
        binding.backButton.setOnClickListener {
            finish()
        }

        if (PublicInfo.nullableFlag == true) {
            showEmptyState()
            return
        }

        adapter =
            object : BaseRecyclerAdapter<RechargeHistoryEntity, BaseViewHolder>(
                binding.list,
                R.layout.user_item_recharge_record,
                records
            ) {
                @SuppressLint("SimpleDateFormat")
                override fun convert(
                    viewHolder: BaseViewHolder?,
                    item: RechargeHistoryEntity?,
                    position: Int,
                    isScrolling: Boolean
                ) {
                    if (viewHolder == null || item == null)
                        return
                    // data is the adapter's full current list, including appended pages, so only
                    // the row bound at its final index hides its divider.
                    if (position == data.size - 1) {
                        viewHolder.setVisible(R.id.viewLine, false)
                    } else {
                        viewHolder.setVisible(R.id.viewLine, true)
                    }
                    viewHolder.setText(R.id.tvTitle, item.title)
                    // VIP rows show the amount with no title icon. Coin rows show the amount plus
                    // the icon. Any other row hides the amount but still gets the icon.
                    if (item.isVip()) {
                        viewHolder.setVisible(R.id.tvAmount, true)
                        viewHolder.setText(R.id.tvAmount, item.dollarOffset)
                        viewHolder.getView<TextView>(R.id.tvTitle)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    } else {
                        if (item.isCoin()) {
                            viewHolder.setVisible(R.id.tvAmount, true)
                            viewHolder.setText(R.id.tvAmount, item.dollarOffset)
                        } else {
                            viewHolder.setVisible(R.id.tvAmount, false)
                        }
                        viewHolder.getView<TextView>(R.id.tvTitle)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                AppUtils.getDrawable(R.mipmap.recharge_user_start_icon),
                                null,
                                null,
                                null
                            )
                    }
                    viewHolder.setText(R.id.tvTime, TimeUtils.millis2String(item.createTime, "yyyy/MM/dd HH:mm"))
                }
            }.apply {
                // Each load-more request reuses loadData, which sends the current lastId.
                setOnLoadMoreListener {
                    loadData()
                }
            }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter

        // The first request goes out with lastId 0.
        loadData()
    }

    private fun loadData() {
        WalletApi.run {
            getRechargeHistory(lastId, object : ResultObserver<PageResult<RechargeHistoryEntity>>() {
                @SuppressLint("SimpleDateFormat", "UseCompatLoadingForDrawables")
                override fun handleResult(result: PageResult<RechargeHistoryEntity>) {
                    // Stops the load-more indicator before either branch runs, so an empty page
                    // also clears it.
                    if (adapter.isLoadingMore) {
                        adapter.loadMoreComplete()
                    }
                    if (result.body == null || result.body!!.isEmpty() || result.body!!.size == 0) {
                        // Only show the empty page when the first page has no records
                        if (lastId == 0L) {
                            binding.list.visibility = View.GONE
                            binding.listLayout.visibility = View.GONE
                            binding.emptyLayout.visibility = View.VISIBLE
                        }
                        // This also runs for later pages, so the adapter stops firing load-more
                        // once any empty page arrives.
                        adapter.loadMoreEnd(true)
                    } else {
                        // Example: a page with ids 45, 44 and 40 sets lastId to 40, and the next
                        // request sends 40.
                        lastId = result.body!![result.body!!.size - 1].id
                        adapter.addData(result.body!!)
                    }
                }
            })
        }
    }

}
