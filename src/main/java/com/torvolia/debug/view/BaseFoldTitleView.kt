/*
 * A generic FrameLayout base for fold title views. It holds a BaseTitleViewBean and inflates that
 * bean's layoutRes into itself. The bean has to be set through setTitleViewBean or
 * setBaseTitleViewBean before initView is called, or initView inflates nothing.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.bean.BaseTitleViewBean
import com.torvolia.debug.view.interfaces.IBaseTitleView

abstract class BaseFoldTitleView<VB: BaseTitleViewBean> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr), IBaseTitleView<VB> {
    private var viewBean: VB? = null

    protected fun getBaseTitleViewBean(): VB? {
        return viewBean
    }

    protected fun setBaseTitleViewBean(baseTitleViewBean: VB?) {
        viewBean = baseTitleViewBean
    }

    /**
     * 设置基本布局
     */
    override fun initView() {
        DebugLog.debug(DebugLog.ONLINE_TAG, "BaseFoldTitleView.initView() >>> ${viewBean.toString()}")
        viewBean?.let {
            val layoutId = it.layoutRes
            // A layoutRes of 0 or less means there is no layout. With attachToRoot set to true,
            // the inflated children go directly into this view, so each further call to initView
            // adds another copy.
            if (layoutId > 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true)
            }
        }
    }

    /**
     * 设置基本布局数据
     */
    override fun setTitleViewBean(titleViewBean: VB) {
        viewBean = titleViewBean
    }
}
