package com.torvolia.debug.view.interfaces

import com.torvolia.debug.view.bean.BaseTitleViewBean

/** A fold list's title view: given its bean, then built from it. */
interface IBaseTitleView<VB : BaseTitleViewBean> {
    fun initView()

    fun setTitleViewBean(titleViewBean: VB)
}
