/*
 * Builds the rows of the online placement debug screens. It asks DebugSdkBridge for the placement
 * config, a placement's group strategy or a placement's ad-source strategy, then turns the
 * returned DebuggerPlacementInfo JSON into FoldListData and FoldItem entries. Each load method is
 * asynchronous: it passes an IOnlinePlcCfgGetter whose success branch parses the data and calls
 * callback, and whose error branch wraps the message in DebuggerError.Error.
 * loadPlcDebugInfoWithJson writes placeStrategy and adSourceDataList back onto the given PlcData,
 * and buildPlcParams later reads placeStrategy from it. Network tips reach ad-source rows only if
 * they were saved earlier; in this class that happens in parsePlcGroups.
 */
package com.torvolia.debug.contract.onlineplc

import android.content.Context

import com.torvolia.core.debugger.api.DebuggerAdSourceInfo
import com.torvolia.core.debugger.api.DebuggerPlacementInfo
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdBidType
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.bean.adFormatOf
import com.torvolia.debug.bean.formatLabel
import com.torvolia.debug.bean.plcTypeOf
import com.torvolia.debug.manager.DebugNetworkManager
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugReflectUtils
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.removePrefixUA

import org.json.JSONArray
import org.json.JSONObject

/**
 * 在线广告位查询 - Model 层实现
 */
class OnlineAdPlcModel : OnlineAdPlcContract.Model {


    /**
     * Produces exactly two groups: app info (package name and SDK version, with app name and appId
     * in the title) and placement config (one row per ad format).
     */
    override fun loadPlcList(
        context: Context,
        callback: (List<com.torvolia.debug.bean.FoldListData>) -> Unit,
        errorCallback: (com.torvolia.debug.bean.DebuggerError.Error) -> Unit
    ) {
        // The result arrives only through one of the two getter methods below, so callback or
        // errorCallback runs whenever the bridge responds, not before this method returns.
        DebugSdkBridge.reqPlacementConfig2(context, object : IOnlinePlcCfgGetter {
            // A null info calls errorCallback with an empty message, here and in loadPlcDebugInfo
            // and loadPlcDebugInfoWithJson.
            override fun onOnlinePlcCfgCallback(info: DebuggerPlacementInfo?) {
                // 解析广告位配置
                info?.let { placementInfo ->
                    val foldListDataList = ArrayList<com.torvolia.debug.bean.FoldListData>()
                    // A null versionName becomes "" through orEmpty, and removePrefixUA runs only
                    // on a non-null value.
                    val sdkInfo = DebugSdkBridge.getSdkInfo2()

                    // 第一组：应用信息（三元素标题栏）
                    val appTitle = getStringRes(R.string.torvolia_debug_app_info)
                    // The package name is read from the given context, not from sdkInfo.
                    val appInfoDataList = listOf<com.torvolia.debug.bean.FoldItem>(
                        com.torvolia.debug.bean.FoldItem(
                            title = getStringRes(R.string.torvolia_debug_app_package_name),
                            content = DebugDeviceUtils.getPackageName(context)
                        ),
                        com.torvolia.debug.bean.FoldItem(
                            title = getStringRes(R.string.torvolia_debug_sdk_version_name),
                            content = sdkInfo.versionName?.let { it.removePrefixUA() }.orEmpty()
                        )
                    )
                    foldListDataList.add(
                        com.torvolia.debug.bean.FoldListData(
                            title = appTitle,
                            itemList = appInfoDataList,
                            type = com.torvolia.debug.bean.FoldTitleType.THREE_ELEMENT,
                            extraTitleInfo = com.torvolia.debug.bean.FoldTitleExtraInfo(
                                rightTopText = DebugDeviceUtils.getAppName(context).orEmpty(),
                                rightBottomText = sdkInfo.appId.orEmpty()
                            )
                        )
                    )

                    // 第二组：广告位配置（三元素标题栏，广告位配置标题+每种格式作为子项）
                    val plcDataList = parsePlcList(placementInfo)
                    // placeTitle is used as the group title below; this group sets no
                    // extraTitleInfo, unlike the app-info group.
                    val placeTitle = getStringRes(R.string.torvolia_debug_ol_place_config)
                    // The six formats are listed in a fixed order, so the group always has six
                    // rows. A format with no placements still gets a row, holding an empty
                    // plcDataList. Placements whose format is none of these six appear in no row.
                    val formatItems: List<kotlin.collections.List<com.torvolia.debug.bean.FoldItem>> = listOf(
                        listOf(buildFormatItem(plcDataList, AdFormat.NATIVE)),
                        listOf(buildFormatItem(plcDataList, AdFormat.BANNER)),
                        listOf(buildFormatItem(plcDataList, AdFormat.INTERSTITIAL)),
                        listOf(buildFormatItem(plcDataList, AdFormat.SPLASH)),
                        listOf(buildFormatItem(plcDataList, AdFormat.REWARD_VIDEO)),
                        listOf(buildFormatItem(plcDataList, AdFormat.MEDIA_VIDEO))
                    )
                    // Each inner list holds a single item, so flattening just yields the six
                    // FoldItems in the order listed above.
                    val placeDataList: kotlin.collections.List<com.torvolia.debug.bean.FoldItem> = formatItems.flatten()
                    foldListDataList.add(
                        com.torvolia.debug.bean.FoldListData(
                            title = placeTitle,
                            itemList = placeDataList,
                            type = com.torvolia.debug.bean.FoldTitleType.THREE_ELEMENT
                        )
                    )
                    // Runs once, after both groups have been added, so the caller always receives
                    // both groups together.
                    callback.invoke(foldListDataList)
                } ?: errorCallback.invoke(com.torvolia.debug.bean.DebuggerError.Error(""))
            }

            // A null error message becomes "", so errorCallback always receives a non-null string.
            override fun onOnlinePlcCfgError(error: String?) {
                errorCallback.invoke(com.torvolia.debug.bean.DebuggerError.Error(error ?: ""))
            }
        })
    }

    /**
     * Requests group info for plcData.id and returns a single FoldListData with two rows, AB test
     * and segment. Both rows point to the same PlcData and parsed groups and differ only in
     * isSegment.
     */
    override fun loadPlcDebugInfo(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        callback: (com.torvolia.debug.bean.FoldListData) -> Unit,
        errorCallback: (com.torvolia.debug.bean.DebuggerError.Error) -> Unit
    ) {
        // Parsing the result also saves network tips as a side effect (see parsePlcGroups), and
        // parseAdSource relies on those tips later.
        DebugSdkBridge.reqPlacementGroupInfo2(context, plcData.id, object : IOnlinePlcCfgGetter {
            override fun onOnlinePlcCfgCallback(info: DebuggerPlacementInfo?) {
                // 解析：分组策略 + 广告位下的分段
                info?.let { placementInfo ->
                    val plcGroups = parsePlcGroups(placementInfo)
                // Both items share one plcGroups list instance, so a change made through one view
                // is visible through the other.
                val items = listOf<com.torvolia.debug.bean.FoldItem>(
                    com.torvolia.debug.bean.FoldItem(
                        title = getStringRes(R.string.torvolia_debug_ol_place_ab_test),
                        viewData = com.torvolia.debug.bean.FoldItemViewData(
                            rightIconResId = R.drawable.torvolia_debug_icon_arrow
                        ),
                        type = com.torvolia.debug.bean.FoldItemType.PLACE_GROUP_INFO,
                        plcInfo = com.torvolia.debug.bean.OnlinePlcInfo.PlcViewData(
                            plcData, plcGroupDataList = plcGroups, isSegment = false
                        )
                    ),
                    com.torvolia.debug.bean.FoldItem(
                        title = getStringRes(R.string.torvolia_debug_ol_place_segment),
                        viewData = com.torvolia.debug.bean.FoldItemViewData(
                            rightIconResId = R.drawable.torvolia_debug_icon_arrow
                        ),
                        type = com.torvolia.debug.bean.FoldItemType.PLACE_GROUP_INFO,
                        plcInfo = com.torvolia.debug.bean.OnlinePlcInfo.PlcViewData(
                            plcData, plcGroupDataList = plcGroups, isSegment = true
                        )
                    )
                )
                // The title's extra info shows the placement's name on top and its id below.
                callback.invoke(
                    com.torvolia.debug.bean.FoldListData(
                        title = getStringRes(R.string.torvolia_debug_ol_place_info),
                        itemList = items,
                        type = com.torvolia.debug.bean.FoldTitleType.THREE_ELEMENT,
                        extraTitleInfo = com.torvolia.debug.bean.FoldTitleExtraInfo(
                            rightTopText = plcData.name,
                            rightBottomText = plcData.id
                        )
                    )
                )
                } ?: errorCallback.invoke(com.torvolia.debug.bean.DebuggerError.Error(""))
            }

            override fun onOnlinePlcCfgError(error: String?) {
                errorCallback.invoke(com.torvolia.debug.bean.DebuggerError.Error(error ?: ""))
            }
        })
    }

    /**
     * Sends wfJsonObj with the placement id. On success it mutates plcData (placeStrategy,
     * adSourceDataList) before it builds the two groups of rows.
     */
    override fun loadPlcDebugInfoWithJson(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        wfJsonObj: JSONObject,
        callback: (List<com.torvolia.debug.bean.FoldListData>) -> Unit,
        errorCallback: (com.torvolia.debug.bean.DebuggerError.Error) -> Unit
    ) {
        // placeStrategy is assigned on plcData even when it is null, replacing any earlier value.
        DebugSdkBridge.reqPlacementStrategy2(context, plcData.id, wfJsonObj, object : IOnlinePlcCfgGetter {
            override fun onOnlinePlcCfgCallback(info: DebuggerPlacementInfo?) {
                // 设置广告位策略，解析广告源列表
                info?.let { placementInfo ->
                    plcData.placeStrategy = placementInfo.onlinePlacementStrategy
                // The list keeps the order of the source lists read in buildAdSourceList; both
                // groups below filter it without reordering.
                val adSourceList = buildAdSourceList(plcData, placementInfo)
                // toMutableList stores a new list, so later edits to plcData.adSourceDataList do
                // not change adSourceList, which the rows below still use.
                plcData.adSourceDataList = adSourceList.toMutableList()
                // buildAdSourceList tags every source as WF, C2S or S2S, so each source lands in
                // exactly one of the two groups: bidding (C2S, S2S) or waterfall (WF).
                val result = mutableListOf<com.torvolia.debug.bean.FoldListData>()

                // 竞价
                result.add(
                    com.torvolia.debug.bean.FoldListData(
                        title = getStringRes(R.string.torvolia_debug_ol_ad_bidding),
                        itemList = buildAdSourceItems(plcData, adSourceList, listOf(com.torvolia.debug.bean.AdBidType.C2S, com.torvolia.debug.bean.AdBidType.S2S)),
                        type = com.torvolia.debug.bean.FoldTitleType.FOUR_ELEMENT,
                        extraTitleInfo = com.torvolia.debug.bean.FoldTitleExtraInfo(
                            leftBottomText = getStringRes(R.string.torvolia_debug_ol_ad_debug_switch),
                            middleText = getStringRes(R.string.torvolia_debug_ol_ad_price),
                            rightIconResId = R.drawable.torvolia_debug_icon_arrow
                        )
                    )
                )

                // 瀑布流
                result.add(
                    com.torvolia.debug.bean.FoldListData(
                        title = getStringRes(R.string.torvolia_debug_ol_ad_waterfall),
                        itemList = buildAdSourceItems(plcData, adSourceList, listOf(com.torvolia.debug.bean.AdBidType.WF)),
                        type = com.torvolia.debug.bean.FoldTitleType.FOUR_ELEMENT,
                        extraTitleInfo = com.torvolia.debug.bean.FoldTitleExtraInfo(
                            leftBottomText = getStringRes(R.string.torvolia_debug_ol_ad_debug_switch),
                            middleText = getStringRes(R.string.torvolia_debug_ol_ad_price),
                            rightIconResId = R.drawable.torvolia_debug_icon_arrow
                        )
                    )
                )

                // Called with both groups even when either one is empty.
                callback.invoke(result)
                } ?: errorCallback.invoke(com.torvolia.debug.bean.DebuggerError.Error(""))
            }

            // Like the other load methods, a null error message is passed on as "".
            override fun onOnlinePlcCfgError(error: String?) {
                errorCallback.invoke(com.torvolia.debug.bean.DebuggerError.Error(error ?: ""))
            }
        })
    }

    /**
     * Returns null when plcData is null, when its format is null, or when DebugAdProxy has no size
     * params for that format. Otherwise it returns a copy of the size params, plus the placement
     * strategy when one has been set.
     */
    override fun buildPlcParams(plcData: OnlinePlcInfo.PlcData?): Map<String, Any>? {
        // 构建从广告位发起加载广告的本地参数，附带广告位策略对象
        if (plcData == null) return null
        val format = plcData.format ?: return null
        // toMutableMap copies the proxy's map, so adding the strategy key below leaves the proxy's
        // own map unchanged.
        val params = DebugAdProxy.getAdSizeParams(format)?.toMutableMap() ?: return null
        plcData.placeStrategy?.let { strategy ->
            DebugLog.debug(
                DebugLog.ONLINE_TAG,
                "getLoadAdLocalExtra() >>> 广告位id: ${plcData.id} 广告位策略对象：$strategy"
            )
            // The strategy is stored only when loadPlcDebugInfoWithJson (or other code) has set
            // placeStrategy; before that, the map holds only size params.
            params["torvolia_debug_place_strategy_obj"] = strategy
        }
        return params
    }

    // -------- 私有工具方法 --------

    /**
     * 从 PlacementInfo 解析广告位列表
     */
    private fun parsePlcList(info: DebuggerPlacementInfo): List<OnlinePlcInfo.PlcData> {
        // When "debug_pls" is absent or is not an array, the list is empty. Missing "id" or
        // "name" become "", and missing "type" or "format" are read as 0.
        val plcList = ArrayList<OnlinePlcInfo.PlcData>()
        (info.onlinePlacementConfig as? JSONObject)?.let { config ->
            config.optJSONArray("debug_pls")?.let { arr ->
                (0 until arr.length()).forEach { i ->
                    val obj = arr.optJSONObject(i)
                    // Entries keep the array's order, and the numeric type and format are
                    // converted through plcTypeOf and adFormatOf.
                    plcList.add(OnlinePlcInfo.PlcData(
                        id = obj.optString("id"),
                        name = obj.optString("name"),
                        type = obj.optInt("type").plcTypeOf(),
                        format = obj.optInt("format").adFormatOf(),
                    ))
                }
            }
        }
        // Returns a new list on each call; an empty list here still gives six empty format rows in
        // loadPlcList.
        return plcList
    }

    /**
     * 从 PlacementInfo 解析广告位分组策略 + 分段列表
     */
    private fun parsePlcGroups(info: DebuggerPlacementInfo): List<OnlinePlcInfo.PlcGroupData> {
        // When "wfs" is absent or is not an array, the list is empty. A group without "segs"
        // gets an empty segment list.
        val plcGroups = ArrayList<OnlinePlcInfo.PlcGroupData>()
        (info.onlinePlaceGroupStrategy as? JSONObject)?.let { obj ->
            obj.optJSONArray("wfs")?.let { arr ->
                (0 until arr.length()).forEach { i ->
                    val group = arr.optJSONObject(i)
                    // A missing "t_g_id" reads as 0 and a missing "t_g_name" reads as "".
                    val groupId = group.optInt("t_g_id")
                    val groupName = group.optString("t_g_name")
                    // Segments keep their array order, except for the move of the id-0 segment
                    // below.
                    val segments = ArrayList<OnlinePlcInfo.PlcGroupSegment>()
                    group.optJSONArray("segs")?.let { segArr ->
                        (0 until segArr.length()).forEach { j ->
                            val seg = segArr.optJSONObject(j)
                            // A missing segment "id" reads as 0, so such a segment is treated as
                            // the id-0 segment that is moved first.
                            segments.add(OnlinePlcInfo.PlcGroupSegment(
                                id = seg.optInt("id"),
                                name = seg.optString("name")
                            ))
                        }
                    }
                    // 将 id 为 0 的分段移到首位
                    val defaultSeg = segments.firstOrNull { it.id == 0 }
                    // Only the first segment with id 0 is moved. For example, ids [3, 0, 5] become
                    // [0, 3, 5]. With a single segment, or with no id-0 segment, the order is
                    // unchanged.
                    if (segments.size > 1 && defaultSeg != null) {
                        segments.remove(defaultSeg)
                        segments.add(0, defaultSeg)
                    }
                    // A group is added even when it has no segments.
                    plcGroups.add(OnlinePlcInfo.PlcGroupData(groupId, groupName, segments))
                }
            }
        }
        // 保存广告平台提示信息
        (info.onlinePlaceGroupStrategy as? JSONObject)?.let { obj ->
            obj.optJSONObject("nw_tips")?.let { tips ->
                DebugNetworkManager.instance.saveTips(tips)
            }
        }
        // When "nw_tips" is absent or is not an object, saveTips is not called, so whatever
        // DebugNetworkManager held before stays in place for parseAdSource.
        return plcGroups
    }

    /**
     * 根据广告位格式构建广告位列表分组项
     */
    private fun buildFormatItem(
        plcList: List<OnlinePlcInfo.PlcData>,
        format: AdFormat
    ): com.torvolia.debug.bean.FoldItem {
        // The filter uses equality on format, so a placement whose format is null matches no
        // format row.
        return com.torvolia.debug.bean.FoldItem(
            title = format.formatLabel(),
            type = com.torvolia.debug.bean.FoldItemType.PLACE_LIST_INFO,
            viewData = com.torvolia.debug.bean.FoldItemViewData(rightIconResId = R.drawable.torvolia_debug_arrow_right),
            plcInfo = com.torvolia.debug.bean.OnlinePlcInfo.PlcViewData(
                plcDataList = plcList.filter { it.format == format }
            )
        )
    }

    /**
     * 获取设备语言
     */
    private fun getLanguage(): String {
        // The result is the key used to pick the tip text for each network inside the saved tips.
        return if (com.torvolia.debug.util.DebugDeviceUtils.isChinese()) "cn" else "en"
    }

    /**
     * 构建广告源列表（从 AdSourceInfo 解析所有网络类型并合并）
     */
    private fun buildAdSourceList(
        plcData: OnlinePlcInfo.PlcData,
        info: DebuggerPlacementInfo
    ): List<OnlinePlcInfo.AdSourceData> {
        // Waterfall lists are read first, then the bidding lists; the final order is the order of
        // the addAll calls.
        val list = ArrayList<OnlinePlcInfo.AdSourceData>()
        // This format is copied into every AdSourceData. It comes from the placement, not from the
        // JSON.
        val format = plcData.format
        (info.debuggerAdSourceInfo)?.let { sourceInfo ->
            try {
                // 从每个网络类型提取 AdSource 数组 → 解析 → 添加
                list.addAll(parseAdSourceJson(sourceInfo.normalUnitGroupListStr, AdBidType.WF, format))
                // Sources from the default list are tagged WF, the same as the normal list, and
                // are appended after it.
                list.addAll(parseAdSourceJson(sourceInfo.defaultUnitGroupListStr, AdBidType.WF, format))
                list.addAll(parseAdSourceJson(sourceInfo.c2sHeadBiddingUnitGroupListStr, AdBidType.C2S, format))
                list.addAll(parseAdSourceJson(sourceInfo.s2sHeadBiddingUnitGroupListStr, AdBidType.S2S, format))
                // The adx, directly and adxOpen lists are all tagged S2S, so they show in the
                // bidding group.
                list.addAll(parseAdSourceJson(sourceInfo.adxUnitGroupListStr, AdBidType.S2S, format))
                list.addAll(parseAdSourceJson(sourceInfo.directlyUnitGroupListStr, AdBidType.S2S, format))
                list.addAll(parseAdSourceJson(sourceInfo.adxOpenUnitGroupListStr, AdBidType.S2S, format))

                // 反射调用 SDK 方法获取动态价格广告源
                invokeStringGetter(sourceInfo, "getDynamicPriceAdSourceListStr")?.let { str ->
                    if (str.isNotEmpty()) list.addAll(parseAdSourceJson(str, AdBidType.C2S, format))
                }
                // invokeStringGetter returns "" when the method is missing or its result is not a
                // String, and the isNotEmpty check then skips parsing.
                invokeStringGetter(sourceInfo, "getC2sDynamicPriceAdSourceListStr")?.let { str ->
                    if (str.isNotEmpty()) list.addAll(parseAdSourceJson(str, AdBidType.C2S, format))
                }
                invokeStringGetter(sourceInfo, "getS2sDynamicPriceAdSourceListStr")?.let { str ->
                    if (str.isNotEmpty()) list.addAll(parseAdSourceJson(str, AdBidType.S2S, format))
                }

                // If an exception escapes anywhere in this try block, sources added before it are
                // kept and the remaining lists are skipped.
                list.addAll(parseAdSourceJson(sourceInfo.onlineUnitGroupListStr, AdBidType.WF, format))
                list.addAll(parseAdSourceJson(sourceInfo.fbInHouseHeadBiddingUnitGroupListStr, AdBidType.C2S, format))
                list.addAll(parseAdSourceJson(sourceInfo.customInHouseHeadBiddingUnitGroupListStr, AdBidType.S2S, format))
            } catch (ignored: Exception) {
            }
        }
        return list
    }

    /**
     * 解析广告源 JSON 数组
     */
    private fun parseAdSourceJson(
        json: String,
        bidType: AdBidType,
        format: AdFormat
    ): List<OnlinePlcInfo.AdSourceData> {
        // On any parse failure the method returns an empty or partial list instead of throwing.
        val list = ArrayList<OnlinePlcInfo.AdSourceData>()
        try {
            // JSONArray throws on malformed text or on text that is not an array, so such input
            // yields an empty list. Entries that are not objects are skipped by optJSONObject.
            val array = JSONArray(json)
            (0 until array.length()).forEach { i ->
                array.optJSONObject(i)?.let { obj ->
                    parseAdSource(obj, bidType, format)?.let { list.add(it) }
                }
            }
        } catch (ignored: Exception) {
        }
        return list
    }

    /**
     * 解析单个广告源JSON
     */
    private fun parseAdSource(
        obj: JSONObject,
        bidType: AdBidType,
        format: AdFormat
    ): OnlinePlcInfo.AdSourceData? {
        // Missing numeric fields read as 0 and missing names as "", so an entry is never rejected
        // for absent fields.
        val networkId = obj.optInt("nw_firm_id")
        val unitId = obj.optInt("unit_id")
        val unitName = obj.optString("unit_name")
        val networkName = obj.optString("nw_firm_name")
        // Only waterfall sources carry a price. For example, "ecpm": 1.5 gives 1.5 under WF but
        // 0.0 under C2S or S2S; a missing ecpm gives 0.0.
        val ecpmMicro = if (bidType == AdBidType.WF) obj.optDouble("ecpm", 0.0) else 0.0
        // Tips are read from shared state, so their content depends on what parsePlcGroups saved
        // last.
        val tips = DebugNetworkManager.instance.tips
        // Looks up tips[networkId][language]. For example, network 8 on a Chinese device reads
        // tips["8"]["cn"]; a missing network, missing language or null tips gives "".
        val tipsString = tips?.optJSONObject(networkId.toString())
            ?.optString(getLanguage())
            .orEmpty()

        return OnlinePlcInfo.AdSourceData(
            id = unitId,
            name = unitName,
            adBidType = bidType,
            adFormat = format,
            networkFirmId = networkId,
            networkName = networkName,
            price = ecpmMicro,
            loadTip = tipsString
        )
    }

    /**
     * 反射调用 DebuggerAdSourceInfo 的 String 返回方法
     */
    private fun invokeStringGetter(
        source: DebuggerAdSourceInfo,
        methodName: String
    ): String {
        return try {
            // The method is looked up on DebuggerAdSourceInfo and invoked on source; a non-String
            // result becomes null through as? String.
            DebugReflectUtils.invokeMethod(DebuggerAdSourceInfo::class.java, methodName, source) as? String
        } catch (e: Exception) {
            // Exceptions during reflection become null, and the outer elvis then turns any null
            // into "", so callers never receive null.
            null
        } ?: ""
    }

    /**
     * 根据竞价类型筛选广告源并转换为 FoldItem 列表
     */
    private fun buildAdSourceItems(
        plcData: OnlinePlcInfo.PlcData,
        allList: List<OnlinePlcInfo.AdSourceData>,
        bidTypes: List<AdBidType>
    ): List<com.torvolia.debug.bean.FoldItem> {
        // Items keep the order of allList, and each carries the same PlcData together with its own
        // ad source.
        return allList
            .filter { it.adBidType in bidTypes }
            .map {
                com.torvolia.debug.bean.FoldItem(
                    type = com.torvolia.debug.bean.FoldItemType.AD_SOURCE_INFO,
                    plcInfo = com.torvolia.debug.bean.OnlinePlcInfo.PlcViewData(plcData),
                    adSourceInfo = it
                )
            }
    }
}
