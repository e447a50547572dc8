/*
 * Process-wide singleton for switch configuration. refreshFromNetwork schedules sendRequest after
 * a delay, and the network response goes to update. update then writes per-biz switch values and
 * the whole and CDN configs to shared preferences in two background tasks. switchItemMap is an
 * in-memory lookup that is filled only by updateCacheMap and never by update.
 */
package com.kwai.network.core

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.library.switchconfig.model.AllianceSwitchModel
import org.json.JSONArray
import org.json.JSONObject

object SwitchConfigManager {

    private const val TAG = "AllianceSwitchConfigManager"

    /**
     * Keyed by SwitchItemModel.key, so a later item with the same key replaces the earlier one.
     * Entries are never removed.
     */
    val switchItemMap = HashMap<String, AllianceSwitchModel.SwitchItemModel?>()

    private fun saveConfigToSp(allianceSwitchModel: AllianceSwitchModel?) {
        AdLogger.debug(TAG, "writeConfigToSP")
        // A null model or null config writes nothing, including the CDN config.
        if (allianceSwitchModel?.config == null) {
            AdLogger.debug(TAG, "allianceSwitchModel.config is empty")
            return
        }
        val config = allianceSwitchModel.config
        try {
            // wholeconfig相关
            AdLogger.debug(TAG, "NetIdcStore saveWholeConfig :" + config!!.toJson().toString())
            SharedPrefsUtil.putString("alliance_sp_config", "key_alliance_sp_config", config.toJson().toString())
            AdLogger.debug(TAG, "NetIdcStore saveWholeConfig success")
        } catch (e: Exception) {
            // A failed whole-config write still continues to the CDN step.
            AdLogger.error(TAG, "NetIdcStore saveWholeConfig error", e)
        }

        // cdn config
        val cdnDomainsConfig = config?.cdn_domains_config
        // Null or empty CDN items skip the CDN write, leaving that key's stored value untouched.
        if (cdnDomainsConfig?.items == null || cdnDomainsConfig.items.isEmpty()) {
            AdLogger.debug(TAG, "NetIdcStore updateCdnDomainsConfig cdnDomainsConfig is empty")
            return
        }
        try {
            AdLogger.debug(TAG, "NetIdcStore updateCdnDomainsConfig :" + cdnDomainsConfig.toJson().toString())
            SharedPrefsUtil.putString("alliance_sp_config", "key_alliance_sp_cdn_domains_config", cdnDomainsConfig.toJson().toString())
            AdLogger.debug(TAG, "NetIdcStore updateCdnDomainsConfig success")
        } catch (e: Exception) {
            AdLogger.error(TAG, "NetIdcStore updateCdnDomainsConfig error", e)
        }
    }

    fun updateCacheMap(itemWrap: AllianceSwitchModel.SwitchItemWrap?) {
        // A null wrap or null values list is a no-op, and existing entries are kept.
        if (itemWrap == null || itemWrap.values == null) {
            return
        }
        try {
            AdLogger.debug(TAG, "updateCacheMap")
            for (switchItemModel in itemWrap.values!!) {
                // A null item throws NullPointerException, which is caught below. For values [a,
                // null, b], a is stored and b is not.
                switchItemMap[switchItemModel!!.key] = switchItemModel
            }
        } catch (e: Exception) {
            AdLogger.error(TAG, "updateCacheMap error", e)
        }
    }

    fun saveConfigAsync(allianceSwitchModel: AllianceSwitchModel?) {
        // The model is read later on the async task, not on the caller's thread.
        CommonUtils.runAsync(Runnable {
            // 保存到sp
            saveConfigToSp(allianceSwitchModel)
        })
    }

    fun writeSwitchToSp(model: AllianceSwitchModel?) {
        CommonUtils.runAsync(Runnable {
            AdLogger.debug(TAG, "writeSwitchToSP")
            try {
                if (model == null || model.itemWraps == null) {
                    AdLogger.debug(TAG, "allianceSwitchModel is empty")
                    // This return exits only the Runnable.
                    return@Runnable
                }
                val bizList: MutableList<String?> = ArrayList()
                for (itemWrap in model.itemWraps!!) {
                    // A wrap with a null or empty biz is skipped and left out of the biz index.
                    if (itemWrap == null || TextUtils.isEmpty(itemWrap.biz)) {
                        AdLogger.warn(TAG, "saveAll: itemWrap为空，或者biz为空")
                        continue
                    }
                    val wrapObject = JSONObject()
                    if (itemWrap.biz != null && itemWrap.biz != "") {
                        CommonUtils.putString(wrapObject, "biz", itemWrap.biz)
                    }
                    CommonUtils.put(wrapObject, "values", itemWrap.values)
                    val switchStr = wrapObject.toString()
                    bizList.add(itemWrap.biz)
                    // Each biz's JSON is stored under the biz name as its key. For duplicate bizs
                    // ["x","x"], the second value wins and the index lists "x" twice.
                    SharedPrefsUtil.putString("alliance_sp_switch", itemWrap.biz, switchStr)
                }
                val jArray = JSONArray()
                for (biz in bizList) {
                    jArray.put(biz)
                }
                // The index is written after all per-biz entries. An exception partway through
                // leaves the earlier entries written and the index unchanged.
                SharedPrefsUtil.putString("alliance_sp_switch", "key_alliance_sp_switch_biz", jArray.toString())
            } catch (e: Exception) {
                AdLogger.error(TAG, "writeSwitchToSP error", e)
            }
        })
    }

    private fun sendRequest() {
        val requestFactory = SwitchRequestFactory()
        val requestCallback: RequestCallback<AllianceSwitchModel> = object : RequestCallback<AllianceSwitchModel> {
            override fun onResponse(result: AllianceSwitchModel) {
                update(result)
            }
        }
        AdLogger.debug("SwitchDataFetcher", "sendRequest")
        val request = requestFactory.create()
        val networkService = ServiceManager.get(NetworkService::class.java)
        // Without a registered NetworkService, no request is sent and nothing is logged.
        networkService?.execute(request, ResponseCallbackWrapper<Any, AllianceSwitchModel>(requestCallback, AllianceSwitchModel::class.java))
    }

    /**
     * The lock covers only the queuing of the two tasks. The writes run later inside runAsync,
     * outside this lock, and this method does not order them against each other.
     */
    @Synchronized
    @WorkerThread
    fun update(model: AllianceSwitchModel?) {
        writeSwitchToSp(model)
        saveConfigAsync(model)
    }

    fun refreshFromNetwork() {
        AdLogger.debug(TAG, "refreshFromNetWork")
        val runnable = Runnable { sendRequest() }
        val switchService: SwitchService? = ServiceManager.get(SwitchService::class.java)
        // Falls back to 5000 ms when SwitchService is missing or returns null. For example, a
        // configured value of 10000 delays the request by 10 s.
        val delayTime = switchService?.getLong(SwitchKey.SWITCH_UPDATE_DELAY_TIME, 5000L)
        AdLogger.debug("SwitchKeyHelper", "getSwitchUpdateDelayTime:$delayTime")
        val realDelay: Long = delayTime ?: 5000L
        val scheduler: Scheduler? = ServiceManager.get(Scheduler::class.java)
        // Without a Scheduler, the refresh is silently skipped.
        scheduler?.postDelayed(runnable, realDelay)
    }
}
