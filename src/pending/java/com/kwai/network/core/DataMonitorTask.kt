/*
 * Runnable that checks the recorder's data against a checkpoint rule map and reports any errors it
 * finds through the recorder's onErrorDetected.
 */
package com.kwai.network.core

import android.util.Log
import com.kwai.network.library.datamonitor.bean.CheckPointRuleMap
import java.util.HashMap
import org.json.JSONObject

class DataMonitorTask(
    public final val recorder: DataMonitorRecorder,
    public final val params: HashMap<String?, Any?>,
    public final val ruleMap: CheckPointRuleMap,
) : Runnable {

    public override fun run() {
        try {
            AdLogger.debug("AdDataMonitor",
                "result:" + ConditionDataParser(recorder::onErrorDetected, params)
                    .parseDataObjects(recorder.data, ruleMap)
            )
        } catch (throwable: Throwable) {
            val stackTraceString = JSONObject().apply {
                put("exception", throwable.toString())
                put("stack_trace", Log.getStackTraceString(throwable))
            }
            recorder.onErrorDetected("catch_exception", null, stackTraceString)
        }

    }
}
