/*
 * Shows SDK settings as a foldable list. initPresenter builds a SdkSettingPresenter by reflection
 * around a new SdkSettingModel and asks it to load settings. The presenter hands the loaded groups
 * back through showFoldListData, which binds them to the list view that initViews looked up. A
 * click on an item either opens UmpStatusActivity or shows a tip dialog, depending on the item's
 * cmpBean.
 */
package com.torvolia.debug.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.activity.UmpStatusActivity
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.sdksetting.SdkSettingContract
import com.torvolia.debug.contract.sdksetting.SdkSettingModel
import com.torvolia.debug.contract.sdksetting.SdkSettingPresenter
import com.torvolia.debug.dialog.DebugDialogManager
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class SdkSettingFragment : BaseFragment(), SdkSettingContract.View {

    /**
     * Set in initViews from the inflated layout, and stays null until then or if the layout has no
     * such id.
     */
    private var listView: ListView? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun initPresenter() {
        super.initPresenter()
        val model = SdkSettingModel()
        // 反射查找 (view, model) 两个参数的构造方法创建 presenter
        val presenter: IBasePresenter? = try {
            // Takes the first public constructor with two parameters and does not check their
            // types; reflection returns constructors in no fixed order, so another two-argument
            // constructor could be picked.
            val constructor = SdkSettingPresenter::class.java.constructors.firstOrNull {
                it.parameterTypes.size == 2
            }
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            // With no matching constructor, the null result fails the cast to the non-null
            // IBasePresenter and throws, so that case ends in the catch like any other
            // construction failure.
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.error(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            // A null presenter means loadSettings is skipped below and the list never fills; the
            // presenter is not stored in a field of this fragment.
            null
        }
        (presenter as SdkSettingPresenter?)?.loadSettings()
    }

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    /**
     * An empty list is passed to showEmptyIfNeeded and then returns before any adapter is built.
     */
    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        showEmptyIfNeeded(foldListDataList)
        if (foldListDataList.isEmpty()) {
            return
        }

        // The adapter uses the fragment view's context, so the view must exist here; a null view
        // makes the !! throw.
        val foldListViewAdapter = listView.let {
            FoldListViewAdapter(
                view?.context!!,
                it,
                foldListDataList
            )
        }

        foldListViewAdapter.setItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(v: View?, item: FoldItem?) {
                // Items without a cmpBean do nothing when clicked.
                item?.cmpBean?.let {
                    if (it.isCmpStatus()) {
                        val context = this@SdkSettingFragment.context
                        val intent = Intent(context, UmpStatusActivity::class.java)
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    } else {
                        // The dialog needs the host activity, so it is skipped while the fragment
                        // is not attached.
                        activity?.let { act ->
                            DebugDialogManager.showDialog(
                                act,
                                getStringRes(R.string.torvolia_debug_ump_not_integrate_tip)
                            )
                        }
                    }
                }
            }
        })
    }

}
