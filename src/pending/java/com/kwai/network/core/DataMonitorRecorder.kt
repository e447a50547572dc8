/*
 * Builds an error record for monitored data and sends it as an event through the event hub's
 * reporter.
 */
package com.kwai.network.core

import com.kwai.network.library.datamonitor.bean.DataCheckRuleMap
import org.json.JSONObject

class DataMonitorRecorder(
    public final val data: Any?,
    public final val dataTypeKey: String,
    public final val callback: ((JSONObject) -> Unit)?,
) {

    public final val ruleMap: DataCheckRuleMap = DataCheckRuleManager.getRuleMap()


    public final fun onErrorDetected(eventId: String, detail: JSONObject?, dataCheckError: JSONObject) {
        val createData: JSONObject = JSONObject()
        // The callback fills the new object first, and then the detail is merged in. data_type and
        // data_error are put last, so they replace any same-named keys that came from earlier.
        callback?.invoke(createData)
        JsonUtils.merge(createData, detail)
        createData.put("data_type", dataTypeKey)
        createData.put("data_error", dataCheckError)
        AdLogger.debug("AdDataMonitor", "onErrorDetected eventId:$eventId, message:$createData")
        (EventHub.eventReporter as DefaultEventReporter).reportEvent(eventId, createData)
    }
}
