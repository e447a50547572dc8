/*
 * Declares two channels to the pages: impression callbacks registered and fired by ad source id,
 * and ad source data collected and then dispatched to one listener.
 */
package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.OnlinePlcInfo

/** The debugger's interfaces for passing ad impressions and ad-source updates to its pages. */
interface AdInterface {

    interface IAdImpressCallback {
        fun onAdImpressed(info: TUAdInfo?)
    }

    interface IAdImpressCallbackTransfer {
        fun addCallback(adSourceId: String, adImpressCallback: IAdImpressCallback)

        /**
         * Fires the callback registered under that ad source id.
         */
        fun notifyImpress(adSourceId: String, info: TUAdInfo?)

        fun removeCallback(adSourceId: String): Boolean

        fun clearCallbacks()
    }

    interface IAdSourceInfoUpdateListener {
        fun onAdSourceInfoUpdate(adSourceDataList: List<OnlinePlcInfo.AdSourceData>)
    }

    interface IAdSourceInfoUpdate {
        fun dispatch()

        fun addSourceData(adSourceData: OnlinePlcInfo.AdSourceData)

        fun setListener(listener: IAdSourceInfoUpdateListener?)
    }
}
