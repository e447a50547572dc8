package com.torvolia.debug.bean

import android.content.Context
import com.torvolia.core.api.TUAdSourceStatusListener

/** One test ad of one format: load it, show it, ask about its ad sources. */
interface IAdOperate {
    fun isReady(): Boolean

    fun load()

    fun show(context: Context)

    /** Frees the ad; formats that hold nothing need do nothing. */
    fun release() {
    }

    fun hasValidCache(adSourceId: String): Boolean

    fun isTopAdSource(adSourceId: String): Boolean

    fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener)

    fun setAdListener(adListener: IAdListener)

    fun destroy()
}
