/*
 * Sideload callback that, on success, sets success to 1 in the shared message and reports it as a
 * finish event on the neo channel.
 */
package com.kwai.network.core

import org.json.JSONObject

class SideloadSuccessCallback(
    collector: NeoKwaiCollector,
    @JvmField val cacheReportPair: Map.Entry<*, *>,
    @JvmField val message: JSONObject
) :
    NeoKwaiCollector.SideloadCallback {
    override fun onSuccess() {
        // The key is cast to String, and any other key type throws here.
        AdLogger.debug("Neo-KwaiCollector", "sideload success: ${cacheReportPair.key as String}")
        CommonUtils.put(message, "success", 1)
        (EventHub.neoChannel as EventChannel).report("ad_neo_dsl_load_finish", message)
    }

}
