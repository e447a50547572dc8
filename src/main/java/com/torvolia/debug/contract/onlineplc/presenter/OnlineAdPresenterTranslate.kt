/*
 * Holds a single process-wide status callback. setCallback replaces it or clears it with null, and
 * notifyStatus forwards to it, doing nothing when none is set.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.AdLoadStatus

object OnlineAdPresenterTranslate {
    private var callback: ((TUAdInfo?, AdLoadStatus) -> Unit)? = null

    fun setCallback(callback: ((TUAdInfo?, AdLoadStatus) -> Unit)?) {
        this.callback = callback
    }

    fun notifyStatus(info: TUAdInfo?, loadStatus: AdLoadStatus) {
        callback?.invoke(info, loadStatus)
    }
}
