/*
 * Drives a four-step drill-down of network integration pages inside one activity. Each page's
 * fragment is kept once created, and pages switch by hiding and showing rather than replacing.
 * showPage records the current page and selected item, sets the title, adds the fragment on first
 * use and passes the item to it. Back steps to the previous page number unless the fragment
 * consumes the press. Share support is toggled per page, share data comes from the current
 * fragment, and stored ad operations are cleared on destroy.
 */
package com.torvolia.debug.activity

import android.app.Fragment
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.fragment.NetworkDebuggerFragment
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import com.torvolia.debug.fragment.NetworkMainIngrateStatusFragment
import com.torvolia.debug.fragment.NetworkSourceTestFragment
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment

class IntegrateStatusActivity : BaseCommonViewActivity() {

    companion object {
        const val PAGE_MAIN = 1
        const val PAGE_DEBUGGER = 2
        const val PAGE_DEBUGGER_INFO = 3
        const val PAGE_SOURCE_TEST = 4
    }

    // Fragments by page, created the first time a page is shown
    private val fragmentMap: HashMap<Int, Fragment> by lazy { HashMap<Int, Fragment>() }
    /**
     * The item last passed to showPage; back navigation sends it again to the previous page.
     */
    private var selectedItem: FoldItem? = null
    private var currentPage = PAGE_MAIN

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_ac_basic
    }

    override fun initView() {
        super.initView()
        // Starts on PAGE_MAIN with no item, so no fragment receives updateItem on first display.
        showPage(currentPage, null, true)
    }

    override fun getShareBean(): DebuggerShareBean? {
        return (fragmentMap[currentPage] as? BaseFragment)?.getShareBean()
    }

    override fun onBackPressed() {
        if (currentPage == PAGE_MAIN) {
            setShareSupport(false)
            super.onBackPressed()
        } else {
            // The current fragment gets the back press first. Only if it does not return true does
            // the page number drop by one, e.g. PAGE_SOURCE_TEST (4) goes to PAGE_DEBUGGER_INFO
            // (3) with the same selected item and no refresh.
            val handled = (fragmentMap[currentPage] as? BaseIntegrateStatusFragment)
                ?.handleBackPressed() == true
            if (!handled) {
                showPage(currentPage - 1, selectedItem, false)
            }
        }
    }

    override fun onDestroy() {
        AdOperateFactory.clearOperates()
        super.onDestroy()
    }

    fun showPage(page: Int, accessInfo: FoldItem? = null, isNeedRefresh: Boolean = true) {
        currentPage = page
        selectedItem = accessInfo
        setTitleText(getPageTitle(page, accessInfo?.networkStatus, accessInfo?.debuggerInfo))
        // If there is no fragment manager, the page, item and title are already updated but no
        // fragment changes.
        val transaction = fragmentManager?.beginTransaction() ?: return
        // A new fragment is added with its class simple name as tag and cached, so later visits to
        // that page reuse the same instance and its state.
        val targetFragment = fragmentMap[page] ?: createFragment(page).also {
            transaction.add(
                R.id.torvolia_debug_ac_content_container,
                it,
                it.javaClass.simpleName
            )
            fragmentMap[page] = it
        }
        // Every other cached page is hidden and only the target is shown. The target gets the
        // item, if one was passed, with isNeedRefresh deciding whether it reloads.
        fragmentMap.keys.forEach {
            if (it != page) {
                transaction.hide(fragmentMap[it])
            } else {
                transaction.show(targetFragment)
                accessInfo?.let { item ->
                    (targetFragment as? BaseIntegrateStatusFragment)
                        ?.updateItem(item, isNeedRefresh)
                }
            }
        }
        transaction.commitAllowingStateLoss()
        // Page numbers outside the four constants leave share support as it was.
        when (page) {
            PAGE_MAIN, PAGE_DEBUGGER_INFO -> setShareSupport(false)
            PAGE_DEBUGGER, PAGE_SOURCE_TEST -> setShareSupport(true)
        }
    }

    private fun createFragment(page: Int): BaseIntegrateStatusFragment {
        return when (page) {
            PAGE_MAIN -> NetworkMainIngrateStatusFragment.createInstance()
            PAGE_DEBUGGER -> NetworkDebuggerFragment.newInstance()
            PAGE_DEBUGGER_INFO -> NetworkDebuggerInfoFragment.newInstance()
            else -> NetworkSourceTestFragment.createInstance()
        }
    }

    private fun getPageTitle(
        page: Int,
        networkStatus: MediatedInfo.NetworkStatus?,
        networkDebuggerInfo: MediatedInfo.NetworkDebuggerInfo?
    ): String {
        // For PAGE_SOURCE_TEST and any other number, the title is the debugger info's subKey,
        // falling back to a fixed string when there is no info.
        return when (page) {
            PAGE_MAIN -> getString(R.string.torvolia_debug_network_integrate_check)
            PAGE_DEBUGGER -> getString(
                R.string.torvolia_debug_network_debugger,
                networkStatus?.networkName ?: ""
            )
            PAGE_DEBUGGER_INFO -> getString(
                R.string.torvolia_debug_network_debugger_info,
                networkStatus?.networkName ?: ""
            )
            else -> networkDebuggerInfo?.subKey
                ?: getString(R.string.torvolia_debug_network_debugger_mode)
        }
    }
}
