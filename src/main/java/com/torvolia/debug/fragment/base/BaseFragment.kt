package com.torvolia.debug.fragment.base

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.toShareBean

/**
 * Base of the debugger's pages. The layout is inflated, then the hooks run in this order once the
 * view exists: findViews, bindViews, initViews, initPresenter, initData, bindListeners.
 */
abstract class BaseFragment : Fragment() {

    private var foldListDataList: List<FoldListData>? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        bindViews()
        initViews()
        initPresenter()
        initData()
        bindListeners()
    }

    open fun findViews() {
    }

    open fun bindViews() {
    }

    open fun initViews() {
    }

    open fun initPresenter() {
    }

    open fun initData() {
    }

    open fun bindListeners() {
    }

    /** What the title bar's share button sends: the page's fold lists, as JSON. */
    open fun getShareBean(): DebuggerShareBean? {
        return foldListDataList?.toShareBean()
    }

    fun setFoldListDataList(list: List<FoldListData>?) {
        foldListDataList = list
    }

    fun getFoldListDataList(): List<FoldListData>? = foldListDataList

    /** Keeps the lists a page shows, for sharing. */
    fun bindFoldListData(list: List<FoldListData>) {
        setFoldListDataList(list)
    }

    /** Keeps the lists a page shows; with none, the page stays empty. */
    fun showEmptyIfNeeded(list: List<FoldListData>) {
        setFoldListDataList(list)
    }
}
