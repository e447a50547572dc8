/*
 * Keeps a process-wide record of the user's clicks on an ad. onFirstFrameStarted sets the time
 * base. recordClick stores each ClickInfo, with a time relative to that base, under an increasing
 * index. updateLastClickInfo then attaches an element name and extra parameters to the most recent
 * entry. Readers pull all entries or only the named ones, and on first use the object registers
 * name-based field accessors for ClickInfo.
 */
package com.kwai.network.feature.reward.model

import androidx.annotation.Keep
import com.kwai.network.core.ClickDurationAccessor
import com.kwai.network.core.ClickInfoAccessors
import com.kwai.network.core.ClickPositionRatioAccessor
import com.kwai.network.core.ClickTimeAccessor
import com.kwai.network.core.CommonUtils
import com.kwai.network.core.ExtInfoAccessor
import com.kwai.network.core.FieldAccessorRegistry
import com.kwai.network.core.Logger2
import com.kwai.network.core.LruCache
import com.kwai.network.core.PressureAccessor
import com.kwai.network.core.SizeAccessor
import com.kwai.network.core.ViewNameAccessor

object UserAdDataCenter {
    var firstFrameTimeMillis: Long = 0
    /**
     * Sequence number of the latest recorded click; it starts at 0, so before any click no cache
     * entry matches it.
     */
    var clickIndex = 0
    val clickInfoLruMap = LruCache<Int, ClickInfo>(12)
    var lastClickPosition: IntArray? = null

    init {
        // Register the ClickInfo field accessors only once.
        if (!ClickInfoAccessors.registered) {
            ClickInfoAccessors.registered = true
            FieldAccessorRegistry.register(ClickInfo::class.java, "clickTime", ClickTimeAccessor.INSTANCE)
            FieldAccessorRegistry.register(ClickInfo::class.java, "viewName", ViewNameAccessor.INSTANCE)
            FieldAccessorRegistry.register(ClickInfo::class.java, "clickPositionRatio", ClickPositionRatioAccessor.INSTANCE)
            FieldAccessorRegistry.register(ClickInfo::class.java, "clickDurationMS", ClickDurationAccessor.INSTANCE)
            FieldAccessorRegistry.register(ClickInfo::class.java, "pressure", PressureAccessor.INSTANCE)
            FieldAccessorRegistry.register(ClickInfo::class.java, "size", SizeAccessor.INSTANCE)
            FieldAccessorRegistry.register(ClickInfo::class.java, "extInfo", ExtInfoAccessor.INSTANCE)
        }
    }

    fun getClickInfos(): List<ClickInfo> {
        return clickInfoLruMap.values.toList()
    }

    fun setLastClickPosition(x: Int, y: Int) {
        lastClickPosition = intArrayOf(x, y)
    }

    /**
     * Stores the click under the next index, with its time measured from the first frame. For
     * example, a first frame at 1000 ms and a click at 3500 ms gives 2500. Before
     * onFirstFrameStarted the base is 0, so the value is absolute epoch time.
     */
    fun recordClick(clickRatio: ClickInfo) {
        clickIndex++
        clickRatio.clickTime = System.currentTimeMillis() - firstFrameTimeMillis
        clickInfoLruMap.put(clickIndex, clickRatio)
    }

    fun onFirstFrameStarted(parameters: Map<String, String?>) {
        Logger2.log("UserAdDataCenter", "onFirstFrameStarted: $parameters")

        firstFrameTimeMillis = System.currentTimeMillis()
    }

    fun getNamedClickInfos(): List<ClickInfo> {
        return getClickInfos().filter {
            if (it.viewName==null) false else true
        }
    }
    
    fun updateLastClickInfo(parameters: Map<String, String?>) {
        // A missing "element" key leaves viewName null, which drops the entry from
        // getNamedClickInfos.
        var viewName = parameters["element"]
        Logger2.log("UserAdDataCenter", "updateLastClickInfo: $viewName+$parameters")
        // Only the entry for the current index is touched, so this must follow recordClick for the
        // same click; with no such entry, nothing changes.
        val info = clickInfoLruMap.get(clickIndex)
        info?.viewName = viewName
        info?.extInfo = CommonUtils.toJson(parameters).toString()
    }

    @Keep
    class ClickInfo {
        var clickPositionRatio: DoubleArray? = null
        var viewName: String? = null
        var clickTime: Long = 0
        var clickDurationMS: Long = 0
        var extInfo: String? = null
        var pressure: Float = 0F
        var size: Float = 0F

        override fun toString(): String {
            val filedStrList = mutableListOf<String>()
            filedStrList.add("\"clickTime\":" + clickTime + ",")
            filedStrList.add("\"viewName\":" + (viewName?.let { "\"" + it + "\"" } ?: "null") +
                    ',')
            filedStrList.add("\"clickPositionRatio\":" + (clickPositionRatio?.let {
                "[" + it.joinToString(
                        ",") + "]"
            } ?: "null") + ',')
            filedStrList.add("\"clickDurationMS\":" + clickDurationMS + ",")
            filedStrList.add("\"pressure\":" + pressure + ",")
            filedStrList.add("\"size\":" + size + ",")
            filedStrList.add("\"extInfo\":" + (extInfo?.let { "\"" + it + "\"" } ?: "null"))
            // Builds JSON-like text by hand. Every entry but the last carries its own trailing
            // comma, so joining with no separator yields text such as
            // {"clickTime":2500,"viewName":"btn",...,"extInfo":null}.
            return filedStrList.joinToString("", "{", "}")
        }
    }
}
