/*
 * Tracks, per host type, which host from the CDN config's host list is in use, and treats the
 * list's first entry as the main host. getCurrentHost prefers the selection in currentUsingHostMap
 * over the URL's own host. updateHost changes that selection, records its list position in
 * indexMap and saves the map in the background. tryBackToMainHost probes the main host and
 * switches back when it answers.
 */
package com.kwai.network.core

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.framework.adCommon.model.config.AllianceColdConfig
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

object NetIdcManager {


    @Volatile
    var sdkInitialized = false

    var appContext: Context? = null

    /**
     * Null until isNetIdcEnabled first runs, then cached for the life of the process.
     */
    private var enableNetIdc : Boolean? = null

    private var hostCheckRunning: Boolean = false

    private val serviceMap: ConcurrentHashMap<String, HostService> by lazy {
        ConcurrentHashMap<String, HostService>()
    }

    private val currentUsingHostMap: ConcurrentHashMap<String, String> by lazy {
        ConcurrentHashMap<String, String>()
    }

    private val indexMap: ConcurrentHashMap<String, Int> by lazy {
        ConcurrentHashMap<String, Int>()
    }

    private val cdnConfigMap: ConcurrentHashMap<String, AllianceColdConfig.CdnConfigItem> by lazy {
        ConcurrentHashMap<String, AllianceColdConfig.CdnConfigItem>()
    }

    /**
     * Requires the init flag, a context, and non-empty CDN config and current-host maps.
     */
    fun isReady(): Boolean {
        return sdkInitialized && appContext != null && cdnConfigMap.isNotEmpty() && currentUsingHostMap.isNotEmpty()
    }

    fun getCurrentHost(hostType: String, originalUrl: String): String? {
        try {
            val currentHost = currentUsingHostMap[hostType]
            AdLogger.debug("NetIdcManager", "currentUsingHost Type = $hostType,originalUrl = $originalUrl, currentHost = $currentHost")
            if (!currentHost.isNullOrEmpty()) {
                return currentHost
            }

            // Without a switched host, the host parsed from the URL is used. This may be null, and
            // any exception also yields null.
            val uri = Uri.parse(originalUrl)
            return uri.host
        } catch (e: Exception) {
            AdLogger.error("NetIdcManager", "currentUsingHost error", e)
        }
        return null
    }

    fun tryBackToMainHost(hostType: String): Boolean {
        val mainHost = getMainHost(hostType)
        val usingHost = currentUsingHostMap[hostType] ?: ""
        val usingSameHost = TextUtils.equals(usingHost, mainHost)
        var pingSuccess = false
        // No probe runs when no main host is configured or when it is already in use. The
        // reachability check blocks for up to 3000 ms.
        if (mainHost.isNotEmpty() && !usingSameHost) {
            try {
                val inetAddress = InetAddress.getByName(mainHost)
                pingSuccess = inetAddress.isReachable(3000)
            } catch (e: Exception) {
                AdLogger.error("NetIdcManager", "pingHost error", e)
                pingSuccess = false
            }
            if (pingSuccess) {
                updateHost(hostType, mainHost)
                HostSwitchReporter.instance.reportSwitch(usingHost, mainHost, true, null)
            }
        }
        AdLogger.debug("NetIdcManager", "tryBack2MainHost hostType = $hostType usingHost = $usingHost mainHost = $mainHost pingSuccess = $pingSuccess")
        // True when the selection already equals the main host, including when both are empty, or
        // when the probe succeeded and the switch was made.
        return pingSuccess || usingSameHost
    }

    fun getHostIndex(hostType: String): Int {
        val cdnConfigItem = cdnConfigMap[hostType]
        val ips: List<String>? = cdnConfigItem?.hostList
        var index = 0
        val currentUsingHost = currentUsingHostMap[hostType] ?: ""
        if (!ips.isNullOrEmpty() && currentUsingHost.isNotEmpty()) {
            // A host missing from the list (-1) maps to index 0, the same index as the main host.
            val realIndex = ips.indexOf(currentUsingHost)
            index = if (realIndex > 0) realIndex else 0
        }
        return index
    }

    fun isNetIdcEnabled(): Boolean {
        if (enableNetIdc == null) {
            try {
                val switchService = ServiceManager.get(SwitchService::class.java)
                // A missing service or any error leaves the feature enabled.
                enableNetIdc = switchService?.getBoolean(SwitchKey.SWITCH_ENABLE_FEATURE_NET_IDC, true)
                        ?: true
            } catch (e: Exception) {
                AdLogger.error("NetIdcManager", "enableNetIdc error", e)
                enableNetIdc = true
            }
        }
        return enableNetIdc!!
    }

    fun getMainHost(hostType: String): String {
        val cdnConfigItem = cdnConfigMap[hostType]
        val ips: List<String>? = cdnConfigItem?.hostList
        if (ips.isNullOrEmpty()) {
            return ""
        }
        return ips[0]
    }

    fun updateHost(hostType: String, host: String) {
        currentUsingHostMap[hostType] = host
        indexMap[hostType] = getHostIndex(hostType)
        AdLogger.debug("NetIdcManager", "updateHost hostType = $hostType,index = ${indexMap[hostType]}, host = $host")
        // persist the current host selection in the background
        val hostMap = currentUsingHostMap
        AdLogger.debug("NetIdcStore", "saveCurrentUsingHost = $hostMap")
        // The shared map itself is passed to the save task, not a snapshot.
        CommonUtils.execute(SaveCurrentUsingHostTask(hostMap))
    }

}
