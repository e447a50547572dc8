/*
 * Lists online ad placements as a foldable list and passes a chosen placement to the base class.
 * initPresenter builds an OnlineAdPlcPresenter by reflection around a new OnlineAdPlcModel, keeps
 * it, and right away asks it to open the placement list with the fragment's context. The presenter
 * answers through showFoldList on success or showError on failure. Both callbacks use views that
 * initViews looks up, so results that arrive before that find them null. Clicks on placement rows
 * are filtered by ad format before being handed on.
 */
package com.torvolia.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import com.torvolia.debug.view.loadstatus.LoadFailedView

class OnlinePlcCfgFragment : BaseOnlinePlcFragment(), OnlineAdPlcContract.View {

    companion object {
        /**
         * Returns the framework android.app.Fragment type.
         */
        fun newInstance(): Fragment = OnlinePlcCfgFragment()
    }

    /**
     * Kept from initPresenter and stays null if reflective creation failed.
     */
    private var presenter: OnlineAdPlcPresenter? = null

    private var listView: ListView? = null
    private var loadFailedView: LoadFailedView? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun initPresenter() {
        val model = OnlineAdPlcModel()
        // 反射查找 (view, model) 两个参数的构造方法创建 presenter
        val createdPresenter: IBasePresenter? = try {
            // Same lookup as the settings fragment: the first public two-parameter constructor,
            // with no check on parameter types.
            val constructor = OnlineAdPlcPresenter::class.java.constructors.firstOrNull {
                it.parameterTypes.size == 2
            }
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            // If no constructor matches, the cast of null to the non-null IBasePresenter throws
            // and is caught, so the result is null.
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.error(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        }
        // apply returns the presenter itself, so storing it and calling openPlcList happen in one
        // step; a null presenter leaves the field null and loads nothing.
        this.presenter = (createdPresenter as OnlineAdPlcPresenter?)?.apply {
            this.openPlcList(this@OnlinePlcCfgFragment.context)
        }
    }

    override fun initViews() {
        this.listView = view?.findViewById(R.id.torvolia_debug_list_view)
        // This is where showError writes its tip; if the layout has no such view, errors are only
        // logged.
        this.loadFailedView = view?.findViewById(R.id.torvolia_debug_view_load_failed)
    }

    override fun onDestroyView() {
        this.presenter?.start()
        super.onDestroyView()
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        // Results that arrive after the fragment is detached are dropped and build no adapter.
        if (isDetached) {
            return
        }

        // Each call builds a new adapter from the list view and the full data.
        val foldListViewAdapter = listView.let {
            FoldListViewAdapter(
                context,
                it,
                foldListDataList
            )
        }

        foldListViewAdapter.setItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(v: View?, item: FoldItem?) {
                // Only PLACE_LIST_INFO rows react; null items and other types are ignored.
                if (item?.type == FoldItemType.PLACE_LIST_INFO) {
                    if (item.plcInfo?.plcData?.format == AdFormat.MEDIA_VIDEO) {
                        // 不支持视频广告格式
                        DebugToastUtil.showToast(getStringRes(R.string.torvolia_debug_ol_place_format_unsupport))
                    } else {
                        // Formats other than MEDIA_VIDEO go to handleItemClick with the fixed
                        // first argument 2 and the clicked item.
                        handleItemClick(2, item)
                    }
                }
            }
        })
    }

    /**
     * A null error or message fills the format slot with an empty string, so the tip is still set.
     * For example, a message "timeout" is placed into torvolia_debug_load_failed_msg.
     */
    override fun showError(error: DebuggerError.Error?) {
        DebugLog.debug(DebugLog.ONLINE_TAG, "onLoadDataError() >>> 线上广告位加载失败：${error?.getErrorMsg()}")
        this.loadFailedView?.setErrorTip(
            getStringRes(
                R.string.torvolia_debug_load_failed_msg,
                error?.getErrorMsg().orEmpty()
            )
        )
    }

}
