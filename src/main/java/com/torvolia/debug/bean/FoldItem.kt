/*
 * Holds one row of a foldable debugger list: a title and content pair, tagged with a FoldItemType,
 * plus optional network, consent, placement and ad source details.
 */
package com.torvolia.debug.bean

/**
 * isInDebuggerMode and adSourceInfo are var, so they can change after construction, and as data
 * class properties they take part in equals and hashCode.
 */
data class FoldItem(
    val title: String = "",
    val content: String = "",
    val type: FoldItemType = FoldItemType.BASIC_INFO,
    val networkStatus: MediatedInfo.NetworkStatus? = null,
    val debuggerInfo: MediatedInfo.NetworkDebuggerInfo? = null,
    var isInDebuggerMode: Boolean = false,
    val viewData: FoldItemViewData? = null,
    val cmpBean: UmpData.CMPBean? = null,
    val plcInfo: OnlinePlcInfo.PlcViewData? = null,
    var adSourceInfo: OnlinePlcInfo.AdSourceData? = null
) {

    // 0 when no ad source is attached
    fun getAdSourceType(): Int {
        // Reads debuggerInfo, not adSourceInfo, so a null debuggerInfo yields 0 even when
        // adSourceInfo is set.
        return debuggerInfo?.adSourceType ?: 0
    }
}
