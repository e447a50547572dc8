/*
 * Decides which API hosts and CDN lists the network layer uses. checkAndUpdateCdnDomainsConfig
 * parses the domain config stored in shared preferences. getCurrentCountryConfig then picks the
 * entry for the device's country, or the global entry, under the key api. Missing hosts or CDN
 * URLs are filled from built-in defaults, and a whitelist entry is added. readCurrentUsingHost
 * separately reads a stored key-to-host map, and both methods log read or parse failures instead
 * of throwing them.
 */
package com.kwai.network.core

import com.kwai.network.framework.adCommon.model.config.AllianceColdConfig
import com.kwai.network.framework.adRequest.info.DeviceInfo
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

internal object NetIdcConfigManager {
    private val defaultApiHosts = listOf(
        "api.host-one.example",
        "api.host-two.example",
        "api.host-three.example",
    )
    private val defaultCdnUrls = listOf(
        "https://cdn.hostlist.example/list.json",
    )

    fun checkAndUpdateCdnDomainsConfig(): MutableMap<String, AllianceColdConfig.CdnConfigItem> {
        val config = AllianceColdConfig.CdnDomainsConfig()
        try {
            val json = SharedPrefsUtil.getString(
                "alliance_sp_config",
                "key_alliance_sp_cdn_domains_config",
                "{}",
            )

            // Items are appended one at a time, so if parsing throws midway, the items added
            // before the failure are still passed on.
            JSONObject(json).let {
                config.version = it.optInt("version")
                config.configs = ArrayList()

                val configs = it.optJSONArray("configs")
                configs?.let {
                    for (i in 0 until configs.length()) {
                        (config.configs as ArrayList<AllianceColdConfig.CdnConfigItem>).add(
                            AllianceColdConfig.CdnConfigItem().apply {
                                parseJson(configs.optJSONObject(i))
                            },
                        )
                    }
                }
            }
        } catch (e: Exception) {
            AdLogger.error("NetIdcStore", "readIDCConfig error", e)
        }
        val configs = getCurrentCountryConfig(config)
        AdLogger.debug("NetIdcStore", "readIDCConfig = $configs")
        // This log runs before the defaults below are applied, so it shows only what came from
        // storage.
        AdLogger.info(
            "NetIdcStore",
            "checkAndUpdateCdnDomainsConfig: API hosts:${configs["api"]?.hosts} " +
                "cdn:${configs["api"]?.cdnUrls}",
        )
        if (configs["api"] == null) {
            configs["api"] = AllianceColdConfig.CdnConfigItem().apply {
                countries = mutableListOf("GLOBAL")
            }
        }
        if (configs["api"]?.hosts.isNullOrEmpty()) {
            AdLogger.info("NetIdcStore", "checkAndUpdateCdnDomainsConfig: API hosts using default config")
            configs["api"]?.hosts = arrayListOf<String>().apply {
                addAll(defaultApiHosts)
            }
        }
        if (configs["api"]?.cdnUrls.isNullOrEmpty()) {
            AdLogger.info("NetIdcStore", "checkAndUpdateCdnDomainsConfig: API cdn using default config")
            configs["api"]?.cdnUrls = arrayListOf<String>().apply {
                addAll(defaultCdnUrls)
            }
        }

        // Ensure WHITE_HOST has a configuration
        if (configs["white"]?.hosts.isNullOrEmpty()) {
            // This branch runs on every call, because getCurrentCountryConfig only ever fills the
            // api key. As a result, white always gets the built-in whitelist host and CDN list.
            AdLogger.info("NetIdcStore", "checkAndUpdateCdnDomainsConfig: WHITE_HOST hosts using default config")
            configs["white"] = AllianceColdConfig.CdnConfigItem().apply {
                countries = mutableListOf("GLOBAL")
                hosts = mutableListOf("web-beta.whitelist.example") // Default host for whitelist
                cdnUrls = mutableListOf("https://cdn.hostlist.example/list.json")
            }
        }
        // Returns the mutable map holding api and white. Nothing in this method writes it back to
        // preferences.
        return configs
    }

    /**
     * 获取当前国家的域名配置，如果没有对应国家的配置，则使用全球配置
     */
    fun getCurrentCountryConfig(
        config: AllianceColdConfig.CdnDomainsConfig?,
    ): ConcurrentHashMap<String, AllianceColdConfig.CdnConfigItem> {
        // Without geo info or a country code, the code becomes GLOBAL, so only entries that list
        // GLOBAL can match as the country entry.
        val code = DeviceInfo.create().geoInfo?.countryCode?.uppercase(Locale.getDefault()) ?: "GLOBAL"
        val configs = ConcurrentHashMap<String, AllianceColdConfig.CdnConfigItem>()
        var globalConfig: AllianceColdConfig.CdnConfigItem? = null
        // All items are scanned: a later country match with hosts replaces an earlier one, and the
        // last item listing GLOBAL becomes the fallback even if it has no hosts. Example: with
        // items US{hosts a} and GLOBAL{no hosts}, code US gives api=US and code BR gives
        // api=GLOBAL.
        config?.configs?.forEach { configItem ->
            configItem?.let { item ->
                if (item.countries?.contains(code) ?: false) {
                    if (!item.hosts.isNullOrEmpty()) {
                        configs["api"] = item
                        AdLogger.info("NetIdcStore", "getCurrentCountryConfig use $code")
                    }
                }
                if (item.countries?.contains("GLOBAL") ?: false) {
                    globalConfig = item
                }
            }
        }
        // Copied to a local val because the var is captured by the lambda above and so cannot be
        // smart-cast to non-null.
        val global = globalConfig
        if (configs.isEmpty() && global != null) {
            // 如果没有对应国家的配置，则使用全球配置
            configs["api"] = global
            AdLogger.info("NetIdcStore", "getCurrentCountryConfig use Global")
        }
        // Holds at most the single key api. It is empty when config is null, or when nothing
        // matches and no item lists GLOBAL.
        return configs
    }

    fun readCurrentUsingHost(): MutableMap<String, String> {
        var idcCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        try {
            val json = SharedPrefsUtil.getString(
                "alliance_sp_config",
                "net_idc_key_current_using",
                "",
            )
            val hashMap = HashMap<String, String>()
            try {
                JSONObject(json).apply {
                    keys().forEach {
                        // Empty values and the text null, which optString returns for a JSON null,
                        // both become empty strings. For example, {"a":"h1","b":null} maps a to h1
                        // and b to an empty string.
                        val value = optString(it, "").let {
                            if (it.isEmpty() || it == "null") "" else it
                        }
                        hashMap[it] = value
                    }
                }
            } catch (e: JSONException) {
                // 解析失败时保留已读取的条目
            }
            idcCache = ConcurrentHashMap(hashMap)
        } catch (e: Exception) {
            AdLogger.error("NetIdcStore", "readCurrentUsingHost error", e)
        }
        AdLogger.debug("NetIdcStore", "readCurrentUsingHost = $idcCache")
        return idcCache
    }
}
