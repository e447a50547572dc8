/*
 * Shows basic info as fold lists and lets a long press copy an item's content. initData builds a
 * BasicInfoModel, reflectively constructs a BasicInfoPresenter from this fragment and the model,
 * and asks it to load. The presenter is expected to call updateView with the data. updateView
 * relies on bindViews having already stored the list view, and hands it to a FoldListViewAdapter
 * whose long-click listener copies to the clipboard and shows a centered toast.
 */
package com.torvolia.debug.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.basicinfo.BasicInfoContract
import com.torvolia.debug.contract.basicinfo.BasicInfoModel
import com.torvolia.debug.contract.basicinfo.BasicInfoPresenter
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import java.lang.reflect.Constructor

class BasicInfoFragment : BaseFragment(), BasicInfoContract.View {
    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_common
    }

    override fun initData() {
        super.initData()
        val model = BasicInfoModel()
        var presenter: IBasePresenter? = null
        // Create the presenter through its (view, model) constructor
        try {
            // Takes the first public constructor with exactly two parameters. If there is none,
            // constructor is null and the cast of null to IBasePresenter throws, which the catch
            // below logs.
            val constructor: Constructor<*>? =
                BasicInfoPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            // The tag is PresenterFactory's simple name, not this fragment's.
            DebugLog.debug(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: " + constructor?.name
            )
            presenter = constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            // Only the top stack frame is logged. presenter stays null, so loadData below is
            // skipped.
            DebugLog.error(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: " + e.stackTrace[0])
        }
        (presenter as BasicInfoPresenter?)?.loadData()
    }

    /**
     * Passes the data to bindFoldListData first. It then builds a new adapter over the stored
     * listView on each call, and does nothing more when the fragment has no view.
     */
    override fun updateView(foldListDataList: List<FoldListData>) {
        bindFoldListData(foldListDataList)
        view?.context?.run {
            FoldListViewAdapter(this, listView, foldListDataList).setItemClickListener(
                object : FoldItemViewClickListener {
                    // Short clicks have no effect on this screen.
                    override fun onItemClick(view: View?, data: FoldItem?) {
                    }

                    override fun onItemLongClick(view: View?, data: FoldItem?): Boolean {
                        // Items with null or empty content are not copied, and the press returns
                        // false so it stays unhandled.
                        val text = data?.content ?: ""
                        if (text.isNotEmpty()) {
                            try {
                                // The clipboard service is taken from getSdkContext(), not from
                                // the fragment's own context.
                                getSdkContext()
                                    .run {
                                        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                                            ClipData
                                                .newPlainText(
                                                    "Copied Text",
                                                    text
                                                )
                                        )
                                        // The tip is formatted with the item's title, or an empty
                                        // string when the item is null.
                                        val toast = Toast.makeText(
                                            activity.applicationContext,
                                            getStringRes(
                                                R.string.torvolia_debug_copy_text_tip,
                                                data?.title ?: ""
                                            ),
                                            Toast.LENGTH_SHORT
                                        )
                                        toast.setGravity(Gravity.CENTER, 0, 0)
                                        toast.show()
                                    }
                            } catch (e: Throwable) {
                                // Copy failures are ignored
                            }
                            // Returns true whenever the content is non-empty, even if copying
                            // threw.
                            return true
                        }
                        return false
                    }
                })
        }
    }

    /**
     * Set in bindViews; it is null until then, and the adapter receives it as is.
     */
    private var listView: ListView? = null

    override fun bindViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BasicInfoFragment {
            return BasicInfoFragment()
        }
    }
}
