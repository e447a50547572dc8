/*
 * For each call, builds a DataMonitorRecorder from the message and data type, looks up that type's
 * sampling rule, and, if the call is sampled in, runs a DataMonitorTask with the recorder, shared
 * params and rule through CommonUtils.execute.
 */
package com.kwai.network.core

import org.json.JSONObject

class DataMonitorDispatcher:DataMonitor{

    override fun report(
        message:Any?,
        dataTypeKey:String,
        callback:((JSONObject) -> Unit)?
    ) {
        val recorder = DataMonitorRecorder(message, dataTypeKey, callback)
        val rule = recorder.ruleMap.rules?.get(recorder.dataTypeKey)
        val params = recorder.ruleMap.params
        // A missing rules map and a data type with no entry both land here, so nothing is
        // recorded.
        if (rule == null) {
            AdLogger.debug("AdDataMonitor", "unknown dataType")
            return
        }
        // With sampleRate 0.1, about one call in ten is submitted.
        if (RandomHolder.random.nextFloat() <= rule.sampleRate) {
            // 创建并提交 DataMonitorTask
            CommonUtils.execute(DataMonitorTask(recorder, params, rule))
        } else {
            AdLogger.debug(
                "AdDataMonitor",
                "${recorder.dataTypeKey} not hit data monitor"
            )
        }
    }
}
