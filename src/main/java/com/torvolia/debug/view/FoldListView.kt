/*
 * Builds a vertical debug list from a FoldListData: an optional title view chosen by the title
 * type, then a container with one item view per FoldItem and dividers between them.
 * setFoldListDataAndInitView rebuilds everything from scratch. enableFold must be set before that
 * call, because the title's click handler is attached only while it runs. Clicks on the
 * four-element and arrow titles toggle the item container between shown and hidden. Item clicks go
 * to whatever listener is set at click time, and updateItems re-initialises existing item views in
 * place instead of rebuilding them.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.hideView
import com.torvolia.debug.util.showView
import com.torvolia.debug.view.bean.BaseTitleViewBean
import com.torvolia.debug.view.bean.FoldTitleViewBean
import com.torvolia.debug.view.bean.FourElementTitleViewBean
import com.torvolia.debug.view.bean.ThreeElementTitleViewBean
import com.torvolia.debug.view.interfaces.IBaseTitleView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * A vertical LinearLayout whose children are the title view, if any, followed by the item
 * container.
 */
class FoldListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var titleDivider: FoldDividerView? = null
    /**
     * Created anew by each setFoldListDataAndInitView call that has items; it holds item views and
     * dividers alternately, and it is what folding shows and hides.
     */
    private var itemContainer: LinearLayout? = null
    private var itemClickListener: FoldItemViewClickListener? = null

    /**
     * Read only while the title view is built, so changing it later neither adds nor removes the
     * toggle on an existing title.
     */
    var enableFold: Boolean = true

    /**
     * True while the items are shown: showContent sets it and hideContent clears it, so toggleFold
     * hides the content when it is true.
     */
    private var isFolded = true

    init {
        // Stacks the title above the item container.
        orientation = VERTICAL
    }

    private fun hideContent() {
        itemContainer?.hideView()
        titleDivider?.hideView()
        isFolded = false
    }

    private fun toggleFold() {
        if (isFolded) {
            hideContent()
        } else {
            showContent()
        }
    }

    private fun showContent() {
        titleDivider?.showView()
        itemContainer?.showView()
        isFolded = true
    }

    /**
     * Drops all child views and the external listener; the item views keep their forwarding
     * wrappers, which then do nothing because they read itemClickListener at click time.
     */
    fun destroy() {
        itemContainer?.removeAllViews()
        removeAllViews()
        itemClickListener = null
    }

    fun setFoldListDataAndInitView(foldListData: FoldListData) {
        removeAllViews()
        // Freshly added views start visible, so the flag is reset to match.
        isFolded = true

        // An empty title means no title view at all, and therefore no way to fold the list.
        if (foldListData.title.isNotEmpty()) {
            addTitleView(context, foldListData)
        }
        if (foldListData.itemList.isNotEmpty()) {
            itemContainer = LinearLayout(context).apply {
                orientation = VERTICAL
            }
            foldListData.itemList.forEachIndexed { index, foldItem ->
                val itemView = createItemView(foldItem)
                itemContainer?.addView(
                    itemView,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                DebugLog.verbose(
                    FoldListView::class.java.simpleName,
                    "setFoldListDataAndInitView() >>> index: $index, size: ${foldListData.itemList.size}"
                )
                // add divider
                if (index != foldListData.itemList.size - 1) {
                    // Dividers go only between items: three items give item, divider, item,
                    // divider, item, which is five children in total.
                    itemContainer?.addView(FoldDividerView(context))
                }
            }
            // Added after the title view, so the items sit below it.
            addView(
                itemContainer,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            DebugLog.verbose(
                FoldListView::class.java.simpleName,
                "foldListData.itemList.size: ${foldListData.itemList.size}"
            )
        }
    }

    fun setOnItemClickListener(foldItemViewClickListener: FoldItemViewClickListener) {
        itemClickListener = foldItemViewClickListener
    }

    /**
     * Refreshes existing item views without rebuilding them. Each FoldItemView child is
     * re-initialised with the first entry in foldItemList whose ad source type equals its own, and
     * a child without data counts as 0. For example, a child of type 3 and a list holding types 1
     * and 3 takes the type 3 entry, while a child whose type is absent from the list keeps its
     * data. Children of other classes are skipped.
     */
    fun updateItems(foldItemList: List<FoldItem>) {
        val childCount = itemContainer?.childCount ?: 0
        // There is nothing to match until data with items has been set.
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val child = itemContainer?.getChildAt(i)
            if (child is FoldItemView) {
                val sourceCount = child.foldItem?.getAdSourceType() ?: 0
                foldItemList.find { it.getAdSourceType() == sourceCount }?.let {
                    child.initData(it)
                }
            }
        }
    }

    private fun addTitleView(context: Context, foldListData: FoldListData) {
        val titleView = createTitleView(context, foldListData)
        // createTitleView returns null for unhandled title types, and this check also keeps out
        // any title implementation that is not a View.
        if (titleView is View) {
            addView(titleView)
        }
    }

    /**
     * Each branch fills the matching bean and hands it over before initView, because the initView
     * implementations read their texts through getBaseTitleViewBean.
     */
    private fun createTitleView(
        context: Context,
        foldListData: FoldListData
    ): IBaseTitleView<out BaseTitleViewBean>? {
        return when (foldListData.type) {
            // This title type never gets the fold toggle, even when enableFold is true.
            FoldTitleType.THREE_ELEMENT -> {
                FoldThreeElementTitleView(context).apply {
                    val viewBean = ThreeElementTitleViewBean().apply {
                        title = foldListData.title
                        layoutRes = R.layout.torvolia_debug_item_fold_title_three_elements
                        rightTopText = foldListData.extraTitleInfo?.rightTopText ?: ""
                        rightBottomText = foldListData.extraTitleInfo?.rightBottomText ?: ""
                    }
                    setTitleViewBean(viewBean)
                    initView()
                }
            }

            FoldTitleType.FOUR_ELEMENT -> {
                FoldFourElementTitleView(context).apply {
                    val viewBean = FourElementTitleViewBean().apply {
                        title = foldListData.title
                        layoutRes = R.layout.torvolia_debug_item_fold_title_four_elements
                        leftText = foldListData.extraTitleInfo?.leftBottomText ?: ""
                        middleText = foldListData.extraTitleInfo?.middleText ?: ""
                        // Missing extra info gives resource id 0.
                        iconResId = foldListData.extraTitleInfo?.rightIconResId ?: 0
                    }
                    setTitleViewBean(viewBean)
                    initView()
                    if (enableFold) {
                        setOnClickListener { toggleFold() }
                    }
                }
            }

            FoldTitleType.FOLD_ARROW -> {
                FoldTitleView(context).apply {
                    val viewBean = FoldTitleViewBean().apply {
                        layoutRes = R.layout.torvolia_debug_item_fold_title
                        title = foldListData.title
                        arrowVisibility =
                            if (!foldListData.titleShowArrow || foldListData.itemList.isEmpty()) {
                                GONE
                            } else {
                                VISIBLE
                            }
                    }
                    setTitleViewBean(viewBean)
                    initView()
                    if (enableFold) {
                        setOnClickListener { toggleFold() }
                    }
                }
            }

            else -> {
                null
            }
        }
    }

    /**
     * Unknown item types fall back to a plain FoldItemView.
     */
    private fun createItemView(foldItem: FoldItem): FoldItemView {
        val foldItemView = when (foldItem.type) {
            FoldItemType.DEBUGGER_INFO -> DebuggerInfoFoldItemView(context)
            FoldItemType.INTEGRATE_STATUS -> IntegrateStatusFoldItemView(context)
            FoldItemType.BASIC_INFO_SUB -> BasicInfoSubFoldItemView(context)
            FoldItemType.LEFT_TITLE_RIGHT_ICON -> LeftTitleRightIconFoldItemView(context)
            FoldItemType.AD_SOURCE_INFO -> AdSourceInfoFoldItemView(context)
            FoldItemType.PLACE_LIST_INFO -> PlaceListFoldItemView(context)
            FoldItemType.PLACE_GROUP_INFO -> PlaceGroupFoldItemView(context)
            else -> {
                FoldItemView(context)
            }
        }
        // The wrapper looks up itemClickListener on every click, so a listener set after the list
        // is built still receives clicks. With no listener set, a long click reports false,
        // meaning it was not consumed.
        foldItemView.setClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, item: FoldItem?) {
                itemClickListener?.onItemClick(view, item)
            }

            override fun onItemLongClick(view: View?, item: FoldItem?): Boolean {
                return itemClickListener?.onItemLongClick(view, item) ?: false
            }

        })
        // The data is applied last, once the listener is in place.
        foldItemView.initData(foldItem)
        return foldItemView
    }
}
