/*
 * Buffers ad source data from any thread and hands the accumulated batch to the listener on each
 * dispatch call, which empties the buffer.
 */
package com.torvolia.debug.manager

import com.torvolia.debug.bean.OnlinePlcInfo
import java.util.Collections

internal class AdSourceInfoUpdateImpl : AdInterface.IAdSourceInfoUpdate {

    private val adSourceDataList by lazy {
        Collections.synchronizedList(mutableListOf<OnlinePlcInfo.AdSourceData>())
    }

    private var listener: AdInterface.IAdSourceInfoUpdateListener? = null

    override fun dispatch() {
        val updateSources = mutableListOf<OnlinePlcInfo.AdSourceData>()
        // Copy and clear run under the list's own lock, so an add from another thread lands in
        // this batch or the next and is not lost between the two steps.
        synchronized(adSourceDataList) {
            updateSources.addAll(adSourceDataList)
            adSourceDataList.clear()
        }
        // The listener runs outside the lock, and an empty batch is still delivered; with no
        // listener set, the batch is dropped.
        listener?.onAdSourceInfoUpdate(updateSources)
    }

    override fun addSourceData(adSourceData: OnlinePlcInfo.AdSourceData) {
        adSourceDataList.add(adSourceData)
    }

    override fun setListener(listener: AdInterface.IAdSourceInfoUpdateListener?) {
        this.listener = listener
    }

}
