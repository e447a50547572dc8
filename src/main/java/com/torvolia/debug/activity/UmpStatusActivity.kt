/*
 * Switches among three UMP tabs in one container, creating each fragment on first use and caching
 * it in fragmentMap. The title and sharing state follow the shown tab, and share data comes from
 * the visible fragment. A back press on any tab other than the main one returns straight to the
 * main tab unless the fragment handles it.
 */
package com.torvolia.debug.activity

import android.app.Fragment
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.fragment.ump.BaseUmpFragment
import com.torvolia.debug.fragment.ump.UmpCmpNetworksFragment
import com.torvolia.debug.fragment.ump.UmpMainFragment
import com.torvolia.debug.fragment.ump.UmpTcfDetailsFragment
import com.torvolia.debug.util.getStringRes

class UmpStatusActivity : BaseCommonViewActivity() {

    private var item: FoldItem? = null
    private val fragmentMap: HashMap<Int, Fragment> by lazy { HashMap() }
    private var currentTab: Int = TAB_MAIN

    override fun getLayoutId(): Int = R.layout.torvolia_debug_ac_ump_status

    override fun initView() {
        super.initView()
        switchTab(currentTab)
    }

    /**
     * Returns null when the current fragment is missing or is not a BaseFragment.
     */
    override fun getShareBean(): DebuggerShareBean? {
        return (fragmentMap[currentTab] as? BaseFragment)?.getShareBean()
    }

    override fun onBackPressed() {
        if (currentTab == TAB_MAIN) {
            // Sharing is turned off before leaving from the main tab.
            setShareSupport(false)
            super.onBackPressed()
        } else {
            val fragment = fragmentMap[currentTab] as? BaseUmpFragment
            if (fragment?.handleBackPress() != true) {
                // Returns directly to TAB_MAIN, not to the previous tab, and keeps the saved item.
                switchTab(TAB_MAIN, item)
            }
        }
    }

    fun switchTab(tab: Int, foldItem: FoldItem? = null) {
        currentTab = tab
        item = foldItem

        // The main tab uses a fixed title; other tabs use the item's title, or an empty string
        // when there is no item.
        setTitleText(getTitle(tab, foldItem))

        val fm = fragmentManager ?: return
        val tran = fm.beginTransaction() ?: return
        var shouldShowFragment = fragmentMap[tab]
        if (shouldShowFragment == null) {
            shouldShowFragment = when (tab) {
                // Unknown tab values fall back to the main fragment.
                TAB_TCF -> UmpTcfDetailsFragment.newInstance()
                TAB_CMP_NETWORKS -> UmpCmpNetworksFragment.newInstance()
                else -> UmpMainFragment.newInstance()
            }
            tran.add(R.id.torvolia_debug_fl_container, shouldShowFragment, shouldShowFragment.javaClass.simpleName)
            fragmentMap[tab] = shouldShowFragment
        }

        fragmentMap.keys.forEach { key ->
            if (key == tab) {
                tran.show(shouldShowFragment)
                item?.let {
                    (shouldShowFragment as? BaseUmpFragment)?.updateItem(it)
                }
            } else {
                tran.hide(fragmentMap[key])
            }
        }
        tran.commitAllowingStateLoss()

        // Sharing is enabled only while the TCF tab is shown; an early return above skips this
        // update.
        setShareSupport(tab == TAB_TCF)
    }

    private fun getTitle(tab: Int, foldItem: FoldItem?): String {
        return if (tab == TAB_MAIN) {
            getStringRes(R.string.torvolia_debug_ump_activity_title)
        } else {
            foldItem?.title ?: ""
        }
    }

    companion object {
        const val TAB_MAIN = 1
        const val TAB_TCF = 2
        const val TAB_CMP_NETWORKS = 3
    }
}
