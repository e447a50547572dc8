/*
 * Gives ad operations one stored listener, which is set publicly through setAdListener and read or
 * replaced by subclasses, plus an empty destroy.
 */
package com.torvolia.debug.bean

abstract class BaseAdOperate : IAdOperate {
    private var listener: IAdListener? = null

    protected fun updateListener(listener: IAdListener?) {
        this.listener = listener
    }

    protected fun getListener(): IAdListener? {
        return this.listener
    }

    override fun setAdListener(adListener: IAdListener) {
        listener = adListener
    }

    override fun destroy() {

    }
}
