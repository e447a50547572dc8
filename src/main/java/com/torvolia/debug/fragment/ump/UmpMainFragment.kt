/*
 * Lists the top-level UMP entries. initPresenter builds a UmpPresenter by reflection over this
 * view and a new UmpModel and asks it to loadData. showFoldListData renders the result into the
 * ListView and turns clicks on navigable rows into showPage calls.
 */
package com.torvolia.debug.fragment.ump

import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.ump.UmpContract
import com.torvolia.debug.contract.ump.UmpModel
import com.torvolia.debug.contract.ump.UmpPresenter
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class UmpMainFragment : BaseUmpFragment(), UmpContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): BaseUmpFragment {
            return UmpMainFragment()
        }
    }

    private var listView: ListView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_common
    }

    override fun initPresenter() {
        super.initPresenter()
        val model = UmpModel()
        // Create the presenter through its two-argument (view, model) constructor
        val presenter = (try {
            // Picks the first public constructor with two parameters and calls it with (this,
            // model). If none exists or construction fails, the error is logged, presenter is null
            // and loadData never runs.
            val constructor = UmpPresenter::class.java.constructors
                .firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.error(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        } as UmpPresenter?)
        presenter?.loadData()
    }

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        // Skipped entirely when the view or its context is null, so neither the list nor its click
        // listener is set.
        view?.context?.let { context ->
            val adapter = FoldListViewAdapter(context, listView, foldListDataList)
            adapter.setItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: android.view.View?, item: FoldItem?) {
                    // Only LEFT_TITLE_RIGHT_ICON rows open a page; every other type, and a null
                    // item, does nothing.
                    when (item?.type) {
                        FoldItemType.LEFT_TITLE_RIGHT_ICON -> {
                            // The page type comes from the item's cmpBean and falls back to 0 when
                            // cmpBean is null; the item itself is passed along.
                            this@UmpMainFragment.showPage(
                                item.cmpBean?.getUmpPageTypeValue() ?: 0,
                                item
                            )
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }
}
