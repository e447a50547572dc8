/*
 * Routes custom SDK log events by type. Client error logs are sent at once as a single-item
 * request, while APM logs are cached and flushed through ApmReporter once enough of them build up.
 * Events with an empty type or empty data, or that ReportItem marks invalid, are dropped, and
 * other types are ignored.
 */
package com.kwai.network.core

class CustomLoggerImpl : CustomLogger {

    public override fun logCustomSdkAdEvent(type: String?, data: String?) {
        AdLogger.debug(
            "CustomLoggerImpl",
            "logCustomSdkAdEvent tryReportEvent Json:$type :$data"
        )
        if (type == null || type.isEmpty()) return

        if (data == null || data.isEmpty()) return

        val defaultGlobalItem: ReportItem = ReportItem(type, data)

        if (defaultGlobalItem.isInvalid()) {
            AdLogger.warn(
                "KwaiLogReporter",
                "reportItem not valid:" + defaultGlobalItem.type + defaultGlobalItem.payload
            )
            return
        }

        when (defaultGlobalItem.type) {
            "ad_client_error_log"    -> {

                val errorReporter: ErrorReporter = ErrorReporter()
                val cache = ErrorReporter.cache
                // At 100 entries the error cache is wiped completely rather than trimmed.
                if (cache.size() >= 100){
                    AdLogger.warn("ReErrorReport", "report 储存溢出：100")
                    cache.clear()
                }

                if (!defaultGlobalItem.isInvalid()) {
                    val request: ReportRequest = ErrorReportRequest(errorReporter, ReportUrls.ERROR_REPORT_URL, defaultGlobalItem)
                    request.items.put(defaultGlobalItem.content)
                    request.send()
                } else {
                    AdLogger.warn("ReErrorReport", "report 数据不合法")
                }
            }
            "ad_client_apm_log"      -> {
                val cache = ApmReporter.reportCache
                val size = cache.size()
                AdLogger.debug("ApmReporter", "report local cache size:" + size)

                // size is read before the add, so at 1000 the cache is cleared and then holds only
                // the new item.
                if (size >= 1000){
                    cache.clear()
                }

                cache.add(defaultGlobalItem)

                // This also uses the size from before the add, so a flush starts once the cache
                // holds ten items: a size of 9 plus this item.
                if (size >= 9){
                    ApmReporter.report("cache")
                }
            }
        }

    }
}
