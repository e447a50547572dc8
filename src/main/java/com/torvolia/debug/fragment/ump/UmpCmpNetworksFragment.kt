/*
 * Shows the CMP networks of one UMP fold item. initPresenter builds a UmpPresenter by reflection
 * over this view and a new UmpModel, then hands it the fold item this page was opened with. The
 * presenter answers through showFoldListData, which renders the list into the ListView found in
 * initViews.
 */
package com.torvolia.debug.fragment.ump

import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.ump.UmpContract
import com.torvolia.debug.contract.ump.UmpModel
import com.torvolia.debug.contract.ump.UmpPresenter
import com.torvolia.debug.util.DebugLog

class UmpCmpNetworksFragment : BaseUmpFragment(), UmpContract.View {

    private var listView: ListView? = null
    companion object {
        @JvmStatic
        fun newInstance(): BaseUmpFragment {
            return UmpCmpNetworksFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_common
    }

    override fun initPresenter() {
        super.initPresenter()
        val model = UmpModel()
        // Create the presenter through its two-argument (view, model) constructor
        val presenter = (try {
            // Calls the first public two-parameter constructor with (this, model). A missing
            // constructor or any thrown error is logged and leaves presenter null, so no item is
            // passed on.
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
        presenter?.onItemClicked(getFoldItem())
    }

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        // Nothing is shown when the view or its context is null, and the adapter is not kept in a
        // field.
        view?.context?.let { context ->
            FoldListViewAdapter(context, listView, foldListDataList)
        }
    }
}
