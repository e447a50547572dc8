/*
 * Routes ad impression events to a listener registered per ad source id; callers register with
 * addCallback, fire with notifyImpress, and unregister one id or all.
 */
package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo

internal class AdImpressCallbackTransfer : AdInterface.IAdImpressCallbackTransfer {


    private val callbackMap by lazy { mutableMapOf<String, AdInterface.IAdImpressCallback>() }

    override fun addCallback(adSourceId: String, adImpressCallback: AdInterface.IAdImpressCallback) {
        // Each id holds one callback, so adding again for the same id replaces the earlier one.
        callbackMap[adSourceId] = adImpressCallback
    }

    override fun notifyImpress(adSourceId: String, info: TUAdInfo?) {
        callbackMap[adSourceId]?.onAdImpressed(info)
    }

    override fun removeCallback(adSourceId: String): Boolean {
        // Returns true whether or not the id was registered.
        callbackMap.remove(adSourceId)
        return true
    }

    override fun clearCallbacks() {
        callbackMap.clear()
    }

}
