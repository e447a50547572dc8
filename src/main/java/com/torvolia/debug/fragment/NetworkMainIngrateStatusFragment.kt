/*
 * Shows the integration status screen: a list of network entries plus a switch for debugger mode,
 * driven by an IntegrateCheckPresenter through the contract's View interface. initPresenter builds
 * the presenter by reflection, starts it and seeds the switch. initData then asks it for the list,
 * which comes back through showFoldList. Tapping a successfully mediated entry or flipping the
 * switch goes back to the presenter, which answers through setDebuggerMode, showFoldItem, toasts
 * or dialogs. The presenter and switch fields are nullable and used through safe calls, so calls
 * made while they are null do nothing.
 */
package com.torvolia.debug.fragment

import android.app.AlertDialog
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.integratecheck.IntegrateCheckContract
import com.torvolia.debug.contract.integratecheck.IntegrateCheckModel
import com.torvolia.debug.contract.integratecheck.IntegrateCheckPresenter
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.finishAllTasksAndExit
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.DebuggerModeSwitchFoldItemView
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import java.lang.reflect.Constructor
import android.view.View

internal class NetworkMainIngrateStatusFragment : BaseIntegrateStatusFragment(),
    IntegrateCheckContract.View {

    companion object {

        @JvmStatic
        fun createInstance(): BaseIntegrateStatusFragment {
            return NetworkMainIngrateStatusFragment()
        }
    }

    /**
     * Null until initPresenter succeeds, and stays null if creation by reflection fails, so every
     * later presenter action is skipped.
     */
    private var presenter: IntegrateCheckContract.Presenter? = null
    private var listView: ListView? = null
    private var debugModeSwitchView: DebuggerModeSwitchFoldItemView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_main_integrate_status
    }

    override fun initPresenter() {
        super.initPresenter()

        // Creates the presenter through its (view, model) constructor
        val model = IntegrateCheckModel()
        val createdPresenter: IBasePresenter? = try {
            // Takes the first public constructor with exactly two parameters and passes this
            // fragment as the view along with the new model. If no such constructor exists, the
            // null result fails the non-null cast and also lands in the catch, leaving the
            // presenter null.
            val constructor: Constructor<*>? = IntegrateCheckPresenter::class.java.constructors
                .firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: " + constructor?.name
            )
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.error(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: " + e.stackTrace[0]
            )
            null
        }

        // The presenter is started only when creation succeeded. The switch is seeded from the
        // presenter's debugger state, which takes effect only if findViews has already set
        // debugModeSwitchView.
        presenter = (createdPresenter as IntegrateCheckPresenter?)?.let {
            it.start()
            debugModeSwitchView?.initData(FoldItem(
                title = getString(R.string.torvolia_debug_network_debugger_mode),
                isInDebuggerMode = it.isDebuggerEnabled()
            ))
            it
        }
    }

    /** The network list is checked once the presenter is there. */
    override fun initData() {
        super.initData()
        presenter?.loadFoldList()
    }

    override fun bindListeners() {
        super.bindListeners()

        // The callback reports the checked state before the click, so the presenter gets its
        // inverse: a previously unchecked switch (false) asks to enable the debugger.
        debugModeSwitchView?.setCheckBoxClickListener { previousSelected ->
            presenter?.setDebuggerEnabled(!previousSelected)
        }
    }

    override fun findViews() {
        super.findViews()

        listView = view?.findViewById<ListView>(R.id.torvolia_debug_list_view)
        debugModeSwitchView = view?.findViewById<DebuggerModeSwitchFoldItemView>(R.id.torvolia_debug_view_debug_mode)
    }

    /**
     * Opening an entry forces debugger mode on for both the item and the switch before the item is
     * handed to switchPage.
     */
    override fun showFoldItem(item: FoldItem?) {
        item?.isInDebuggerMode = true
        debugModeSwitchView?.setDebuggerMode(true)
        switchPage(2, item)
    }

    override fun setDebuggerMode(debuggerMode: Boolean) {
        debugModeSwitchView?.setDebuggerMode(debuggerMode)
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        // An empty result returns at once, so no adapter is built.
        if (foldListDataList.isEmpty()) {
            return
        }

        // Needs the fragment's view to be present, because its context is unwrapped with !!.
        FoldListViewAdapter(
            view?.context!!,
            listView,
            foldListDataList
        ).setItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(
                v: View?,
                item: FoldItem?
            ) {
                // Taps are ignored on entries with no status or whose mediation did not report
                // SUCCEED. A missing switch counts as debugger mode off.
                if (item?.networkStatus?.mediatedStatus == MediatedInfo.MediatedStatus.SUCCEED) {
                    presenter?.openAdSourceDebugger(item, debugModeSwitchView?.getDebuggerMode() ?: false)
                }
            }

        })
    }

    /**
     * Confirming only dismisses the dialog and makes no call back to the presenter.
     */
    override fun showOpenDebugModeFailed(errorMsg: String) {
        AlertDialog.Builder(activity).apply {
            setTitle(getString(R.string.torvolia_debug_debug_mode_tip_title))
            setMessage(errorMsg)
            setPositiveButton(getString(R.string.torvolia_debug_debug_mode_tip_confirm)) { dialog, _ ->
                dialog?.cancel()
            }
        }.create().show()
    }

    override fun showToast(msg: String?) {
        DebugToastUtil.showToast(msg)
    }

    /**
     * On confirm, the dialog either turns debugger mode on or closes the debugger, then ends every
     * task of the SDK context. Only the closing variant adds a cancel button; the opening variant
     * offers only the confirm button.
     */
    override fun showTipDialog(openDebugMode: Boolean) {
        val msg =
            if (openDebugMode) {
                getStringRes(R.string.torvolia_debug_debug_mode_tip_content)
            } else {
                getStringRes(R.string.torvolia_debug_debug_mode_tip_content_2)
            }

        AlertDialog.Builder(activity).apply {
            setTitle(getString(R.string.torvolia_debug_debug_mode_tip_title))
            setMessage(msg)
            setPositiveButton(getString(R.string.torvolia_debug_debug_mode_tip_confirm)) { dialog, _ ->
                dialog?.cancel()

                if (openDebugMode) {
                    presenter?.openDebuggerMode(true)
                } else {
                    presenter?.closeDebugger()
                }

                getSdkContext().finishAllTasksAndExit()
            }

            if (!openDebugMode) {
                setNegativeButton(getString(R.string.torvolia_debug_debug_mode_tip_cancel)) { dialog, _ ->
                    dialog?.cancel()
                }
            }

            create()
        }.show()
    }
}
