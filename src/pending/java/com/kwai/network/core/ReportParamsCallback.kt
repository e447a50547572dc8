/*
 * Matches the (JSONObject) -> Unit callback type that DataMonitorDispatcher.report accepts, and
 * adds the ad's campaign, unit, creative and source-type values to the given JSON. put replaces
 * any existing keys with these names.
 */
package com.kwai.network.core

import com.kwai.network.framework.adCommon.model.KNAdInfo
import org.json.JSONObject

class ReportParamsCallback(private val adInfo: KNAdInfo):(JSONObject) -> Unit{
    override fun invoke(jsonObject: JSONObject) {
        jsonObject.put("campaignId", adInfo.campaignId)
        jsonObject.put("unitId", adInfo.unitId)
        jsonObject.put("creativeId", adInfo.creativeId)
        jsonObject.put("sourceType", adInfo.sourceType)
    }


}
