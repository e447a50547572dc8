/*
 * Runs a drama search screen with three modes that share one result list. As the user types, each
 * text change requests title suggestions. Pressing search, tapping the search button or tapping a
 * history chip runs a paged full search, whose results replace the suggestions. With empty text
 * the screen falls back to search history and a ranked recommendation list. Both result adapters
 * take turns on the rvTitleAndDramaResult view and are built on the searchResults list.
 * fullSearchCount lets late suggestion replies be ignored, and autoSearchEnabled keeps text set
 * from code from triggering suggestions.
 */
package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AppApi
import app.api.ContentApi
import app.binding.HomeSearchDramaBinding
import app.common.AppUtils
import app.glide.util.GlideUtil
import app.network.ResultObserver
import app.json.GsonUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.reflect.TypeToken
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.SearchDramaRecommend
import com.obvavex.base.model.SearchResultBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.PublicInfo
import java.util.Stack

class SearchDramaActivity : BaseActivity() {
    /**
     * Inflated on first use; onCreate reaches it through setContentView before any listener can
     * read it.
     */
    private val binding: HomeSearchDramaBinding by lazy {
        HomeSearchDramaBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * When the keyword is non-null it is passed as the SearchHint extra, which onCreate shows
         * as the search box hint.
         */
        fun start(context: Context, keyword:String?) {
            val intent = Intent(context, SearchDramaActivity::class.java)
            keyword?.let {
                intent.putExtra("SearchHint", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the latest page of results. Both result adapters are built with this list, and
     * searchDrama and performSearch replace the reference rather than editing the list.
     */
    private var searchResults : MutableList<SearchResultBean>? = ArrayList()
    private var historyAdapter: BaseRecyclerAdapter<String,BaseViewHolder>?=null
    /**
     * Past queries, oldest at the bottom. Persisted as JSON in PublicInfo.homeSearchedTextJson and
     * capped at ten entries by saveSearchHistory.
     */
    private var historyStack: Stack<String> = Stack()
    private var imageResultAdapter:BaseRecyclerAdapter<SearchResultBean,BaseViewHolder>?=null
    private var suggestAdapter:BaseRecyclerAdapter<SearchResultBean,BaseViewHolder>?=null
    /**
     * A history chip click sets this to false just before it writes text into the box, so the
     * TextWatcher skips the suggestion request. The reply handler in performSearch sets it back to
     * true.
     */
    private var autoSearchEnabled = true
    /**
     * Generation counter that each performSearch call increments. searchDrama captures it, so a
     * suggestion reply that arrives after a full search has begun is dropped instead of replacing
     * full results with suggestions.
     */
    private var fullSearchCount = 0

    /**
     * Requests title suggestions for the typed text. Empty text skips the request and restores the
     * idle view: results hidden, recommendations (if loaded) and history shown.
     */
    private  fun searchDrama(text:Editable?){
        if (text.toString().isEmpty()){
            binding.rvTitleAndDramaResult.isVisible = false
            showRecommendIfLoaded()
            updateHistoryVisibility(true)
            return
        }
        val requestCount = fullSearchCount
        ContentApi.searchCompilationByName(text.toString(),object :ResultObserver<PageResult<SearchResultBean>>(){
            override fun handleResult(result: PageResult<SearchResultBean>) {
                // Example: the user types "ab" and 0 is captured, then presses search and the
                // count becomes 1; the late "ab" reply sees 0 != 1 and returns.
                if (requestCount != fullSearchCount) return
                if (result.notEmpty){
                    binding.rvTitleAndDramaResult.isVisible =true
                    // Re-creates the suggestion adapter and attaches it, taking the shared list
                    // view from the image results adapter.
                    initSuggestList()
                    // When the body is null, searchResults keeps its previous contents and those
                    // are shown again.
                    result.body?.apply { searchResults = this.toMutableList() }
                    suggestAdapter?.setData(searchResults)
                    updateHistoryVisibility(false)
                    binding.searchRecommendGroup.isVisible = false
                }else{
                    binding.rvTitleAndDramaResult.isVisible =false
                    imageResultAdapter?.clearData()
                    suggestAdapter?.clearData()
                    binding.flEmpty.isVisible =false
                    updateHistoryVisibility(true)
                    showRecommendIfLoaded()
                }
            }
        })
    }

    private var recommendAdapter: BaseRecyclerAdapter<SearchDramaRecommend, BaseViewHolder>? = null
    private var recommendList: MutableList<SearchDramaRecommend> = ArrayList()
    private var recommendLoaded = false

    /**
     * Fetches the recommendation list. onCreate calls this only after recommendAdapter is
     * assigned, which the !! below relies on.
     */
    private fun loadRecommend() {
        ContentApi.getSearchPageRecommend(object : ResultObserver<PageResult<SearchDramaRecommend>>() {
            override fun handleResult(result: PageResult<SearchDramaRecommend>) {
                val newList = result.body
                if (newList.isNullOrEmpty()) {
                    binding.rvSearchRecommend.isVisible = false
                    binding.searchRecommendGroup.isVisible = false
                } else {
                    // With fewer than three items the group is hidden for now. recommendLoaded is
                    // still set, so a later showRecommendIfLoaded call shows it.
                    if (newList.size < 3) {
                        binding.searchRecommendGroup.isVisible = false
                    }
                    recommendLoaded = true
                    recommendAdapter!!.addData(newList)
                }
            }
        })
    }

    /**
     * Guards each path that shows recommendations, so the group never appears before the list has
     * arrived.
     */
    private fun showRecommendIfLoaded() {
        if (recommendLoaded) {
            binding.searchRecommendGroup.isVisible = true
        }
    }

    /**
     * Text to search for: the typed text, or the hint when the box is empty. Pressing search on an
     * empty box therefore searches the hint passed to start.
     */
    val keyword
        get() = if(binding.etSearch.text.toString().isEmpty()) binding.etSearch.hint.toString() else binding.etSearch.text.toString()

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.vEmpty,true)

        hideKeyboard(binding.etSearch, 0)
        val historyString = intent.getStringExtra("SearchHint")
        // The TypeToken subclass keeps the Stack<String> generic type at runtime, so Gson can
        // rebuild the stored history.
        val reviewJson = SearchHistoryTypeToken().type
        //判断搜索记录是否为空
        val json = GsonUtils.fromJson<Stack<String>>(PublicInfo.homeSearchedTextJson, reviewJson)
        // A null or empty parse leaves historyStack as a fresh empty Stack, and the history header
        // and clear icon are hidden.
        if (json != null && !json.isEmpty()) {
            // 有历史：使用当前记录
            historyStack = json
        } else {
            binding.tvHistory.isVisible = false
            binding.ivClearHistory.isVisible = false
        }

        binding.etSearch.hint = historyString

        binding.ivBack.setOnClickListener { finish() }

        binding.rvTitleAndDramaResult.isVisible = false
        // Clearing the box also fires the TextWatcher. Its searchDrama call sees empty text and
        // restores the same idle view.
        binding.ivDelete.setOnClickListener {
            binding.etSearch.setText("")
            binding.rvTitleAndDramaResult.isVisible = false
            showRecommendIfLoaded()
            updateHistoryVisibility(true)
        }

        // Confirmed clearing empties both the in-memory stack and the stored JSON. Since
        // updateHistoryVisibility does nothing on an empty stack, history stays hidden afterwards.
        binding.ivClearHistory.setOnClickListener {
            showConfirmDialogWhite("", "", AppUtils.getStringById(R.string.search_two_confirm_title)) {
                if (it) {
                    binding.tvHistory.isVisible = false
                    binding.ivClearHistory.isVisible = false
                    historyStack.clear()
                    PublicInfo.homeSearchedTextJson = ""
                    binding.rvHistory.isVisible = false

                }
            }
        }
        binding.etSearch.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The delete icon shows only while there is text. Every change, including setText
            // calls from code, requests suggestions unless autoSearchEnabled is off.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().isEmpty()){
                    binding.ivDelete.isVisible = false
                }else{
                    binding.ivDelete.isVisible = true
                }
                if (autoSearchEnabled){
                    searchDrama(editable)
                }
            }
        })
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Starts a new full search from page 1. The query is saved to history and old
                // image results are cleared before the request. Returning true consumes the
                // action.
                EditorInfo.IME_ACTION_SEARCH -> {
                    pageIndex = 1
                    saveSearchHistory()
                    imageResultAdapter?.clearData()
                    performSearch()
                    true
                }
                else -> false
            }
        }
        //----------------------------------初始化 历史记录----------------------------
        initHistoryList()
        //----------------------------------初始化 标题搜索结果-----------------------------
        initSuggestList()
        //----------------------------------初始化 名称搜索后 返回的剧 结果-----------------------------
        initResultList()
        //----------------------------------点击 或者 输入后 搜索框显示的结果-----------------------------
        binding.tvSearch.setOnClickListener {
            // Same steps as the keyboard search action, so both entry points start from page 1
            // with cleared results.
            pageIndex=1
            imageResultAdapter?.clearData()
            saveSearchHistory()
            performSearch()

        }
        binding.rvSearchRecommend.layoutManager = LinearLayoutManager(this)
        // Each recommendation row shows a cover, title, introduction, up to two tags and a rank
        // badge. Tapping a row opens PlayDetailsActivity for its compilationsFakeId.
        recommendAdapter = object : BaseRecyclerAdapter<SearchDramaRecommend, BaseViewHolder>(
            binding.rvSearchRecommend, R.layout.item_search_recommend, recommendList
        ) {
            @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
            override fun convert(
                holder: BaseViewHolder?,
                recommend: SearchDramaRecommend?,
                position: Int,
                isLast: Boolean
            ) {
                if (holder == null || recommend == null) return

                // 封面
                (holder.getView(R.id.item_search_recommend_cover) as ImageView).let {
                    AppUtils.loadVideoThumbnail(recommend.coverImgUrl, it)
                }

                // 标题
                (holder.getView(R.id.item_search_recommend_title) as TextView?)?.text =
                    recommend.title
                (holder.getView(R.id.item_search_recommend_desc) as TextView?)?.text =
                    recommend.introduce

                // --- tagNameList 绑定 ---
                val tags = recommend.tagNameList
                // let is called without ?., so it also runs when the tag is missing. In that case
                // it hides the view and blanks its text, which clears leftover text from a reused
                // row view.
                tags?.getOrNull(0).let {  // 第一个标签
                    (holder.getView(R.id.item_search_recommend_tag_1) as TextView?)?.apply {
                        visibility = if (it != null) View.VISIBLE else View.GONE
                        text = it ?: ""
                    }
                }
                tags?.getOrNull(1).let {  // 第二个标签（如果有）
                    (holder.getView(R.id.item_search_recommend_tag_2) as TextView?)?.apply {
                        visibility = if (it != null) View.VISIBLE else View.GONE
                        text = it ?: ""
                    }
                }

                // Rank badges exist only for positions 0 to 9. Any later row gets 0, and its badge
                // is hidden.
                val resId = when (position) {
                    0 -> R.mipmap.img_ranking1
                    1 -> R.mipmap.img_ranking2
                    2 -> R.mipmap.img_ranking3
                    3 -> R.mipmap.img_ranking4
                    4 -> R.mipmap.img_ranking5
                    5 -> R.mipmap.img_ranking6
                    6 -> R.mipmap.img_ranking7
                    7 -> R.mipmap.img_ranking8
                    8 -> R.mipmap.img_ranking9
                    9 -> R.mipmap.img_ranking10
                    else -> 0
                }
                if (resId != 0) {
                    (holder.getView(R.id.item_search_recommend_index) as ImageView).apply {
                        setImageResource(resId)
                        visibility = View.VISIBLE
                    }
                } else {
                    (holder.getView(R.id.item_search_recommend_index) as ImageView).visibility = View.GONE
                }

                holder.itemView.setOnClickListener {
                    PlayDetailsActivity.start(this@SearchDramaActivity, recommend.compilationsFakeId, -1, 0)
                }
            }
        }
        binding.rvSearchRecommend.adapter = recommendAdapter
        loadRecommend()
    }

    /**
     * Renders one history chip. The class is nested, not inner, so it holds the activity
     * explicitly and reaches the activity's private fields through that reference.
     */
    class SearchHistoryAdapter(
        list: MutableList<String>,
        private val activity: SearchDramaActivity,
        view: RecyclerView,
        layoutId: Int
    ) : BaseRecyclerAdapter<String, BaseViewHolder>(view, layoutId, list) {

        @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
        override fun convert(holder: BaseViewHolder?, item: String?, position: Int, isLast: Boolean) {
            if (holder == null || item == null) return
            holder.setText(R.id.tvTag, item)

            // Tapping a chip runs a page-1 full search for that text. autoSearchEnabled is turned
            // off before setText so the TextWatcher does not also fire a suggestion request. The
            // chip is not saved again because it is already in history.
            holder.itemView.setOnClickListener {
                activity.pageIndex = 1
                activity.autoSearchEnabled = false
                activity.imageResultAdapter?.clearData()
                activity.binding.etSearch.setText(item)
                activity.binding.etSearch.setSelection(item.length)
                activity.performSearch()
            }
        }
    }

    class SearchHistoryTypeToken : TypeToken<Stack<String>>() {
    }

//----------------------------------初始化 历史记录----------------------------
    private fun initHistoryList(){
        // A flex layout lets chips of different widths flow left to right and wrap onto new lines.
        val flexboxLayoutManager = FlexboxLayoutManager(activityContext)
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //是否换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //对齐方式 主轴的起点对齐。
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        binding.rvHistory.layoutManager = flexboxLayoutManager
        // Copies the stack in bottom-to-top order, so the chips list the oldest query first.
        val list = historyStack.toMutableList()
        historyAdapter = SearchHistoryAdapter(list,this,binding.rvHistory, R.layout.home_search_history_item)
        binding.rvHistory.adapter = historyAdapter
    }

//----------------------------------初始化 名称搜索后 返回的剧 结果-----------------------------

    private fun initResultList(){
        // onCreate calls this last among the init steps, so the image adapter is the one attached
        // at start. initSuggestList and performSearch later swap adapters on this same view.
        binding.rvTitleAndDramaResult.setHasFixedSize(true)
        binding.rvTitleAndDramaResult.setRecycledViewPool(RecyclerView.RecycledViewPool())
        binding.rvTitleAndDramaResult.itemAnimator = null
        binding.rvTitleAndDramaResult.layoutManager = LinearLayoutManager(this)

        // Builds full-result rows: a cover, a highlighted title and introduction, and up to two
        // highlighted tags. A tap opens play details for the item's fakeId.
        imageResultAdapter =object : BaseRecyclerAdapter<SearchResultBean,BaseViewHolder>(binding.rvTitleAndDramaResult, R.layout.home_search_image_item_not_constraint, searchResults){
            @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
            override fun convert(
                holder: BaseViewHolder?,
                b: SearchResultBean?,
                position: Int,
                isLast: Boolean
            ) {
                if (holder == null || b == null) return
                b.let { bean ->

                    GlideUtil.with(this@SearchDramaActivity).load(bean.coverImgUrl)
                        .placeholder(R.mipmap.ic_default_video)
                        .error(R.mipmap.ic_default_video)
                        .into(holder.getView<ImageView>(R.id.ivImage))

                    // Bare <span> tags in the text get an inline color style, so HtmlCompat
                    // renders those parts colored. The title is parsed with
                    // FROM_HTML_OPTION_USE_CSS_COLORS; the other fields use
                    // FROM_HTML_MODE_COMPACT.
                    holder.setText(R.id.tvTitle, HtmlCompat.fromHtml( bean.title.replace("<span>","<span style='color: #F00000'>"),HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS))
                    holder.setText(R.id.tvDescribe, HtmlCompat.fromHtml( bean.introduce.replace("<span>","<span style='color: #F00000'>"),HtmlCompat.FROM_HTML_MODE_COMPACT))

                        val tags = bean.tagList
                        // Two or more tags show the first two, one tag shows only the first, and
                        // null or empty hides both. Every branch sets both views' visibility, so
                        // reused rows keep no stale tags.
                        if (tags != null && !tags.isEmpty() && tags.size >= 2){
                                holder.setVisible(R.id.tvTag1, true)
                                holder.setVisible(R.id.tvTag2, true)
                            holder.setText(R.id.tvTag1, HtmlCompat.fromHtml(tags[0].replace("<span>","<span style='color: #F00000'>"), HtmlCompat.FROM_HTML_MODE_COMPACT))
                            holder.setText(R.id.tvTag2, HtmlCompat.fromHtml(tags[1].replace("<span>","<span style='color: #F00000'>"), HtmlCompat.FROM_HTML_MODE_COMPACT))
                        }else if (tags != null && !tags.isEmpty() && tags.size == 1){
                                holder.setVisible(R.id.tvTag1, true)
                                holder.setVisible(R.id.tvTag2, false)
                            holder.setText(R.id.tvTag1, HtmlCompat.fromHtml(tags[0].replace("<span>","<span style='color: #F00000'>"), HtmlCompat.FROM_HTML_MODE_COMPACT))
                        }else{
                            holder.setVisible(R.id.tvTag1, false)
                            holder.setVisible(R.id.tvTag2, false)
                        }
                    holder.itemView.setOnClickListener {
                        ExternalNavigator.openPlayDetails(activityContext, bean.fakeId)

                    }
                }
            }

        }
        binding.rvTitleAndDramaResult.adapter = imageResultAdapter
        //--------------------------------添加分页加载-----------------------------
        imageResultAdapter?.setOnLoadMoreListener {
            performSearch()
        }

    }
    /**
     * Next page to request. Each new search resets it to 1, and each non-empty page advances it by
     * one. Example: a new search loads page 1 and sets it to 2; the next load-more loads page 2
     * and sets it to 3.
     */
    private var pageIndex =1
    /**
     * Runs the paged full search for keyword at pageIndex. Incrementing fullSearchCount first
     * makes any pending suggestion reply stale. Focus is cleared and the keyboard hidden before
     * the request.
     */
    fun performSearch(){
    if(keyword.isEmpty()){return}
        fullSearchCount++
        //--------------------行为上报---------------------
        AppInitializer.reportAction(
        NewActionModel(
        resSource = "app",
        resAction = "150",
        resString1 = keyword
        )
        )
        //--------------------行为上报---------------------
        AppUtils.refreshTopActivity()
        binding.etSearch.clearFocus()
        hideKeyboardDefault()
        ContentApi.searchCompilationDetail(keyword,pageIndex,object :ResultObserver<PageResult<SearchResultBean>>(){
            override fun handleResult(result: PageResult<SearchResultBean>) {
                // Paired with the refreshTopActivity call made before the request.
                AppUtils.closeTopActivity()
                // Ends the adapter's load-more state whether or not this page has data.
                if (imageResultAdapter!!.isLoadingMore){
                    imageResultAdapter!!.finishLoading()
                }
                if (result.notEmpty){
                    // The first page re-attaches the image adapter, since typing may have left the
                    // suggestion adapter on the shared view.
                    if (pageIndex ==1){
                        binding.rvTitleAndDramaResult.adapter = imageResultAdapter
                    }
                    pageIndex+=1
                    binding.flEmpty.isVisible =false
                    binding.rvTitleAndDramaResult.isVisible =true
                    // searchResults now holds only this page. addData appends it after the earlier
                    // pages the adapter already holds.
                    searchResults = result.body?.toMutableList()
                    // 搜索上报
                    searchResults?.let { data ->
                        data.forEach {  bean ->
                            AppInitializer.reportAction(
                                NewActionModel(
                                    resSource = "app",
                                    resAction = "151",
                                    resString10 = bean.compilationsId,
                                )
                            )
                        }
                    }
                    imageResultAdapter?.addData(searchResults)
                    binding.searchRecommendGroup.isVisible = false
                }else{
                    //加载完成
                    imageResultAdapter!!.setNoMoreData(true)
                    if (pageIndex ==1){
                        binding.rvTitleAndDramaResult.isVisible =false
                        binding.flEmpty.isVisible =true
                        updateHistoryVisibility(false)
                        binding.searchRecommendGroup.isVisible = false
                    }

                }
                // Runs on every reply, which turns suggestions back on after a history-chip
                // search.
                autoSearchEnabled = true
            }
        })

    }


    /**
     * Rebuilt on each non-empty suggestion reply. The new adapter and layout manager replace
     * whatever the shared result view held.
     */
    private fun initSuggestList(){
        binding.rvTitleAndDramaResult.layoutManager = LinearLayoutManager(this)
        suggestAdapter = object :BaseRecyclerAdapter<SearchResultBean,BaseViewHolder>(binding.rvTitleAndDramaResult,
            R.layout.home_search_text_item, searchResults){
            @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
            override fun convert(
                holder: BaseViewHolder?,
                b: SearchResultBean?,
                position: Int,
                isLast: Boolean
            ) {
                if (holder == null || b == null) return
                b.let { bean ->

                    if (position == 0) {
                        holder.getView<View>(R.id.line1).visibility = View.GONE
                    } else {
                        holder.getView<View>(R.id.line1).visibility = View.VISIBLE
                    }

                    holder.setText(R.id.tvTitle, HtmlCompat.fromHtml( bean.title.replace("<span>","<span style='color: #F00000'>"), HtmlCompat.FROM_HTML_MODE_COMPACT))

                    // A tap passes the typed text to AppApi.bindDistributionCode and then opens
                    // play details for the item.
                    holder.itemView.setOnClickListener {
                        AppApi.bindDistributionCode(binding.etSearch.text.toString())
                        ExternalNavigator.openPlayDetails(activityContext, bean.fakeId)

                    }
                }
            }

        }
        binding.rvTitleAndDramaResult.adapter = suggestAdapter
    }

    /**
     * Does nothing while history is empty, so an empty history never shows its header, clear icon
     * or chips. Showing history also hides the empty-state view.
     */
    private fun updateHistoryVisibility(visible: Boolean) {
        if (historyStack.size > 0) {
            binding.tvHistory.isVisible = visible
            binding.ivClearHistory.isVisible = visible
            binding.rvHistory.isVisible = visible
            if (visible) binding.flEmpty.isVisible = false
        }
    }

    /**
     * Adds the typed text, not the hint, to history. Duplicates and empty text are ignored, so a
     * search on the hint alone saves nothing.
     */
    private fun saveSearchHistory() {
        if (historyStack.contains(binding.etSearch.text.toString())) return
        if (binding.etSearch.text.toString()?.isEmpty()==true){return}
        // At ten entries the oldest one (index 0, the bottom of the stack) is dropped before the
        // push. Example: entries a to j plus k leaves b to k.
        if (historyStack.size >= 10) {
            historyStack.removeAt(0)
            historyStack.push(binding.etSearch.text.toString())
        } else {
            historyStack.push(binding.etSearch.text.toString())
        }

        val list = historyStack.toMutableList()
        // Stores the whole stack as JSON, in the same form onCreate reads back with
        // SearchHistoryTypeToken.
        PublicInfo.homeSearchedTextJson = GsonUtils.toJson2(historyStack)
        if (list.isNotEmpty()) {
            binding.tvHistory.isVisible = true
            binding.ivClearHistory.isVisible = true
        }
        historyAdapter?.setData(list)
    }


}
