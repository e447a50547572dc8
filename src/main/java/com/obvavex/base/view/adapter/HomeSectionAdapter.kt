/*
 * Binds the home page's mixed section list by turning each HomeTabListBean's type into one of the
 * registered view types, whose delegate inflates a binding and fills it. Banners, horizontal
 * lists, rank lists and three-column grids are full-width sections that host their own nested
 * adapter, while types -2 and -3 draw a single series card. The series cards report click and show
 * events through AppInitializer.reportAction, and every card shares shownSeriesIds, so a series is
 * reported as shown only once for the life of this adapter. Each inline delegate removes its item
 * view from ViewExposureTracker when the holder is recycled.
 */
package com.obvavex.base.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.adapter.BannerAdapter
import app.binding.HomeBannerBinding
import app.binding.HomeCompilationItemBinding
import app.binding.HomeGridItemBinding
import app.binding.HomeGridItemBinding2
import app.binding.HomeHorizonBinding
import app.binding.HomeOtherBinding
import app.common.AppUtils
import app.glide.util.GlideUtil
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
import com.obvavex.base.R
import com.obvavex.base.model.HomeTabListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.ViewExposureTracker
import com.obvavex.base.view.activity.HomeSecondActivity
import com.obvavex.base.view.activity.PlayDetailsActivity

/**
 * columnName goes to BannerAdapter and into the columnName of every event reported here, and the
 * nested list adapters receive this adapter itself as their first argument.
 */
class HomeSectionAdapter(val columnName: String) :
    BaseMultiItemAdapter<HomeTabListBean>() {

    // 记录下已经展示过的合辑 ID，避免同一个合辑重复上报
    private var shownSeriesIds = mutableListOf<String>()

    /**
     * Each addItemType call pairs a view type number with a delegate and returns the adapter,
     * which lets the calls chain, and onItemViewType at the end decides which of these numbers a
     * row gets.
     */
    init {
        // View type 1 is the banner section, built on the banner widget in HomeBannerBinding.
        addItemType(1, object : OnMultiItemAdapterListener<HomeTabListBean, BannerVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BannerVH {
                // Inflating against parent with attachToRoot false gives the root proper layout
                // params, which the onBind casts below depend on, and leaves attaching to
                // RecyclerView.
                val binding = HomeBannerBinding.inflate(LayoutInflater.from(context), parent, false)
                return BannerVH(binding)
            }

            override fun onBind(
                holder: BannerVH,
                position: Int,
                item: HomeTabListBean?
            ) {
                // A null item returns before anything is bound, so the holder keeps whatever it
                // showed before.
                item ?: return
                //  瀑布流中  占用所有列
                val lp = holder.viewBinding.root.layoutParams
                // The full-span flag applies only under StaggeredGridLayoutManager, and with any
                // other layout manager the check skips it.
                if (lp is StaggeredGridLayoutManager.LayoutParams) {
                    lp.isFullSpan = true
                }

                val viewPager = holder.viewBinding.banner
                // The banner gets a fresh BannerAdapter carrying columnName on every bind, so each
                // rebind replaces the pages' adapter.
                viewPager.setAdapter(BannerAdapter(columnName))
                viewPager.setPageStyle(0)
                viewPager.setScrollDuration(500)
                // The composite transformer wraps ParallaxPageTransformer, which moves texts and
                // image at different rates as pages scroll.
                val compositePageTransformer = CompositePageTransformer()
                compositePageTransformer.addTransformer(ParallaxPageTransformer())
                viewPager.addPageTransformer(compositePageTransformer)
                viewPager.setIndicatorGravity(4)
                viewPager.setIndicatorSliderColor(
                    Color.parseColor("#2EFFFFFF"),
                    Color.parseColor("#FFECECEC")
                )
                // Indicator sizes are given in dp and converted to pixels through AppUtils.dp2px
                // before reaching the widget.
                viewPager.setIndicatorSliderWidth(AppUtils.dp2px(12F), AppUtils.dp2px(12F))
                viewPager.setIndicatorHeight(AppUtils.dp2px(4F))
                viewPager.setIndicatorSliderGap(AppUtils.dp2px(2F))
                viewPager.setIndicatorStyle(0)
                // The page change callback receives the binding and the item, which ties page
                // events to this section's data.
                viewPager.registerOnPageChangeCallback(
                    BannerPageChangeListener(
                        holder.viewBinding,
                        item
                    )
                )
                // The pages come from item.bannerList, handed over only after the style, indicator
                // and transformer calls above.
                viewPager.create(item.bannerList)
            }

            // Untracking on recycle removes the reused item view from ViewExposureTracker, so
            // exposure callbacks from its old position stop.
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                super.onViewRecycled(holder)
                ViewExposureTracker.untrack(holder.itemView)
            }
        })
            .addItemType(3, object : OnMultiItemAdapterListener<HomeTabListBean, HorizontalVH> {
                // View type 3 is a titled horizontal list, which reuses the HomeHorizonBinding
                // layout also used by type 6.
                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): HorizontalVH {
                    val binding =
                        HomeHorizonBinding.inflate(LayoutInflater.from(context), parent, false)
                    return HorizontalVH(binding)
                }

                override fun onBind(
                    holder: HorizontalVH,
                    position: Int,
                    item: HomeTabListBean?
                ) {
                    item ?: return
                    // The root is made visible on each bind, so a reused holder always shows.
                    holder.viewBinding.root.isVisible = true

                    //  瀑布流中  占用所有列
                    val lp = holder.viewBinding.root.layoutParams
                    if (lp is StaggeredGridLayoutManager.LayoutParams) {
                        lp.isFullSpan = true
                    }

                    // Only the row at adapter position 0 gets a 120dp top margin, and the else
                    // branch resets it to 0 because holders are reused and would otherwise keep
                    // the larger margin. The cast holds because RecyclerView.LayoutParams extends
                    // MarginLayoutParams.
                    if (position == 0) {
                        (lp as ViewGroup.MarginLayoutParams).topMargin = AppUtils.dp2px(120F)
                    } else {
                        (lp as ViewGroup.MarginLayoutParams).topMargin = 0
                    }
                    // The top activity is read at bind time and may be null, so the click handler
                    // and the nested adapter get whatever it was at that moment.
                    val mContext = AppUtils.getTopActivity()


                    // A title tap opens HomeSecondActivity for this section's id and tabName, and
                    // does nothing if no activity was found at bind time.
                    holder.viewBinding.top.itemHomeTitle.setOnClickListener {
                        mContext?.let { activity ->
                            HomeSecondActivity.start(
                                activity,
                                item.id,
                                item.tabName
                            )
                        }
                    }
                    // An empty tabName hides the title row instead of showing a blank header.
                    if (item.tabName.isNotEmpty()) {
                        holder.viewBinding.top.itemHomeTitle.isVisible = true
                        holder.viewBinding.top.itemHomeTitle.text = item.tabName
                    } else {
                        holder.viewBinding.top.itemHomeTitle.isVisible = false
                    }

                    // A new horizontal LinearLayoutManager is set on every bind, replacing the one
                    // from the previous bind of this holder.
                    val layoutManager =
                        LinearLayoutManager(mContext).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                    holder.viewBinding.list.layoutManager = layoutManager

                    // HomeListAdapter gets the parent adapter, the section item, the activity, the
                    // RecyclerView it fills and the item_home_list row layout.
                    val hListAdapter = HomeListAdapter(
                        this@HomeSectionAdapter,
                        item,
                        mContext,
                        holder.viewBinding.list,
                        R.layout.item_home_list
                    )
                    // The decoration is added only when none is attached, because the same
                    // RecyclerView comes back with each reused holder and stacked decorations
                    // would add spacing again on every bind.
                    if (holder.viewBinding.list.itemDecorationCount == 0) {
                        holder.viewBinding.list.addItemDecoration(HomeListItemDecoration())
                    }
                    // The adapter is attached before setItems hands it item.contentList.
                    holder.viewBinding.list.adapter = hListAdapter
                    hListAdapter.setItems(item.contentList)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    super.onViewRecycled(holder)
                    ViewExposureTracker.untrack(holder.itemView)
                }
            })
            .addItemType(6, object : OnMultiItemAdapterListener<HomeTabListBean, RankVH> {
                // View type 6 is the rank section, with the same layout and title handling as type
                // 3 but filled by RankListAdapter and the item_home_rank row.
                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): RankVH {
                    val binding =
                        HomeHorizonBinding.inflate(LayoutInflater.from(context), parent, false)
                    return RankVH(binding)
                }

                override fun onBind(
                    holder: RankVH,
                    position: Int,
                    item: HomeTabListBean?
                ) {
                    item ?: return
                    holder.viewBinding.root.isVisible = true

                    //  瀑布流中  占用所有列
                    val lp = holder.viewBinding.root.layoutParams
                    if (lp is StaggeredGridLayoutManager.LayoutParams) {
                        lp.isFullSpan = true
                    }
                    // Same margin rule as type 3: 120dp above the row at position 0, reset to 0
                    // elsewhere for reused holders.
                    if (position == 0) {
                        (lp as ViewGroup.MarginLayoutParams).topMargin = AppUtils.dp2px(120F)
                    } else {
                        (lp as ViewGroup.MarginLayoutParams).topMargin = 0
                    }

                    val mContext = AppUtils.getTopActivity()
                    holder.viewBinding.top.itemHomeTitle.setOnClickListener {
                        mContext?.let { activity ->
                            HomeSecondActivity.start(
                                activity,
                                item.id,
                                item.tabName
                            )
                        }
                    }
                    if (item.tabName.isNotEmpty()) {
                        holder.viewBinding.top.itemHomeTitle.isVisible = true
                        holder.viewBinding.top.itemHomeTitle.text = item.tabName
                    } else {
                        holder.viewBinding.top.itemHomeTitle.isVisible = false
                    }

                    val linearLayoutManager =
                        LinearLayoutManager(mContext).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                    holder.viewBinding.list.layoutManager =
                        linearLayoutManager
                    val hRankListAdapter = RankListAdapter(
                        this@HomeSectionAdapter,
                        item,
                        mContext,
                        holder.viewBinding.list,
                        R.layout.item_home_rank
                    )
                    // RankItemDecoration is attached once per RecyclerView, for the same reason as
                    // the horizontal list.
                    if (holder.viewBinding.list.itemDecorationCount == 0) {
                        holder.viewBinding.list.addItemDecoration(RankItemDecoration())
                    }
                    holder.viewBinding.list.adapter = hRankListAdapter
                    hRankListAdapter.setItems(item.contentList)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    super.onViewRecycled(holder)
                    ViewExposureTracker.untrack(holder.itemView)
                }
            })
            .addItemType(-2, object : OnMultiItemAdapterListener<HomeTabListBean, LoopLoopVH> {
                // View type -2 is a single series card drawn from item.sigleContent with up to two
                // tags.
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): LoopLoopVH {
                    val binding = HomeCompilationItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    return LoopLoopVH(binding)
                }

                override fun onBind(holder: LoopLoopVH, position: Int, item: HomeTabListBean?) {
                    item ?: return
                    val mContext = AppUtils.getTopActivity()
                    // The cover's tag is set to position before the sigleContent check, so it is
                    // set even when the card is left unbound.
                    holder.viewBinding.cover.tag = position
                    // Without sigleContent the bind ends here, and no image, text, click or
                    // exposure tracking is set.
                    val sigleContent = item.sigleContent ?: return
                    // Glide shows ic_default_video while the cover loads and also when loading
                    // fails.
                    GlideUtil.with(holder.viewBinding.cover).load(sigleContent.coverImgUrl).placeholder(R.mipmap.ic_default_video).error(R.mipmap.ic_default_video).into(holder.viewBinding.cover)
                    // A null view count is formatted as 0.
                    holder.viewBinding.episode.text = MiscUtils.formatCount(sigleContent.views ?: 0)
                    holder.viewBinding.title.text = sigleContent.title
                    // Both tags are hidden first because holders are reused: with compilationsTags
                    // of ["A"] only tag1 is shown and tag2 stays hidden, and with a null or empty
                    // list both stay hidden.
                    holder.viewBinding.tag1.visibility = View.GONE
                    holder.viewBinding.tag2.visibility = View.GONE
                    sigleContent.compilationsTags?.let {
                        val tag1 = it.getOrNull(0)
                        if (tag1 != null) {
                            holder.viewBinding.tag1.visibility = View.VISIBLE
                            holder.viewBinding.tag1.text = tag1

                        }
                        val tag2 = it.getOrNull(1)
                        if (tag2 != null) {
                            holder.viewBinding.tag2.visibility = View.VISIBLE
                            holder.viewBinding.tag2.text = tag2
                        }
                    }

                    // A tap reports Series_Clicks first and then opens PlayDetailsActivity with
                    // fakeId and from = 0. With id 7, tabName "Hot" and index 0, tabName is sent
                    // as "7_Hot" and moduleLocation as "1", since the location is index + 1.
                    holder.viewBinding.root.setOnClickListener {
                        AppInitializer.reportAction(
                            NewActionModel(
                                eventName = "Series_Clicks",
                                columnName = columnName,
                                tabName =  "${item.id}_${item.tabName}",
                                compilationsId = sigleContent.compilationsId.toString(),
                                moduleLocation = (item.index + 1).toString()
                            )
                        )
                        mContext?.let {
                            PlayDetailsActivity.start(it, sigleContent.fakeId, from = 0)
                        }
                    }
                    // The callback given to ViewExposureTracker.track with minDuration 0 reports
                    // Series_Show, and the shownSeriesIds check lets each compilationsId through
                    // once, however often the card is rebound or shown again.
                    ViewExposureTracker.track(
                        holder.viewBinding.root,
                        minDuration = 0L
                    ) {
                        // 只有在未上报过该 ID 时才进行上报
                        if (!shownSeriesIds.contains(sigleContent.compilationsId.toString())) {
                            // The ID is stored before reporting, so any later callback for the
                            // same series finds it and skips.
                            shownSeriesIds.add(sigleContent.compilationsId.toString())
                            AppInitializer.reportAction(
                                NewActionModel(
                                    eventName = "Series_Show",
                                    columnName = columnName,
                                    tabName =  "${item.id}_${item.tabName}",
                                    compilationsId = sigleContent.compilationsId.toString(),
                                    moduleLocation = (item.index + 1).toString()
                                )
                            )
                        }
                    }
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    super.onViewRecycled(holder)
                    ViewExposureTracker.untrack(holder.itemView)
                }
            })

            .addItemType(-3, object : OnMultiItemAdapterListener<HomeTabListBean, LoopGridVH> {
                // View type -3 is a grid-style series card with cover, views and title but no
                // tags, sized to a third of the screen width.
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): LoopGridVH {
                    val binding = HomeGridItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    return LoopGridVH(binding)
                }

                override fun onBind(holder: LoopGridVH, position: Int, item: HomeTabListBean?) {
                    item ?: return
                    val mContext = AppUtils.getTopActivity()
                    holder.viewBinding.cover.tag = position
                    val sigleContent = item.sigleContent ?: return
                    // Cover, view count and title are bound exactly as in the -2 card, with the
                    // same placeholder and null-count handling.
                    GlideUtil.with(holder.viewBinding.cover).load(sigleContent.coverImgUrl).placeholder(R.mipmap.ic_default_video).error(R.mipmap.ic_default_video).into(holder.viewBinding.cover)
                    holder.viewBinding.episode.text = MiscUtils.formatCount(sigleContent.views ?: 0)
                    holder.viewBinding.title.text = sigleContent.title

                    // Click reporting and navigation match the -2 card, using the same event
                    // fields.
                    holder.viewBinding.root.setOnClickListener {
                        AppInitializer.reportAction(
                            NewActionModel(
                                eventName = "Series_Clicks",
                                columnName = columnName,
                                tabName =  "${item.id}_${item.tabName}",
                                compilationsId = sigleContent.compilationsId.toString(),
                                moduleLocation = (item.index + 1).toString()
                            )
                        )
                        mContext?.let {
                            PlayDetailsActivity.start(it, sigleContent.fakeId, from = 0)
                        }
                    }
                    // Show reporting shares shownSeriesIds with the -2 card, so a series already
                    // reported by either card type is not reported again.
                    ViewExposureTracker.track(
                        holder.viewBinding.root,
                        minDuration = 0L
                    ) {
                        // 只有在未上报过该 ID 时才进行上报
                        if (!shownSeriesIds.contains(sigleContent.compilationsId.toString())) {
                            shownSeriesIds.add(sigleContent.compilationsId.toString())
                            AppInitializer.reportAction(
                                NewActionModel(
                                    eventName = "Series_Show",
                                    columnName = columnName,
                                    tabName =  "${item.id}_${item.tabName}",
                                    compilationsId = sigleContent.compilationsId.toString(),
                                    moduleLocation = (item.index + 1).toString()
                                )
                            )
                        }
                    }
                    val screenWidth = AppUtils.getScreenWidth()

                    val gap = AppUtils.dp2px(6f)
                    val dp = AppUtils.dp2px(14f)
                    // The card width is the screen minus two 14dp side paddings and two 6dp gaps,
                    // split into three. If dp2px returns 42 and 18 on a 1080px screen, that gives
                    // (1080 - 84 - 36) / 3 = 320, and the height below is 320 * 149 / 112 = 425.7,
                    // truncated to 425.
                    val itemW = (screenWidth-dp*2-gap*2)/3


                    // 图片宽高比
                    val itemHeight = (itemW * 149f / 112f).toInt()
                    // The height is written into the cover's existing layout params in place,
                    // which is why a requestLayout call follows to apply it.
                    holder.viewBinding.cover.layoutParams.height =
                        itemHeight

                    // Force the layout traversal to update the size
                    holder.viewBinding.cover.requestLayout()
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    super.onViewRecycled(holder)
                    ViewExposureTracker.untrack(holder.itemView)
                }
            })

            .addItemType(2, object : OnMultiItemAdapterListener<HomeTabListBean, GridVH> {
                // View type 2 is a titled section whose content list is laid out by a three-column
                // GridLayoutManager.
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): GridVH {
                    val binding = HomeGridItemBinding2.inflate(LayoutInflater.from(context), parent, false)
                    return GridVH(binding)
                }

                override fun onBind(holder: GridVH, position: Int, item: HomeTabListBean?) {
                    item ?: return
                    holder.viewBinding.root.isVisible = true

                    //  瀑布流中  占用所有列
                    val lp = holder.viewBinding.root.layoutParams
                    if (lp is StaggeredGridLayoutManager.LayoutParams) {
                        lp.isFullSpan = true
                    }
                    // Same first-position margin rule as the horizontal and rank sections.
                    if (position == 0) {
                        (lp as ViewGroup.MarginLayoutParams).topMargin = AppUtils.dp2px(120F)
                    } else {
                        (lp as ViewGroup.MarginLayoutParams).topMargin = 0
                    }
                    val mContext = AppUtils.getTopActivity()

                    holder.viewBinding.topItem.itemHomeTitle.setOnClickListener {
                        mContext?.let { activity ->
                            HomeSecondActivity.start(
                                activity,
                                item.id,
                                item.tabName
                            )
                        }
                    }
                    if (item.tabName.isNotEmpty()) {
                        holder.viewBinding.topItem.itemHomeTitle.isVisible = true
                        holder.viewBinding.topItem.itemHomeTitle.text = item.tabName
                    } else {
                        holder.viewBinding.topItem.itemHomeTitle.isVisible = false
                    }

                    val layoutManager =
                        GridLayoutManager(mContext, 3)
                    holder.viewBinding.list.layoutManager = layoutManager

                    // GridItemAdapter gets the same arguments as the horizontal list but uses the
                    // item_home_grid_item row.
                    val hListAdapter = GridItemAdapter(
                        this@HomeSectionAdapter,
                        item,
                        mContext,
                        holder.viewBinding.list,
                        R.layout.item_home_grid_item
                    )
                    // GridItemDecoration is built with the item of the first bind and kept for
                    // later binds of this holder, because it is added only while none is attached.
                    if (holder.viewBinding.list.itemDecorationCount == 0) {
                        holder.viewBinding.list.addItemDecoration(GridItemDecoration(item))
                    }
                    holder.viewBinding.list.adapter = hListAdapter
                    hListAdapter.setItems(item.contentList)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    super.onViewRecycled(holder)
                    ViewExposureTracker.untrack(holder.itemView)
                }
            })

            .addItemType(4, PlaceholderDelegate())

            .addItemType(-1, UnknownTypeDelegate())
            .onItemViewType { position, list ->
                return@onItemViewType when (list[position].type) {
                    // Types 1, 2, 3, -2, -3 and 6 map to view types of the same number, and any
                    // other type, for example 5, falls to -1 and UnknownTypeDelegate.
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    -2 -> -2
                    -3 -> -3
                    6 -> 6
                    // Types 4 and 9 both use view type 4, drawn by PlaceholderDelegate.
                    4, 9 -> 4
                    else -> -1
                }
            }
    }

    /**
     * Holds the banner binding so the type 1 delegate can reach the banner widget without lookups.
     */
    class BannerVH( val viewBinding: HomeBannerBinding) : RecyclerView.ViewHolder(viewBinding.root){

    }

    // Moves the banner texts and image at different speeds while paging
    class ParallaxPageTransformer : ViewPager2.PageTransformer {
        /**
         * ViewPager2 passes position 0 for the centred page and -1 or 1 for a page one width to
         * either side. At 0.5 the title and description move 150px right, while on a 1080px screen
         * the image moves 270px left. Pages without these views are skipped by the safe calls.
         */
        override fun transformPage(view: View, position: Float) {
            view.findViewById<View>(R.id.item_home_banner_title)?.translationX = 300 * position
            view.findViewById<View>(R.id.item_home_banner_desc)?.translationX = 300 * position
            view.findViewById<View>(R.id.ivBanner)?.translationX =
                -AppUtils.getScreenWidth() * position / 2
        }
    }


    /**
     * Holds the HomeGridItemBinding2 used by the type 2 grid section.
     */
    class GridVH(val viewBinding: HomeGridItemBinding2) :
        RecyclerView.ViewHolder(viewBinding.root){

    }

    /**
     * Holds the HomeHorizonBinding used by the type 3 horizontal section.
     */
    class HorizontalVH(val viewBinding: HomeHorizonBinding) : RecyclerView.ViewHolder(viewBinding.root){

    }
    /**
     * Holds the HomeGridItemBinding used by the type -3 series card.
     */
    class LoopGridVH(val viewBinding: HomeGridItemBinding):RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Holds the HomeCompilationItemBinding used by the type -2 series card.
     */
    class LoopLoopVH(val viewBinding: HomeCompilationItemBinding) :  RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Wraps the same HomeHorizonBinding as HorizontalVH, kept as a separate class for the type 6
     * rank delegate.
     */
    class RankVH(val viewBinding: HomeHorizonBinding) : RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Wraps a HomeOtherBinding.
     */
    class OtherVH(val viewBinding: HomeOtherBinding) : RecyclerView.ViewHolder(viewBinding.root)


    companion object
}
