/*
 * Public singleton facade that forwards ad source updates to an AdSourceInfoUpdateImpl and
 * impression callbacks to an AdImpressCallbackTransfer, so all callers in the process share one
 * buffer and one callback map. Each backing instance is built the first time one of its own
 * methods is called.
 */
package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.OnlinePlcInfo

object DebuggerAdHelper : AdInterface.IAdSourceInfoUpdate, AdInterface.IAdImpressCallbackTransfer {

    private val sourceUpdateLazy = lazy<AdInterface.IAdSourceInfoUpdate> { AdSourceInfoUpdateImpl() }
    private val impressTransferLazy = lazy<AdInterface.IAdImpressCallbackTransfer> { AdImpressCallbackTransfer() }

    private val sourceUpdate by sourceUpdateLazy
    private val impressTransfer by impressTransferLazy

    /**
     * Data added here waits until dispatch, which hands it to the listener set through
     * setListener.
     */
    override fun addSourceData(adSourceData: OnlinePlcInfo.AdSourceData) {
        sourceUpdate.addSourceData(adSourceData)
    }

    override fun dispatch() {
        sourceUpdate.dispatch()
    }

    override fun setListener(listener: AdInterface.IAdSourceInfoUpdateListener?) {
        sourceUpdate.setListener(listener)
    }

    override fun addCallback(adSourceId: String, adImpressCallback: AdInterface.IAdImpressCallback) {
        impressTransfer.addCallback(adSourceId, adImpressCallback)
    }

    /**
     * Only the callback most recently added for adSourceId is notified.
     */
    override fun notifyImpress(adSourceId: String, info: TUAdInfo?) {
        impressTransfer.notifyImpress(adSourceId, info)
    }

    override fun removeCallback(adSourceId: String): Boolean {
        // Always true, since the backing transfer returns true whether or not a callback was
        // registered.
        return impressTransfer.removeCallback(adSourceId)
    }

    override fun clearCallbacks() {
        impressTransfer.clearCallbacks()
    }

}
