/*
 * Models the PLC data shown in a debug pop-up window: PLCs with their ad sources, and a view state
 * whose groups and segments carry mutable isSelected flags. PlcViewData reads and changes those
 * flags, and it turns the level currently on show into DebugPopWindowData.PlaceGroupData items.
 * Its isSegment flag decides whether that level is the segments of the selected group or the
 * groups themselves. The deepCopy methods let a caller edit ad source state on a copy without
 * changing the original objects.
 */
package com.torvolia.debug.bean

sealed class OnlinePlcInfo {

    /**
     * PLC with its ad sources.
     */
    data class PlcData(
        val id: String,
        val name: String,
        val type: PlcType,
        val format: AdFormat,
        var placeStrategy: Any? = null,
        var adSourceDataList: MutableList<AdSourceData>? = null,
    ) {
        /**
         * Builds a new list of copied ad sources, so later changes to the copy's list or its
         * entries leave this instance alone; a null list stays null. placeStrategy is handed over
         * as the same reference.
         */
        fun deepCopy(): PlcData {
            return PlcData(
                id = id,
                name = name,
                type = type,
                format = format,
                placeStrategy = placeStrategy,
                adSourceDataList = adSourceDataList?.map { it.deepCopy() }?.toMutableList()
            )
        }
    }

    /**
     * View state of the PLC data and its groups.
     */
    data class PlcViewData(
        var plcData: PlcData? = null,
        val plcDataList: List<PlcData>? = null,
        val plcGroupDataList: List<PlcGroupData>? = null,
        val isSegment: Boolean = false,
    ) {

        /**
         * Id of the selected segment in the selected group, or 0.
         */
        fun getSelectedSegmentId(): Int {
            // Only the first selected group and its first selected segment count. A null list, no
            // selected group or no selected segment all give 0, which reads the same as a real id
            // of 0.
            return plcGroupDataList?.find { it.isSelected }?.segments?.find { it.isSelected }?.id ?: 0
        }

        /**
         * Id of the selected group, or 0.
         */
        fun getSelectedGroupId(): Int {
            return plcGroupDataList?.find { it.isSelected }?.tgId ?: 0
        }

        /**
         * Moves the selection to the segment or group with the given id and
         * returns whether the selection changed. A newly selected group gets
         * its first segment selected.
         */
        fun selectPlaceGroup(plcGroupData: DebugPopWindowData.PlaceGroupData): Boolean {
            var oldSelectedSegment: PlcGroupSegment? = null
            var newSelectedSegment: PlcGroupSegment? = null

            // In segment mode only the segments of the selected group are touched. If the id
            // matches no segment, the old selection is cleared and true is returned, leaving
            // nothing selected. If nothing was selected and nothing matches, both sides are null
            // and the result is false.
            if (isSegment) {
                plcGroupDataList?.find { it.isSelected }?.segments?.forEach { segment ->
                    if (segment.isSelected) {
                        segment.isSelected = false
                        oldSelectedSegment = segment
                    }
                    if (segment.id == plcGroupData.id) {
                        segment.isSelected = true
                        newSelectedSegment = segment
                    }
                }
                return oldSelectedSegment != newSelectedSegment
            }

            var oldSelectedGroup: PlcGroupData? = null
            var newSelectedGroup: PlcGroupData? = null
            plcGroupDataList?.forEach { group ->
                if (group.isSelected) {
                    group.isSelected = false
                    oldSelectedGroup = group
                }
                if (group.tgId == plcGroupData.id) {
                    group.isSelected = true
                    newSelectedGroup = group
                }
            }

            // Selecting the group that was already selected yields the same object on both sides,
            // so this is false and that group's segment choice is kept.
            val isGroupChanged = oldSelectedGroup != newSelectedGroup
            if (isGroupChanged && newSelectedGroup != null) {
                // For example, segments [a, b, c] become selected, unselected, unselected.
                newSelectedGroup?.segments?.forEachIndexed { index, segment -> segment.isSelected = index == 0 }
            }
            return isGroupChanged
        }

        /**
         * Matches the level that selectPlaceGroup works on, and the last argument records that
         * mode. In segment mode this returns null when no group is selected.
         */
        fun toPlaceGroupDataList(): List<DebugPopWindowData.PlaceGroupData>? {
            if (isSegment) {
                return plcGroupDataList?.find { it.isSelected }?.segments?.map { segment ->
                    DebugPopWindowData.PlaceGroupData(segment.id, segment.name, segment.isSelected, true)
                }
            } else {
                return plcGroupDataList?.map { group ->
                    DebugPopWindowData.PlaceGroupData(group.tgId, group.tgName, group.isSelected, false)
                }
            }
        }
    }

    data class PlcGroupData(
        val tgId: Int,
        val tgName: String,
        val segments: List<PlcGroupSegment>?,
        var isSelected: Boolean = false,
    )

    data class PlcGroupSegment(
        val id: Int,
        val name: String,
        var isSelected: Boolean = false,
    )

    /**
     * Ad source of a PLC.
     */
    data class AdSourceData(
        val id: Int,
        val name: String,
        val adBidType: AdBidType,
        val adFormat: AdFormat,
        val networkFirmId: Int,
        val networkName: String,
        var price: Double = 0.0,
        var loadStatus: AdLoadStatus = AdLoadStatus.IDLE,
        var isSelected: Boolean = true,
        var loadTip: String = "",
    ) {
        /**
         * Carries over every field into a new instance, so changing the copy's price, loadStatus,
         * isSelected or loadTip does not affect this one.
         */
        fun deepCopy(): AdSourceData {
            return AdSourceData(
                id = id,
                name = name,
                adBidType = adBidType,
                adFormat = adFormat,
                networkFirmId = networkFirmId,
                networkName = networkName,
                price = price,
                loadStatus = loadStatus,
                isSelected = isSelected,
                loadTip = loadTip
            )
        }
    }
}
