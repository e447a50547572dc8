/*
 * Lazily creates one shared network service using double-checked locking. It uses the OkHttp-based
 * service and falls back to FallbackNetWorkService if that constructor throws.
 */
package com.kwai.network.core

import com.kwai.network.library.adnet.service.net.OkHttpNetWorkService

object NetWorkServiceEntrance {
    @Volatile
    private var service: NetWorkService? = null
        get() {
            if (field == null) {
                synchronized(NetWorkServiceEntrance::class.java) {
                    if (field == null) {
                        try {
                            field = OkHttpNetWorkService()
                        } catch (e: Throwable) {
                            AdLogger.error("AdNetLogger", e.message, e)
                            field = FallbackNetWorkService()
                        }
                        AdLogger.info("NetWorkServiceEntrance", "get: " + field?.javaClass?.simpleName)
                    }
                }
            }
            // A failed construction assigns the fallback instead, so after the first call the
            // returned value is never null despite the nullable type.
            return field
        }

    fun getService(): NetWorkService? {
        return service
    }
}
