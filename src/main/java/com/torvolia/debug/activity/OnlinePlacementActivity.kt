/*
 * Hosts three fragments, one per tab constant, in a single container, showing one and hiding the
 * rest. Each fragment is created on first visit and then cached in fragmentMap, so returning to a
 * tab reuses it and keeps its state. Back presses step down one tab number unless the visible
 * fragment handles the press. The companion's startActivity checks debug mode, the debug key and
 * the SDK version before opening the screen, and shows a dialog instead when any check fails.
 */
package com.torvolia.debug.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Fragment
import android.content.Context
import android.content.Intent
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcCfgFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcDebugFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcSourceDebugFragment
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.util.compareVersions
import com.torvolia.debug.util.finishAllTasksAndExit
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.removePrefixUA

class OnlinePlacementActivity : BaseCommonViewActivity() {

    /**
     * Last FoldItem passed to switchTab; back navigation hands it to the lower tab.
     */
    private var item: FoldItem? = null
    /**
     * Holds at most one fragment per tab key; entries are never removed, so each fragment is added
     * to the container only once.
     */
    private val fragmentMap: HashMap<Int, Fragment> by lazy { HashMap() }
    private var currentTab: Int = TAB_CFG

    override fun getLayoutId(): Int = R.layout.torvolia_debug_ac_basic

    override fun initView() {
        super.initView()
        // The first switch happens with no item, so no fragment's updateItem runs yet.
        switchTab(currentTab)
    }

    override fun onBackPressed() {
        if (currentTab == TAB_CFG) {
            super.onBackPressed()
        } else {
            val currentFragment = fragmentMap[currentTab] as? BaseOnlinePlcFragment
            if (currentFragment?.handleBackPress() != true) {
                // Falls back one tab number and passes refresh = false, e.g. from TAB_SOURCE_DEBUG
                // (3) to TAB_DEBUG (2).
                switchTab(currentTab - 1, item, false)
            }
        }
    }

    override fun onDestroy() {
        AdOperateFactory.clearOperates()
        super.onDestroy()
    }

    fun switchTab(tab: Int, foldItem: FoldItem? = null, refresh: Boolean = true) {
        currentTab = tab
        // Overwritten even when foldItem is null, so a call without an item clears the saved one.
        item = foldItem

        setTitleText(getTabTitle(tab))

        // An early return here leaves currentTab and the title already changed while the old
        // fragment stays visible.
        val fm = fragmentManager ?: return
        val tran = fm.beginTransaction() ?: return
        var shouldShowFragment = fragmentMap[tab]
        if (shouldShowFragment == null) {
            // Any tab value other than TAB_CFG or TAB_DEBUG gets the source debug fragment.
            shouldShowFragment = when (tab) {
                TAB_CFG -> OnlinePlcCfgFragment.newInstance()
                TAB_DEBUG -> OnlinePlcDebugFragment.newInstance()
                else -> OnlinePlcSourceDebugFragment.newInstance()
            }
            tran.add(R.id.torvolia_debug_ac_content_container, shouldShowFragment, shouldShowFragment.javaClass.simpleName)
            fragmentMap[tab] = shouldShowFragment
        }

        // Walks every cached tab so that exactly the requested fragment is shown; updateItem runs
        // only when an item is set.
        fragmentMap.keys.forEach { key ->
            if (key == tab) {
                tran.show(shouldShowFragment)
                item?.let {
                    (shouldShowFragment as? BaseOnlinePlcFragment)?.updateItem(it, refresh)
                }
            } else {
                tran.hide(fragmentMap[key])
            }
        }
        // Does not throw if the activity state is already saved, but the change can then be lost.
        tran.commitAllowingStateLoss()
    }

    private fun getTabTitle(tab: Int): String {
        return when (tab) {
            TAB_CFG -> getString(R.string.torvolia_debug_ol_plc_cfg_title)
            TAB_DEBUG -> getString(R.string.torvolia_debug_ol_plc_debug_title)
            else -> getString(R.string.torvolia_debug_ol_plc_source_debug_title)
        }
    }

    companion object {
        const val TAB_CFG = 1
        const val TAB_DEBUG = 2
        const val TAB_SOURCE_DEBUG = 3

        /** Lowest SDK version that can be debugged here; older versions get a tip instead. */
        private const val MIN_DEBUG_VERSION = "6.3.67"

        /**
         * Checks run in order, so debug mode wins over a missing key, and a missing key wins over
         * an old version.
         */
        fun startActivity(context: Context) {
            val debugMode = DebugModeManager.isEnabled()
            val debugKey = DebugSdkBridge.getDebugKey()
            // A null version name becomes an empty string before it is compared.
            val rawVersion = TUSDK.getSDKVersionName()?.let { it.removePrefixUA() } ?: ""
            val versionCompare = rawVersion.compareVersions(MIN_DEBUG_VERSION)

            val tip: CharSequence = when {
                debugMode -> getStringRes(R.string.torvolia_debug_ol_enter_tip_for_debug_mode)
                debugKey.isNullOrEmpty() -> getStringRes(R.string.torvolia_debug_ol_enter_tip_for_debug_key)
                versionCompare < 0 -> getStringRes(R.string.torvolia_debug_ol_enter_tip_for_debug_version, rawVersion)
                else -> ""
            }
            if (tip.isNotEmpty()) {
                val builder = AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.torvolia_debug_debug_mode_tip_title))
                    .setMessage(tip)
                    .setPositiveButton(context.getString(R.string.torvolia_debug_debug_mode_tip_confirm)) { di, i ->
                        di?.cancel()
                        // Only the debug-mode tip turns confirm into closing debugger mode and
                        // exiting every task; other tips just dismiss.
                        if (debugMode) {
                            DebugModeManager.closeDebuggerMode()
                            context.finishAllTasksAndExit()
                        }
                    }
                // Matches the tip text to decide whether a cancel button is added, so only the
                // debug-mode tip offers a way out without exiting.
                if (tip == getStringRes(R.string.torvolia_debug_ol_enter_tip_for_debug_mode)) {
                    builder.setNegativeButton(context.getString(R.string.torvolia_debug_debug_mode_tip_cancel)) { di, i ->
                        di?.cancel()
                    }
                }
                builder.create().show()
            } else {
                val intent = Intent(context, OnlinePlacementActivity::class.java)
                // A non-Activity context has no task to launch into, so a new task is requested.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
