/*
 * Assembles the basic-info debug page as five titled fold lists: app and SDK details, device
 * identifiers, device model, system settings and network. getPages builds the lists at once from
 * lazily created device and SDK snapshots. It also starts a background task that registers SDK
 * bridge callbacks, rebuilds all five lists and posts them to the update callback. Those callbacks
 * write identifiers, app ID and init status into the same snapshot objects. Most items fall back
 * to an empty string when their field is null.
 */
package com.torvolia.debug.contract.basicinfo

import android.os.Build
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.bean.BasicInfo
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.removePrefixUA
import java.util.Locale
import java.util.TimeZone

/**
 * The only state is the two lazy snapshots, so repeated getPages calls on one instance reuse them
 * and may show values written by earlier background runs.
 */
class BasicInfoModel: BasicInfoContract.Model {

    /**
     * Kotlin's default lazy mode is synchronized, so the caller thread and the background task
     * share one Device object, whichever touches it first.
     */
    private val deviceInfo by lazy { buildDeviceInfo() }
    /**
     * Shared the same way as deviceInfo; appId and initStatus are written into it later by the SDK
     * info callback.
     */
    private val sdkInfo by lazy { buildSdkInfo() }

    /**
     * Package name, version name and version code are read fresh on each call through
     * buildAppInfo, while the SDK fields come from the shared sdkInfo snapshot.
     */
    private fun buildAppARFoldList(): FoldListData {
        val app = buildAppInfo()
        val list = mutableListOf<FoldItem>()

        // 应用包名
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_app_package_name),
                content = app.packageName?: ""
            )
        )

        // 应用版本名称
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_app_version_name),
                content = app.versionName?: ""
            )
        )

        // 应用版本码
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_app_version_code),
                content = app.versionCode.toString()
            )
        )

        // SDK 版本号
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_sdk_version_name),
                content = sdkInfo.sdkVersion.removePrefixUA()
            )
        )

        // 调试组件版本号
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_debugger_lib_version_name),
                content = sdkInfo.debuggerPluginVersion?: ""
            )
        )

        // 应用 ID
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_sdk_app_id),
                content = sdkInfo.appId?: ""
            )
        )

        // 调试密钥
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_sdk_debug_key),
                content = sdkInfo.debugKey?: ""
            )
        )

        // 初始化状态
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_sdk_init_status),
                content = when {
                    // The initialisation flag selects both the yes/no text and its colour: black
                    // when initialised, the framework's light red otherwise.
                    sdkInfo.isInitialized -> getStringRes(R.string.torvolia_debug_yes)
                    else -> getStringRes(R.string.torvolia_debug_no)
                },
                viewData = FoldItemViewData(contentColorInt = when {
                    sdkInfo.isInitialized -> android.R.color.black
                    else -> android.R.color.holo_red_light
                })
            )
        )

        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_app_info),
            itemList = list
        )
    }

    /**
     * buildDeviceInfo sets every identifier here to an empty string, and only the device-info
     * callback in getBasicInfoFoldListInThread overwrites them, so values appear only after it has
     * run.
     */
    private fun buildDeviceIdARFoldList(): FoldListData {
        val list = mutableListOf<FoldItem>()

        // Google Advertising ID
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_gaid),
                content = deviceInfo.gaid?: ""
            )
        )

        // oaid
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_oaid),
                content = deviceInfo.oaid?: ""
            )
        )

        // android id
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_android_id),
                content = deviceInfo.androidId?: ""
            )
        )

        // IMEI
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_imei),
                content = deviceInfo.imei?: ""
            )
        )

        // MAC
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_mac),
                content = deviceInfo.mac?: ""
            )
        )

        // UPID
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_upid),
                content = deviceInfo.upId?: ""
            )
        )

        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_id),
            itemList = list
        )
    }

    /**
     * Brand and model come from Build constants captured when deviceInfo was created; neither
     * bridge callback touches them.
     */
    private fun buildDeviceFoldList(): FoldListData {
        val list = mutableListOf<FoldItem>()

        // Brand
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_brand),
                content = deviceInfo.brand?: ""
            )
        )

        // Model
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_model),
                content = deviceInfo.module?: ""
            )
        )

        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_info),
            itemList = list
        )
    }

    /**
     * Network type and IP address are read once when deviceInfo is created and are not refreshed,
     * while MNC and MCC are filled by the device-info callback.
     */
    private fun buildNetFoldList(): FoldListData {
        val list = mutableListOf<FoldItem>()

        // 网络类型
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_net_type),
                content = deviceInfo.netType?: ""
            )
        )

        // 网络IP
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_net_ip_address),
                content = deviceInfo.ipAddress?: ""
            )
        )

        // 网络运营商号码
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_net_mnc),
                content = deviceInfo.mnc?: ""
            )
        )

        // 移动国家代码
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_net_mcc),
                content = deviceInfo.mcc?: ""
            )
        )

        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_net_info),
            itemList = list
        )
    }

    /**
     * The version name is shown after a literal "Android " prefix, and the time zone is the
     * default zone ID, for example Europe/Berlin.
     */
    private fun buildSysFoldList(): FoldListData {
        val list = mutableListOf<FoldItem>()

        // 系统版本
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_sys_version_name),
                content = "Android ${deviceInfo.versionName}"
            )
        )

        // SDK API 版本号
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_sys_version),
                content = deviceInfo.versionCode?: ""
            )
        )

        // 系统语言
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_sys_language),
                content = deviceInfo.language?: ""
            )
        )

        // 时区
        list.add(
            FoldItem(
                title = getStringRes(R.string.torvolia_debug_device_sys_time_zone),
                content = deviceInfo.timeZone?: ""
            )
        )

        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_device_sys_info),
            itemList = list
        )

    }

    /**
     * Not cached: each call queries package name, version name and version code again through
     * DebugDeviceUtils with the SDK context.
     */
    private fun buildAppInfo() = BasicInfo.App(
        packageName = DebugDeviceUtils.getPackageName(getSdkContext()),
        versionName = DebugDeviceUtils.getVersionName(getSdkContext()),
        versionCode = DebugDeviceUtils.getVersionCode(getSdkContext())
    )

    /**
     * The eight identifier fields start empty; the rest are read once from Build, the default
     * Locale and TimeZone, and DebugDeviceUtils when the lazy value is first used.
     */
    private fun buildDeviceInfo() = BasicInfo.Device(
        gaid = "", mnc = "", mcc = "", imei = "", oaid = "", androidId = "", upId = "", mac = "",
        brand = Build.BRAND,
        module = Build.MODEL,
        versionName = Build.VERSION.RELEASE,
        versionCode = Build.VERSION.SDK_INT.toString(),
        language = Locale.getDefault().language,
        timeZone = TimeZone.getDefault().id,
        netType = DebugDeviceUtils.getNetworkType(getSdkContext()),
        ipAddress = DebugDeviceUtils.getIpAddress()
    )

    /**
     * The debugger plugin version is a fixed literal; sdkVersion comes from TUSDK and passes
     * through removePrefixUA when displayed.
     */
    private fun buildSdkInfo(): BasicInfo.Sdk {
        return BasicInfo.Sdk(
            debuggerPluginVersion = "1.1.2",
            sdkVersion = TUSDK.getSDKVersionName(),
            debugKey = DebugSdkBridge.getDebugKey()
        )
    }

    /**
     * Registers both bridge callbacks first, then rebuilds the five lists and hands them back
     * through postToMain, giving the caller a second set of pages alongside the one getPages
     * returns.
     */
    private fun getBasicInfoFoldListInThread(callback: (List<FoldListData>) -> Unit) {
        DebugTaskManager.runTask {
            // The lambda mutates the shared deviceInfo, so any list built after it fires, here or
            // in a later getPages call, shows the fetched identifiers. Whether it has fired before
            // the rebuild below depends on the bridge.
            DebugSdkBridge.setDeviceInfoGetter2 { info ->

                deviceInfo.apply {
                    gaid = DebugDeviceUtils.getGaid(info)
                    mnc = DebugDeviceUtils.getMnc(info)
                    mcc = DebugDeviceUtils.getMcc(info)
                    imei = DebugDeviceUtils.getImei(info)
                    oaid = DebugDeviceUtils.getOaid(info)
                    androidId = DebugDeviceUtils.getAndroidId(info)
                    upId = DebugDeviceUtils.getUpId(info)
                    mac = DebugDeviceUtils.getMac(info)
                }
            }

            // 设置 SDK 信息回调
            DebugSdkBridge.setSdkInfoGetter2 { sdkData -> // Got callback from onSdkInfoCallback()

                sdkData?.let { info ->
                    sdkInfo.apply {
                        // A null app ID becomes an empty string, and a null sdkData leaves sdkInfo
                        // unchanged.
                        appId = info.appId ?: ""
                        initStatus = if (info.isInitSdk) 1 else 0
                    }
                }
            }

            // Same order as the lists returned by getPages, so the refreshed pages line up one to
            // one with the first set.
            val list = listOf(
                buildAppARFoldList(),
                buildDeviceIdARFoldList(),
                buildDeviceFoldList(),
                buildSysFoldList(),
                buildNetFoldList()
            )

            // The callback runs through DebugTaskManager.postToMain rather than inside the task,
            // so receivers such as the view update run there.
            DebugTaskManager.postToMain { callback(list) }
        }
    }


    /**
     * The background refresh is started before the immediate lists are built, and those lists use
     * whatever the snapshots hold at that moment; updateCallback receives the refreshed lists
     * separately.
     */
    override fun getPages(updateCallback: (List<FoldListData>) -> Unit): List<FoldListData> {
        getBasicInfoFoldListInThread(updateCallback)
        return listOf(
            buildAppARFoldList(),
            buildDeviceIdARFoldList(),
            buildDeviceFoldList(),
            buildSysFoldList(),
            buildNetFoldList()
        )
    }
}
