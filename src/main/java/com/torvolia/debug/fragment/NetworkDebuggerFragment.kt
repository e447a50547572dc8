/*
 * Shows one block with the network platform's id, adapter version and SDK version, plus an
 * optional advice line, all read from getNetworkStatus(). bindViews must run before initData,
 * because initData stops early when the fold list view is missing or the status is null. When the
 * test view is present, a click passes action 3 and getTestInfo() to handleAction.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.FoldListView

class NetworkDebuggerFragment : BaseIntegrateStatusFragment() {

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_network_debugger
    }

    private var foldListView: FoldListView? = null
    private var adviceView: TextView? = null
    private var debugModeTestView: TextView? = null
    override fun initData() {
        super.initData()
        // Fills nothing if the layout lacks the fold list or no status is available.
        val curLayout = foldListView ?: return
        val status = getNetworkStatus() ?: return
        adviceView?.run {
            val advice = status.adviceInfo ?: ""
            // The advice line is hidden when adviceInfo is null or empty. Otherwise it is shown
            // with the advice formatted into the tip string.
            this.visibility = if (advice.isEmpty()) View.GONE else View.VISIBLE
            if (advice.isNotEmpty()) {
                this.text = getStringRes(R.string.torvolia_debug_ad_test_advice, advice)
            }
        }
        val title = getString(R.string.torvolia_debug_ad_platform_msg)
        val foldItemList = arrayListOf<FoldItem>()
        // firmId is rendered with toString. Null versions become empty strings, so each row has a
        // value.
        foldItemList.add(FoldItem(getString(R.string.torvolia_debug_ad_platform_id), status.firmId.toString()))
        foldItemList.add(FoldItem(getString(R.string.torvolia_debug_ad_platform_adapter_version), status.adapterVersion ?: ""))
        foldItemList.add(FoldItem(getString(R.string.torvolia_debug_ad_platform_sdk_version), status.networkVersion ?: ""))
        // The same single block goes to bindFoldListData and, below, to the fold view itself.
        val foldListData = FoldListData(title, foldItemList, false)
        val foldListDataList = arrayListOf<FoldListData>()
        foldListDataList.add(foldListData)
        bindFoldListData(foldListDataList)
        curLayout.run {
            // enableFold is set before setFoldListDataAndInitView, so the view is built with
            // folding off.
            enableFold = false
            setFoldListDataAndInitView(foldListData)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        debugModeTestView?.run {
            setOnClickListener {
                // Each click reads the current test info and passes it to the base class handler
                // with action code 3.
                handleAction(3, getTestInfo())
            }
        }
    }

    override fun bindViews() {
        super.bindViews()
        // Any of these views may be null if the layout lacks the id, and each use checks for null.
        foldListView = view?.findViewById<FoldListView>(R.id.torvolia_debug_fold_list)
        adviceView = view?.findViewById(R.id.torvolia_debug_tv_advice)
        debugModeTestView = view?.findViewById(R.id.torvolia_debug_tv_debug_mode_test)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            return NetworkDebuggerFragment()
        }
    }
}
