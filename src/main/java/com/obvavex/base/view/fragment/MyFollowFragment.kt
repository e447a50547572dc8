/*
 * Shows the user's subscribed compilations as a paged list with an edit mode for selecting rows
 * and unsubscribing them in one batch. loadData asks ContentApi for the current page, and its
 * answer either replaces the list on page 1 or appends to it, then advances the page. EventBus
 * events drive edit mode: they show the checkboxes, select every row, set which list is current,
 * or confirm deletion of the selected rows. Each row keeps its own isShow and isSelected flags,
 * which the adapter reads when it binds the row. Events arrive only between the registration in
 * onCreate and the unregistration in onDestroy.
 */
package com.obvavex.base.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import app.api.ContentApi
import app.binding.FragmentMyFollowBinding
import app.common.AppUtils
import app.network.ResultObserver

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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

class MyFollowFragment : BaseFragment(){

    /**
     * Created in onCreate. Every later use goes through a null-safe call except the load-more
     * setup at the end of onCreate.
     */
    private var adapter: BaseRecyclerAdapter<Compilation, BaseViewHolder>? = null

    /**
     * Decides whether tapping a row toggles its selection or opens details. EditEvent sets it, and
     * a successful deletion clears it.
     */
    private var editMode: Boolean = false
    /**
     * The page that the next request asks for. handleResult raises it after each answer, so once
     * page 1 loads, load-more asks for 2.
     */
    private var page: Int = 1
    private val binding by lazy {
        FragmentMyFollowBinding.inflate(layoutInflater)
    }
    /**
     * EditDeleteEvent acts only while this is 0. It starts at 3, so deletion is ignored until an
     * EditEvent or EditAllEvent with isLeft 0, or an EditCurrentEvent with index 0, arrives.
     */
    private var currentIndex = 3

    /**
     * Returns the root of the lazily inflated binding, which onCreate has already built by
     * touching its views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any view exists. The subscribers below run on the main thread.
        EventBus.getDefault().register(this)
        binding.tvWatch.setOnClickListener {
            AppInitializer.reportAction(NewActionModel(page = "app", belong = "8"))
            ExternalNavigator.openMainTab(0)
        }
        binding.refreshLayout.resetNoMoreData()
        // Pulling to refresh ends the animation at once and reloads from page 1, so the answer
        // replaces the list.
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            binding.refreshLayout.setHeaderInsetStart(0f)
            binding.refreshLayout.finishRefresh(0)
            loadData()
        }
        // The refresh layout's own load-more is turned off. Paging goes through the adapter's
        // load-more listener instead.
        binding.refreshLayout.setEnableLoadMore(false)
        adapter =
            object : BaseRecyclerAdapter<Compilation, BaseViewHolder>(binding.rcContent, R.layout.home_item_subscribe, null){
                @SuppressLint("StringFormatMatches")
                override fun convert(holder: BaseViewHolder?, t: Compilation?, position: Int, isScrolling: Boolean) {
                    if (holder == null || t == null) return
                    // The checkbox shows only while the row's isShow is set, which edit mode sets
                    // on every row.
                    holder.setVisible(R.id.ivCheck, t.isShow)
                    if (t.isSelected) {
                        holder.setBackgroundRes(
                            R.id.ivCheck,
                            R.mipmap.history_follow_checked
                        )
                    } else
                        holder.setBackgroundRes(R.id.ivCheck, R.mipmap.history_follow_uncheck)

                    val ivCover = holder.getView<ImageView>(R.id.ivCover)
                    AppUtils.loadVideoThumbnail(
                        t.coverImgUrl,
                        ivCover
                    )
                    holder.setText(R.id.tvTitle, t.title)
                    // Language 9 fills one string with both numbers joined, for example watched 3
                    // of 10 gives "3/10". Other languages format two strings and join them with "/
                    // ".
                    if (PublicInfo.whichLanguage == 9)
                        holder.setText(R.id.tvWatch,StringFormatter.format(AppUtils.getStringById(R.string.find_playing_episode3),t.getWatchNum().toString() +"/"+t.updateOfEpisodes.toString()))
                    else
                        holder.setText(
                            R.id.tvWatch,
                            StringFormatter.format(
                                AppUtils.getStringById(R.string.find_playing_episode),
                                t.getWatchNum().toString()
                            ) + "/ " + String.format(
                                AppUtils.getStringById(R.string.find_playing_episode2),
                                t.updateOfEpisodes.toString()
                            )
                        )

                    holder.itemView.setOnClickListener {
                        // In edit mode a tap flips this row's selection, rebinds only that row,
                        // and posts an EditEvent carrying the selected count; two checked rows
                        // give 2.
                        if (editMode) {
                            t.isSelected = !t.isSelected
                            notifyItemChanged(position)
                            EventBus.getDefault().post(
                                EditEvent(
                                    true,
                                    adapter?.data?.filter { it.isSelected }?.size ?: 0,
                                    0
                                )
                            )
                        } else {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    page = "app",
                                    belong = "7",
                                    object_id = t.id.toString()
                                )
                            )
                            // Passes one less than the watch number, so a watch number of 3 passes
                            // 2.
                            PlayDetailsActivity.start(
                                getBaseActivity()!!,
                                t.fakeId,
                                t.getWatchNum() - 1,
                                from = 4
                            )
                        }
                    }
                }

            }
        binding.rcContent.layoutManager = LinearLayoutManager(getBaseActivity())
        binding.rcContent.adapter = adapter
        // Load-more requests the page that the last answer advanced to.
        adapter!!.setOnLoadMoreListener { loadData() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditEvent) {
        // Events with a non-zero isLeft are ignored by this list.
        if (event.isLeft != 0) return
        currentIndex = 0
        this.editMode = event.isShow
        this.adapter?.data?.forEach {
            if (event.isShow) {
                it.isShow = true
            } else {
                // Leaving edit mode also clears selection, so no checks remain for the next edit
                // session.
                it.isShow = false
                it.isSelected = false
            }
        }
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditAllEvent) {
        if (event.isLeft != 0) return
        currentIndex = 0
        adapter?.data?.forEach { it.isSelected = event.isSelect }
        adapter?.notifyDataSetChanged()
        // Reports the new count, for example 5 after selecting all of 5 rows, or 0 after
        // deselecting.
        EventBus.getDefault().post(EditCountEvent(adapter?.data?.filter { it.isSelected }?.size ?: 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditDeleteEvent) {
        // The confirmation dialog appears only when this list is current. The callback's true
        // means the user confirmed.
        if (currentIndex == 0) showMessage(AppUtils.getStringById(R.string.follow_history_dialog_title)) { b ->
            if (b) {
                // Sends the ids of the selected rows as Ints. With no adapter the list is empty.
                ContentApi.batchUntakeCompilations(adapter?.data?.filter { it.isSelected }?.map { it.id.toInt() } ?: emptyList(),
                    object : ResultObserver<BaseResult>() {
                        override fun handleResult(result: BaseResult) {
                            // After a successful unsubscribe, edit mode ends and page 1 reloads.
                            // The new rows get isShow false from loadData.
                            page = 1
                            editMode = false
                            loadData()
                            EventBus.getDefault().post(EditResetEvent(true))
                        }
                    })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditCurrentEvent) {
        currentIndex = event.index
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, replacing whatever was shown.
        page = 1
        loadData()
    }

    override fun onReload() {
        // Reloaded from the first page when its tab is selected again, once its view exists.
        if (isViewReady()) { page = 1; loadData() }
    }

    private fun loadData() {

        // When the flag is true, the empty layout shows and no request is made. Null counts as
        // false.
        if (PublicInfo.nullableFlag?:false) {
            showEmptyState()
            return
        }

        // Captures the requested page so the answer is placed by its own page, even if another
        // call has raised page meanwhile. Two page-1 requests each restore page to 1 instead of
        // the second appending as page 2.
        val asked = page
        ContentApi.getSubscribedCompilations(page, object: ResultObserver<PageResult<Compilation>>(){
            override fun onError(error: Throwable) {
                super.onError(error)
                showEmptyView()
            }

            override fun onFailure(failureCode: String, failureBody: Throwable) {
                super.onFailure(failureCode, failureBody)
                showEmptyView()
            }

            override fun handleResult(result: PageResult<Compilation>) {
                // Drops answers that arrive after the view is gone.
                if (!isViewReady()) return
                page = asked // a page-1 answer of onResume and of onReload each replace the list
                adapter?.loadComplete()
                if (result.notEmpty) {
                    // Tells listeners that list 0 has content. An empty first page posts false
                    // instead.
                    EventBus.getDefault().post(EditHideEvent(0, true))
                    // New rows follow the list's edit mode.
                    result.body!!.forEach { it.isShow = editMode }
                    // Page 1 hides the placeholders and replaces the data; later pages append.
                    if (page == 1) {
                        binding.rcContent.visibility=View.VISIBLE
                        binding.tvWatch.visibility=View.GONE
                        binding.tvWatch.visibility = View.GONE
                        binding.tvNoContentTxt.visibility=View.GONE
                        binding.ivNoData.visibility=View.GONE
                        adapter?.clear()
                        adapter?.data = result.body!!
                    } else {
                        adapter?.addData(result.body!!)
                    }
                } else {
                    // An empty answer clears the list only on page 1. showEmptyView likewise
                    // changes nothing on later pages.
                    if (page == 1) { adapter?.clear(); EventBus.getDefault().post(EditHideEvent(0, false)) }
                    adapter?.setLoadMoreEnabled(true)
                    showEmptyView()
                }
                // Advances even after an empty answer, so the next load-more asks for the
                // following page.
                page++
            }
        })
    }

    private fun showEmptyView()
    {
        // Placeholders appear only for the first page. Errors do not advance page, so they keep
        // applying while page is 1.
        if (page==1)
        {
            binding.tvWatch.visibility=View.VISIBLE
            binding.tvNoContentTxt.visibility=View.VISIBLE
            binding.ivNoData.visibility=View.VISIBLE
        }
    }

    /**
     * Calls goBack and shows the empty layout. Retry runs loadData again, which checks the flag
     * once more.
     */
    private fun showEmptyState() {
        goBack()
        binding.emptyLayout.llEmpty.visibility = View.VISIBLE
        binding.emptyLayout.btnRetry.setOnClickListener {
            loadData()
        }
    }

    companion object {

        /**
         * Stores position under "position" in the arguments; nothing in this class reads it.
         */
        fun newInstance(position: Int): MyFollowFragment {
            val args = Bundle()
            args.putInt("position", position)
            val fragment = MyFollowFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
