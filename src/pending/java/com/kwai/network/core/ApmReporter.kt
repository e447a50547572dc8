/*
 * Uploads cached APM report items in batches of up to ten, and the reporting flag lets only one
 * upload run at a time. On success it deletes the sent items by id, clears the flag, and starts
 * another batch if ten or more items are still cached. On failure it only clears the flag, so the
 * items stay cached for a later call to retry.
 */
package com.kwai.network.core

object ApmReporter {
    @Volatile
    var reporting: Boolean = false

    public val reportCache: ActionStore<ReportItem> = ReportActionDBManager.getInstance()


    public fun report(type: String) {
        AdLogger.debug("ApmReporter", " $type 触发report 开始上报")

        // The check and the set of reporting share one lock, so two concurrent callers cannot both
        // start an upload.
        synchronized(this) {
            if (reporting){
                AdLogger.debug("ApmReporter", "report 正在上报中，不重复上报")
                return
            }

            reporting = true
        }

        val list: List<ReportItem>? = reportCache.queryActions(10);
        if (list == null || list.isEmpty()) {
            AdLogger.warn("ApmReporter", "report 数据为空")
            reporting = false
            return
        }
        val  event = object : ReportRequest(ReportUrls.APM_REPORT_URL) {

            public override fun onFailure(code: Int, msg: String) {
                reporting = false
            }


            public override fun onSuccess() {
                // Remove the reported items from the local cache by id
                val array =
                    if (list == null || list.isEmpty()) null else ArrayList<String>().apply {
                        list.forEach {
                            add(it.id)
                        }
                    }

                reportCache.deleteActions(array)
                reporting = false
                val cacheSize = reportCache.size()
                AdLogger.debug("ApmReporter", "report 上报成功，本地缓存" + cacheSize)
                if (cacheSize >= 10) {
                    report("netWork")
                }
            }

        }

        event.sendItems(list)

    }
}
