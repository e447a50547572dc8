/*
 * Keeps the fold lists it is given in one mutable list and rebuilds the list adapter from a copy
 * of them whenever that set changes. The presenter is made on the first initPresenter and drives
 * the tab through the view callbacks: whole lists, a detail list added on top, a cleared view, or
 * an error. Item clicks lead either to the next tab or back to the presenter.
 */
package com.torvolia.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import com.torvolia.debug.view.loadstatus.LoadFailedView

/**
 * Tab 2 of the online placement test: the chosen placement's details, its group or segment
 * choice and its ad sources. An ad source opens tab 3 to test it.
 */
class OnlinePlcDebugFragment : BaseOnlinePlcFragment(), OnlineAdPlcContract.PlcDebugView {

    companion object {
        fun newInstance(): Fragment = OnlinePlcDebugFragment()
    }

    /**
     * Created once and kept, so a refresh through updateItem reuses it.
     */
    private var presenter: OnlineAdPlcPresenter? = null
    private var listView: ListView? = null
    private var loadFailedView: LoadFailedView? = null
    private val foldLists = mutableListOf<FoldListData>()
    private var adapter: FoldListViewAdapter? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
        loadFailedView = view?.findViewById(R.id.torvolia_debug_view_load_failed)
    }

    override fun initPresenter() {
        // With no attached activity there is no context, and nothing loads.
        val context = activity ?: return
        val created = presenter ?: OnlineAdPlcPresenter(this, OnlineAdPlcModel())
        presenter = created
        // Loads the placement of the item this tab was opened with; with no item it passes null.
        created.openPlcDebug(context, getFoldItem()?.plcInfo)
    }

    override fun onDestroyView() {
        presenter?.start()
        super.onDestroyView()
    }

    private fun render() {
        val context = activity ?: return
        // A copy, so later edits to foldLists don't change what the adapter or the share data hold
        // until the next render.
        val shown = foldLists.toList()
        setFoldListDataList(shown)
        adapter = FoldListViewAdapter(context, listView, shown).apply {
            setItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, item: FoldItem?) {
                    // Only ad source rows lead on, to the source test tab; other rows do nothing
                    // here.
                    if (item?.type == FoldItemType.AD_SOURCE_INFO) {
                        handleItemClick(OnlinePlacementActivity.TAB_SOURCE_DEBUG, item)
                    }
                }

                override fun onFoldItemClick(view: View?, item: FoldItem?) {
                    // The presenter needs the list that holds the item; an item found in no list
                    // is dropped.
                    val list = foldLists.firstOrNull { it.itemList.contains(item) } ?: return
                    presenter?.onPlcItemClick(context, view, item, list)
                }
            })
        }
    }

    override fun showFoldList(foldList: List<FoldListData>) {
        foldLists.clear()
        foldLists.addAll(foldList)
        render()
    }

    override fun showPlcFold(foldListData: FoldListData?) {
        // The argument is unused: an existing adapter is refreshed, and before the first render an
        // adapter is built.
        adapter?.notifyDataChanged() ?: render()
    }

    override fun clearPlcView() {
        foldLists.clear()
        render()
    }

    override fun showAdSources(adSources: List<OnlinePlcInfo.AdSourceData?>?) {
        // Also ignores its argument and only refreshes; before the first render it does nothing.
        adapter?.notifyDataChanged()
    }

    override fun showPlcDetail(foldListData: FoldListData?) {
        foldListData ?: return
        // Index 0 puts the detail list above the lists already shown.
        foldLists.add(0, foldListData)
        render()
    }

    override fun showError(error: DebuggerError.Error?) {
        loadFailedView?.visibility = View.VISIBLE
        // A null error still shows the tip, with an empty message filled in.
        loadFailedView?.setErrorTip(
            getStringRes(R.string.torvolia_debug_load_failed_msg, error?.getErrorMsg().orEmpty())
        )
    }

    override fun showMessage(msg: String) {
        DebugToastUtil.showToast(msg)
    }
}
