/*
 * Lists debugger details for the network status as fold lists whose items report short clicks to
 * the base class. initData returns early unless bindViews found the list view. It then
 * reflectively builds a DebuggerInfoPresenter from this fragment and a DebuggerInfoModel and
 * passes it getNetworkStatus(). The presenter is expected to call showFoldLists with the rows to
 * show, and each such call wraps the list view in a new FoldListViewAdapter.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoContract
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoModel
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoPresenter
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import java.lang.reflect.Constructor

class NetworkDebuggerInfoFragment : BaseIntegrateStatusFragment(), DebuggerInfoContract.View {
    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_common
    }

    override fun initData() {
        super.initData()
        // Without the list view there is nothing to fill, so no presenter is made; bindViews must
        // have run first.
        if (listView == null) return
        val model = DebuggerInfoModel()
        var presenter: IBasePresenter? = null
        // Create the presenter through its (view, model) constructor
        try {
            // Takes the first two-parameter constructor. A missing one gives null, and the cast of
            // null throws into the catch below.
            val constructor: Constructor<*>? =
                DebuggerInfoPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: " + constructor?.name
            )
            presenter = constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            // presenter stays null, so loadStatus is skipped.
            DebugLog.error(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: " + e.stackTrace[0])
        }
        (presenter as DebuggerInfoPresenter?)?.loadStatus(getNetworkStatus())
    }

    override fun showFoldLists(foldListDataList: List<FoldListData>) {
        // The !! throws if the fragment has no view at this point, so this must only be called
        // while the view exists.
        FoldListViewAdapter(view?.context!!, listView, foldListDataList).setItemClickListener(
            object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, data: FoldItem?) {
                    // Forwards the clicked item, possibly null, to the base class with action code
                    // 4.
                    handleAction(4, data)
                }

                override fun onItemLongClick(view: View?, data: FoldItem?): Boolean {
                    // Keeps the interface's default long-click result.
                    return super.onItemLongClick(view, data)
                }
            })
    }

    /**
     * Null until bindViews runs; initData checks it before creating the presenter.
     */
    private var listView: ListView? = null

    override fun bindViews() {
        super.bindViews()
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            return NetworkDebuggerInfoFragment()
        }
    }
}
