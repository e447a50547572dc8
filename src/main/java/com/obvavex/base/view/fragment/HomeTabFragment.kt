/*
 * Shows one home section as a scrolling list: tab headers come first, followed by single-content
 * items that grow page by page. Creating the fragment builds the RecyclerView, which requests
 * every tab at once in getSectionContent. It then awaits the results in tab order on a coroutine
 * scope and submits them on the main thread. Downward scrolling that reaches the last item calls
 * loadMoreData, which fetches the next page of the first type-4 tab and appends it. The scroll
 * listener and the network callbacks share isLoading, hasMore and page, and these gate each
 * further request.
 */
package com.obvavex.base.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ContentApi
import app.binding.HomeSectionBinding
import app.common.AppUtils
import app.common.ResultCallback
import app.network.ResultObserver
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.model.BannerListBean
import com.obvavex.base.model.ContentList
import com.obvavex.base.model.HomeSectionBean
import com.obvavex.base.model.HomeTabListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.view.adapter.HomeSectionAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A layoutType of 4, the default, gives a two-column staggered grid; any other value, null
 * included, gives a three-column grid. offsetCallback receives the list's vertical scroll offset
 * on every scroll, and stateCallback receives each scroll-state change.
 */
class HomeTabFragment(
    sectionBean: HomeSectionBean? = null,
    private val layoutType: Int? = 4,
    val offsetCallback: ResultCallback<Int>? = null,
    val stateCallback: ResultCallback<Int>? = null
) : BaseFragment() {

    companion object

    private var pageCounter: Int = 0
    val sectionBean: HomeSectionBean? = sectionBean
    /**
     * Inflated on first use, which is setupRecyclerView during onCreate, so onCreateView returns a
     * view that is already configured.
     */
    private val binding by lazy { HomeSectionBinding.inflate(layoutInflater) }
    private val adapter by lazy { HomeSectionAdapter(sectionBean?.sectionName ?: "") }
    /**
     * Tab results are awaited here off the main thread; the SupervisorJob keeps one failed child
     * from cancelling the others.
     */
    private val sectionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Requests the page after the current one for the first tab of type 4 and turns each returned
     * entry into its own item. page is raised before the request and lowered again on error or
     * failure, so a later attempt asks for the same page. The caller sets isLoading, which
     * appendItems or the error paths clear.
     */
    fun loadMoreData() {
        val tab = sectionBean?.homeSectionTabDTOS?.firstOrNull { it.type == 4 }
        page++

        if (tab != null) {
            // showAmount is the page size, used both for the request and to judge whether a
            // further page exists.
            val itemCount = tab.showAmount

            ContentApi.getHomeTabContent(true, tab.id, page, itemCount, object :
                ResultObserver<PageResult<ContentList>>() {
                override fun onError(e: Throwable) {
                    page--
                    isLoading = false
                }

                override fun onFailure(code: String, e: Throwable) {
                    super.onFailure(code, e)
                    page--
                    isLoading = false
                }

                override fun handleResult(result: PageResult<ContentList>) {
                    val body = result.body ?: emptyList()
                    // Each content entry becomes its own single-content item
                    val newList = body.mapIndexed { index, contentList ->
                        tab.copy().also {
                            // Since tab was picked for type 4, this is always -2 here.
                            it.type = if (tab.type == 4) -2 else -3
                            it.sigleContent = contentList
                            // Keeps numbering continuous across pages: with itemCount 10 on page
                            // 2, entry 3 gets 10 * 1 + 3 = 13.
                            it.index = (itemCount.times(page - 1)) + index
                        }
                    }

                    // A full page means more may follow; a short or empty page, such as 7 entries
                    // when 10 were asked for, stops further loads.
                    hasMore = newList.size == itemCount
                    items.addAll(newList)
                    appendItems(newList)
                }
            })
        }
    }

    /**
     * The setter keeps the name setIsLoading for Java callers instead of the setLoading Kotlin
     * would generate.
     */
    @set:JvmName("setIsLoading")
    var isLoading = false
    /**
     * Number of the last content page loaded, starting at 1; setupRecyclerView resets it before
     * the first load.
     */
    private var page = 1
    var hasMore = true
    /**
     * Single-content items gathered from infinity-type tabs and from later pages; they follow the
     * tabs in the submitted list.
     */
    private val items = arrayListOf<HomeTabListBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs here, before onCreateView, so the first requests start as soon as the
        // fragment is created.
        setupRecyclerView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onDestroy() {
        // Cancels the await coroutine so a result arriving later is not submitted to a destroyed
        // fragment; the scope itself stays usable.
        sectionScope.coroutineContext.cancelChildren()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not only the first, tagged with the section name.
        AppInitializer.reportAction(NewActionModel(
            actionType = "Column_Show",
            columnName = sectionBean?.sectionName,
        ))
    }

    /**
     * Adds a page to the end of the adapter and clears isLoading, which lets the scroll listener
     * request the next page.
     */
    fun appendItems(newItems: List<HomeTabListBean>) {
        adapter.addAll(newItems)
        isLoading = false
    }

    /**
     * Replaces the adapter's whole list, once the tab results are in.
     */
    fun submitItems(newItems: List<HomeTabListBean>) {
        adapter.submitList(newItems)
    }

    /**
     * Starts one request per tab at the same time; a null list does nothing.
     */
    fun getSectionContent(data: List<HomeTabListBean>?) {
        if (data != null) {
            // There is one deferred per tab, completed from its network callback. Awaiting them in
            // turn keeps the order of data, not the order of arrival.
            val deferredResults = mutableListOf<CompletableDeferred<HomeTabListBean>>()

            data.forEach { bean ->
                val deferred = CompletableDeferred<HomeTabListBean>()

                // Type 1 tabs hold banners; every other type asks for the first page of content
                // with the tab's showAmount as size.
                if (bean.type == 1) {
                    ContentApi.getHomeBanners(bean.id, object :
                        ResultObserver<PageResult<BannerListBean>>() {
                        override fun onError(e: Throwable) {
                            deferred.completeExceptionally(e)
                        }

                        override fun handleResult(result: PageResult<BannerListBean>) {
                            bean.bannerList = arrayListOf<BannerListBean>().apply {
                                // A null body leaves an empty banner list, and the tab still
                                // completes.
                                result.body?.let { addAll(it) }
                            }
                            deferred.complete(bean)
                        }
                    })
                } else {
                    ContentApi.getHomeTabContent(true, bean.id, 1, bean.showAmount, object :
                        ResultObserver<PageResult<ContentList>>() {
                        override fun onError(e: Throwable) {
                            deferred.completeExceptionally(e)
                        }

                        override fun handleResult(result: PageResult<ContentList>) {
                            // Infinity-type tabs spread their entries into items, each a copy of
                            // the tab with type -2 for type 4 and -3 otherwise, instead of keeping
                            // them in contentList.
                            if (bean.isInfinityType()) {
                                val body = arrayListOf<ContentList>().apply {
                                    result.body?.let { addAll(it) }
                                }
                                // Same rule as in loadMoreData: 10 of 10 entries keeps hasMore
                                // true, 6 of 10 sets it false.
                                if (body.size == bean.showAmount) {
                                    hasMore = true
                                } else {
                                    hasMore = false
                                }
                                items.addAll(body.mapIndexed { index, contentList ->
                                    bean.copy().also {
                                        it.type = if (bean.type == 4) -2 else -3
                                        it.sigleContent = contentList
                                        // On the first load page is 1, so the index is just the
                                        // entry's position, 0 to 9 for ten entries.
                                        it.index = bean.showAmount.times(page - 1) + index
                                    }

                                })
                            } else {
                                bean.contentList = arrayListOf<ContentList>().apply {
                                    result.body?.let { addAll(it) }
                                }
                            }
                            // The tab itself completes in every branch, so it still shows as a
                            // header.
                            deferred.complete(bean)
                        }
                    })
                }

                deferredResults.add(deferred)
            }
            sectionScope.launch {
                try {
                    // A tab whose request fails is left out and its error is only logged. The
                    // other tabs are still submitted.
                    val resultList = deferredResults.mapNotNull { d ->
                        try {
                            d.await()
                        } catch (e: CancellationException) {
                            // Rethrown so that cancellation from onDestroy ends the coroutine
                            // instead of counting as a failed tab.
                            throw e
                        } catch (e: Exception) {
                            Log.e("getSectionContent", "Error: ${e.message}", e)
                            null
                        }
                    }.toMutableList()
                    // Tabs first, followed by the accumulated content items
                    resultList.addAll(items)
                    // Adapter changes are made on the main thread.
                    withContext(Dispatchers.Main) {
                        submitItems(resultList)
                    }
                } catch (e: Exception) {
                    // The CancellationException rethrown above lands here too and is only logged;
                    // nothing is submitted.
                    Log.e("getSectionContent", "Error: ${e.message}", e)
                }
            }
        }
    }

    /**
     * Configures the list once, then resets paging and fetches the tabs, so page is 1 for the
     * first load.
     */
    fun setupRecyclerView() {
        binding.contentList.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            // With no item animator, appended pages appear without change animations.
            itemAnimator = null
            isNestedScrollingEnabled = false

            if (layoutType != 4) {
                GridLayoutManager(activity, 3).apply {
                    layoutManager = this
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Tab headers, the first homeSectionTabDTOS.size positions, take all 3
                        // columns, and content items take one each. With 2 tabs, positions 0 and 1
                        // are full width and 2, 3, 4 form the first row.
                        override fun getSpanSize(position: Int): Int =
                            if (position < (sectionBean?.homeSectionTabDTOS?.size ?: 0)) {
                                3
                            } else {
                                1
                            }
                    }
                }
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect, view: View,
                        parent: RecyclerView, state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        val bannerAmount = sectionBean?.homeSectionTabDTOS?.size ?: 0
                        if (position >= bannerAmount) {
                            // The column is counted from the first content item: with 2 tabs,
                            // position 5 gives (5 - 2) % 3 = 0, the left column. That column gets
                            // 14dp outside and 3dp toward its neighbour, the middle one 3dp on
                            // each side, and the right one 3dp and 14dp.
                            when ((position - (sectionBean?.homeSectionTabDTOS?.size ?: 0)) % 3) {
                                0 -> {
                                    outRect.left = AppUtils.dp2px(14f)
                                    outRect.right = AppUtils.dp2px(6f) / 2
                                }

                                1 -> {
                                    outRect.left = AppUtils.dp2px(6f) / 2
                                    outRect.right = AppUtils.dp2px(6f) / 2
                                }

                                else -> {
                                    outRect.left = AppUtils.dp2px(6f) / 2
                                    outRect.right = AppUtils.dp2px(14f)
                                }
                            }
                            outRect.bottom = AppUtils.dp2px(14f)
                        }
                    }
                })
            } else {
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    layoutManager = this
                }

                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect, view: View,
                        parent: RecyclerView, state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        val bannerAmount = sectionBean?.homeSectionTabDTOS?.size ?: 0
                        if (position >= bannerAmount) {
                            val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                            // The column comes from spanIndex, since items of unequal height do
                            // not fall into columns by position; column 0 gets 14dp on the left
                            // and 3dp on the right, column 1 the mirror.
                            val spanIndex = lp.spanIndex
                            val six = AppUtils.dp2px(6f)
                            val fourteen = AppUtils.dp2px(14f)

                            if (spanIndex == 0) {
                                outRect.left = fourteen
                                outRect.right = six / 2
                            } else {
                                outRect.left = six / 2
                                outRect.right = fourteen
                            }
                            // Rows are spaced 6dp here, against 14dp in the grid.
                            outRect.bottom = six
                        }
                    }
                })
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = this@HomeTabFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    stateCallback?.onResult(newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    offsetCallback?.onResult(recyclerView.computeVerticalScrollOffset())
                    // Only downward scrolling can trigger a load.
                    if (dy > 0) {
                        val layoutManager = recyclerView.layoutManager
                        val visibleItemCount = layoutManager?.childCount ?: 0
                        val totalItemCount = layoutManager?.itemCount ?: 0

                        val lastVisibleItemPosition = when (layoutManager) {
                            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
                            is StaggeredGridLayoutManager -> {
                                // A staggered grid reports one last position per span; the largest
                                // is the bottom-most item shown.
                                val into = IntArray(layoutManager.spanCount)
                                layoutManager.findLastVisibleItemPositions(into)
                                into.maxOrNull() ?: 0
                            }

                            else -> 0
                        }

                        // Loads when the last adapter position is visible, for example position 19
                        // of 20 items, no load is running and the last page was full. isLoading is
                        // set before the call so the next scroll event does not start a second
                        // request.
                        if (hasMore && !isLoading && lastVisibleItemPosition >= totalItemCount - 1) {
                            isLoading = true
                            loadMoreData()
                        }
                    }
                }
            })
        }
        pageCounter = 0
        // Reset before the first load so infinity items are indexed from page 1.
        page = 1
        getSectionContent(sectionBean?.homeSectionTabDTOS)
    }
}
