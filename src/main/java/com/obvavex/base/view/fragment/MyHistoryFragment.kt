/*
 * Shows the user's watch history as a three-column grid that is paged from ContentApi, and joins a
 * shared edit mode that is driven by EventBus events. onCreate builds the adapter and registers
 * for events. onResume, onReload, pull-to-refresh and the adapter's load-more then reset or keep
 * `page` and call loadHistory, whose answer either replaces the list (page 1) or appends to it.
 * Edit events toggle each row's check mark and selection. A confirmed delete event passes the
 * selected ids to ContentApi.batchAddOperatorHistory and reloads. The fields page, editMode and
 * currentIndex are shared across all of these paths.
 */
package com.obvavex.base.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.event.EditAllEvent
import com.obvavex.base.event.EditCountEvent
import com.obvavex.base.event.EditCurrentEvent
import com.obvavex.base.event.EditDeleteEvent
import com.obvavex.base.event.EditEvent
import com.obvavex.base.event.EditHideEvent
import com.obvavex.base.event.EditResetEvent
import com.obvavex.base.model.BaseResult
import com.obvavex.main.model.entity.Compilation
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.view.activity.PlayDetailsActivity
import app.common.AppUtils
import app.api.ContentApi
import app.binding.FragmentMyHistoryBinding
import app.network.ResultObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyHistoryFragment : BaseFragment() {

    /**
     * Created lazily and first touched in onCreate, before onCreateView, so onCreateView returns a
     * root whose listeners and adapter are already wired.
     */
    private val binding: FragmentMyHistoryBinding by lazy { FragmentMyHistoryBinding.inflate(layoutInflater) }
    private var adapter: BaseRecyclerAdapter<Compilation, BaseViewHolder>? = null
    /**
     * Next page to request: it is set to 1 to replace the list and advanced only after a
     * successful answer.
     */
    private var page = 1
    /**
     * When true, rows show check marks and a tap toggles selection instead of opening the details
     * screen.
     */
    private var editMode = false
    /**
     * Set only by EditCurrentEvent, and deletion acts only when it equals 1, so starting at 3
     * means deletes are ignored until such an event arrives.
     */
    private var currentIndex = 3

    companion object {
        fun newInstance(position: Int): MyHistoryFragment {
            val args = Bundle()
            args.putInt("position", position)
            val fragment = MyHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so subscribers keep receiving events
        // while the view is destroyed and recreated.
        EventBus.getDefault().register(this)
        binding.tvWatch.setOnClickListener {
            AppInitializer.reportAction(NewActionModel(source = "app", action = "8"))
            ExternalNavigator.openMainTab(0)
        }
        binding.refreshLayout.autoRefresh()
        binding.refreshLayout.setOnRefreshListener {
            // Ends the refresh animation at once rather than waiting for the network, then reloads
            // from the first page.
            page = 1
            binding.refreshLayout.finishRefresh(0)
            loadHistory()
        }
        // Paging is done by the adapter's load-more callback set below, not by the refresh layout.
        binding.refreshLayout.setEnableLoadMore(false)
        adapter = object :
            BaseRecyclerAdapter<Compilation, BaseViewHolder>(binding.rcContent, R.layout.home_item_history, null) {

            @SuppressLint("StringFormatMatches")
            override fun convert(helper: BaseViewHolder?, item: Compilation?, position: Int, isScrolling: Boolean) {
                helper?.let {
                    item?.let {
                        val icon = helper.getView<ImageView>(R.id.ivCover)
                        AppUtils.loadVideoThumbnail(item.coverImgUrl, icon!!)
                        // isShow is set from editMode both in onEvent(EditEvent) and for each
                        // newly loaded page.
                        helper.setVisible(R.id.ivCheck, item.isShow)
                        if (item.isSelected) {
                            helper.setBackgroundRes(R.id.ivCheck, R.mipmap.history_follow_checked)
                        } else {
                            helper.setBackgroundRes(R.id.ivCheck, R.mipmap.history_follow_uncheck)
                        }
                        helper.setText(R.id.tvTitle, item.title)
                        // Language 9 formats one "watched/total" argument, for example watch
                        // number 3 and 20 episodes gives "3/20". Other languages format the two
                        // numbers separately and join them with "/ ".
                        if (PublicInfo.whichLanguage == 9) {
                            helper.setText(
                                R.id.tvWatch, StringFormatter.format(
                                    AppUtils.getStringById(R.string.find_playing_episode3),
                                    item.getWatchNum().toString() + "/" + item.updateOfEpisodes
                                )
                            )
                        } else {
                            helper.setText(
                                R.id.tvWatch,
                                StringFormatter.format(
                                    AppUtils.getStringById(R.string.find_playing_episode),
                                    item.getWatchNum().toString()
                                ) + "/ " + String.format(
                                    AppUtils.getStringById(R.string.find_playing_episode2),
                                    item.updateOfEpisodes.toString()
                                )
                            )
                        }

                        // The listener is set on every bind and reads editMode at click time, so a
                        // mode change takes effect without rebinding.
                        helper.itemView.setOnClickListener {
                            if (editMode) {
                                item.isSelected = !item.isSelected
                                notifyItemChanged(position)
                                // Reports the number of selected rows after the toggle, for
                                // example 2 when two of five rows are checked.
                                EventBus.getDefault()
                                    .post(EditEvent(true, adapter?.data?.count { it.isSelected } ?: 0, 1))
                            } else {
                                AppInitializer.reportAction(
                                    NewActionModel(source = "app", compilationId = item.id.toString(), action = "7")
                                )
                                // The episode argument is one less than the watch number, for
                                // example 3 watched passes 2.
                                PlayDetailsActivity.start(
                                    getBaseActivity()!!,
                                    item.fakeId,
                                    item.getWatchNum() - 1,
                                    from = 4
                                )
                            }

                        }
                    }
                }
            }
        }
        binding.rcContent.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = this@MyHistoryFragment.adapter
        }
        adapter!!.setOnLoadMore {
            loadHistory()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the binding root configured in onCreate; no inflation happens here.
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditEvent) {
        // Events whose isLeft is not 1 are ignored. Leaving edit mode also clears every selection,
        // so re-entering starts with nothing checked.
        if (event.isLeft == 1) {
            editMode = event.isShow
            adapter?.data?.let {
                it.forEach {
                    if (event.isShow) {
                        it.isShow = true
                    } else {
                        it.isShow = false
                        it.isSelected = false
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, replacing whatever pages were loaded before.
        page = 1
        loadHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditAllEvent) {
        // Selects or deselects every row, then reports the new count, for example 12 after
        // selecting all of 12 rows.
        if (event.isLeft == 1) {
            adapter?.data?.let {
                it.forEach {
                    it.isSelected = event.isSelect
                }
            }
            adapter?.notifyDataSetChanged()
            EventBus.getDefault().post(EditCountEvent(adapter?.data?.count { it.isSelected } ?: 0))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditCurrentEvent) {
        currentIndex = event.index
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditDeleteEvent) {
        // The `it == true` check treats a null dialog answer as a refusal.
        if (currentIndex == 1) {
            showMessage(AppUtils.getStringById(R.string.follow_history_dialog_title)) {
                if (it == true) {
                    // Collects the id of each selected row, converted to Int.
                    val ids = mutableListOf<Int>()
                    adapter?.data?.let {
                        it.forEach {
                            if (it.isSelected) {
                                ids.add(it.id.toInt())
                            }
                        }
                    }
                    // On success, edit mode is left before reloading, so the new page-1 rows come
                    // back with isShow false.
                    ContentApi.batchAddOperatorHistory(ids, object : ResultObserver<BaseResult>() {
                        override fun handleResult(result: BaseResult) {
                            page = 1
                            editMode = false//回退复位编辑
                            loadHistory()
                            EventBus.getDefault().post(EditResetEvent(true))
                        }
                    })
                }
            }
        }
    }

    override fun onReload() {
        // Reloaded from the first page when its tab is selected again, once its view exists.
        if (isViewReady()) { page = 1; loadHistory() }
    }

    private fun loadHistory() {
        // While this flag is true, no request is made and the empty layout with its retry button
        // is shown instead.
        if (PublicInfo.nullableFlag == true) {
            showEmpty()
            return
        }
        // Captures the page this request asks for. The answer restores it before branching, so a
        // reset of `page` while the request is in flight does not change whether the rows replace
        // or append.
        val asked = page
        ContentApi.getOperatorHistoryCompilations(page, object : ResultObserver<PageResult<Compilation>>() {

            // Both error paths show the empty-state views, but only if page is 1.
            override fun onError(t: Throwable) {
                super.onError(t)
                showEmptyState()
            }

            override fun onFailure(code: String, t: Throwable) {
                super.onFailure(code, t)
                showEmptyState()
            }

            override fun handleResult(result: PageResult<Compilation>) {
                page = asked // a page-1 answer of onResume and of onReload each replace the list
                adapter?.finishLoading()
                if (result.notEmpty) {
                    // Posted with true whenever a page has rows; false is posted only when page 1
                    // comes back empty.
                    EventBus.getDefault().post(EditHideEvent(1, true))
                    // New rows follow the list's edit mode.
                    result.body!!.forEach { it.isShow = editMode }
                    // Page 1 hides the empty-state views and replaces the list, while later pages
                    // are appended.
                    if (page == 1) {
                        binding.rcContent.visibility = View.VISIBLE
                        binding.tvWatch.visibility = View.GONE
                        binding.tvWatch.visibility = View.GONE
                        binding.tvNoContentTxt.visibility = View.GONE
                        binding.ivNoData.visibility = View.GONE
                        adapter?.clearData()
                        adapter?.setData(result.body!!)
                    } else {
                        adapter?.addData(result.body!!)
                    }
                } else {
                    // An empty page 1 clears the list. Any empty answer marks no more data, for
                    // example an empty page 3 keeps the rows already shown and leaves the empty
                    // views hidden.
                    if (page == 1) {
                        EventBus.getDefault().post(EditHideEvent(1, false))
                        adapter?.clearData()
                    }
                    adapter?.showNoMore(true)
                    showEmptyState()
                }
                // Advanced only on success, so after an error the next load asks for the same page
                // again.
                page++
            }

        })
    }

    private fun showEmptyState() {
        // Inside handleResult this still sees the requested page, because page++ runs afterwards.
        if (page == 1) {//首次进入页面才显示以下ui
            binding.tvWatch.visibility = View.VISIBLE
            binding.tvNoContentTxt.visibility = View.VISIBLE
            binding.ivNoData.visibility = View.VISIBLE
        }
    }

    private fun showEmpty() {
        // The retry button calls loadHistory again, which returns here while the flag stays true.
        goBack()
        binding.emptyLayout.llEmpty.visibility = View.VISIBLE
        binding.emptyLayout.btnRetry.setOnClickListener { loadHistory() }
    }
}
