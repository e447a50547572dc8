/*
 * Builds the two fold sections of the SDK settings screen, privacy first and then permissions,
 * each as a FoldListData of FoldItem rows. Privacy rows read a lazily built privacy config. On
 * first use, that config registers a callback with DebugSdkBridge, and the callback fills in the
 * config's denied-upload list. Permission rows come from the requested permissions that
 * PackageManager reports for the host package. isCnSdk decides which privacy rows follow the
 * data-upload row: the personalized-ad row in one branch, or the GDPR and UMP rows in the other.
 */
package com.torvolia.debug.contract.sdksetting

import android.content.pm.PackageManager
import com.torvolia.core.api.TUSDK
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.bean.SettingInfo
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.ump.DebugUmpSdkManager
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.util.isCnSdk

class SdkSettingModel : SdkSettingContract.Model {

    /**
     * Created on the first createPrivacyItems call, which is also when the bridge callback is
     * registered, once. The personalized-ad status and GDPR level are captured at that moment and
     * are not read again later.
     */
    private val privacyConfig by lazy {
        SettingInfo.PrivacyConfig(
            personalizedAdStatus = TUSDK.getPersionalizedAdStatus(),
            sdkPrivacyInfo = SettingInfo.SdkPrivacyInfoSwitch(
                gdprLevel = TUSDK.getGDPRDataLevel(getSdkContext()),
            )
        ).also { config ->
            DebugSdkBridge.setSdkInfoGetter2(object : ISdkInfoGetter {
                // Replaces the denied-upload list on the shared config. Rows already built keep
                // the joined string they were made with, so a new getFoldListData call is needed
                // to show the update.
                override fun onSdkInfoCallback(sdkInfo: DebuggerSdkInfo?) {
                    val deniedUploadDeviceInfo = sdkInfo?.deniedUploadDeviceInfo
                    // A null info or a null list leaves the previous list untouched.
                    if (deniedUploadDeviceInfo != null) {
                        config.getSdkPrivacyInfoSwitch()?.setDeniedUploadList(
                            deniedUploadDeviceInfo.toList())
                    }
                }
            })
        }
    }

    /**
     * Rebuilds both sections on every call, so each result reflects the current config and package
     * state.
     */
    override fun getFoldListData(): List<FoldListData> {
        return listOf(
            createPrivacyConfig(),
            createPermissionConfig(),
        )
    }


    private fun createPermissionConfig(): FoldListData {
        val appPermission = ArrayList<String>()
        try {
            val packageManager: PackageManager = getSdkContext().packageManager
            val packageInfo = packageManager.getPackageInfo(
                getSdkContext().packageName, PackageManager.GET_PERMISSIONS
            )
            val permissions = packageInfo.requestedPermissions
            // If requestedPermissions is null, the !! throws and the outer catch logs it, so the
            // section comes back with no rows instead of failing.
            for (permission in permissions!!) {
                val permissionLabel = try {
                    packageManager.getPermissionInfo(permission, 0)
                        .loadLabel(packageManager).toString()
                } catch (e: PackageManager.NameNotFoundException) {
                    permission
                }
                DebugLog.debug(
                    SdkSettingModel::class.java.simpleName,
                    "createPermissionConfig() >>> permission: $permission permissionLabel: $permissionLabel"
                )
                // Each row reads name(label); a permission P whose info cannot be found falls back
                // to P as its label and becomes P(P).
                appPermission.add(String.format("%s(%s)", permission, permissionLabel))
            }
        } catch (t: Throwable) {
            // Any failure ends the loop, but rows added before it are kept and shown.
            DebugLog.error(
                SdkSettingModel::class.java.simpleName,
                "createPermissionConfig() >>> failed: ${t.message}"
            )
        }
        val list = appPermission.map { FoldItem(it) }
        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_permission_setting),
            itemList = list,
        )
    }

    private fun createPrivacyConfig(): FoldListData {
        return FoldListData(
            title = getStringRes(R.string.torvolia_debug_privacy_setting),
            itemList = createPrivacyItems(),
        )
    }

    private fun createPrivacyItems(): ArrayList<FoldItem> {
        val result = ArrayList<FoldItem>()
        val deniedUploadDeviceInfo = StringBuilder()
        // The size is read once so the loop can recognise the last element; for [a, b, c], commas
        // follow indices 0 and 1, giving a,b,c.
        val size: Int = privacyConfig.getSdkPrivacyInfoSwitch()?.getDeniedUploadList()?.size ?: 0
        privacyConfig.getSdkPrivacyInfoSwitch()?.getDeniedUploadList()?.forEachIndexed { index, info ->
            deniedUploadDeviceInfo.append(info)
            if (index != size - 1) {
                deniedUploadDeviceInfo.append(",")
            }
        }
        val deniedUploadDeviceInfoValue = deniedUploadDeviceInfo.toString()
        // An empty join shows the none string in a BASIC_INFO row, while any denied entry turns
        // the row into BASIC_INFO_SUB.
        val deviceInfoItem = FoldItem(
            title = getStringRes(R.string.torvolia_debug_data_upload_setting),
            content = deniedUploadDeviceInfoValue.ifEmpty {
                getStringRes(R.string.torvolia_debug_data_upload_setting_none)
            },
            type = if (deniedUploadDeviceInfoValue.isNotEmpty()) {
                FoldItemType.BASIC_INFO_SUB
            } else {
                FoldItemType.BASIC_INFO
            }
        )
        result.add(deviceInfoItem)
        // 个性化广告开关
        if (isCnSdk()) {
            result.add(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_personal_ad_setting),
                    content = privacyConfig.getStatusDescription()
                )
            )
        } else {
            // A missing privacy switch yields an empty GDPR description.
            result.add(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_gdpr_setting),
                    content = privacyConfig.getSdkPrivacyInfoSwitch()?.getGdprLevelDescription() ?: ""
                )
            )
            // The UMP row opens the UMP status page when the UMP SDK is mediated.
            result.add(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_ump_activity_title),
                    type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                    viewData = FoldItemViewData(rightIconResId = R.drawable.torvolia_debug_arrow_right),
                    cmpBean = UmpData.CMPBean(cmpStatus = getMediatedStatus() == MediatedInfo.MediatedStatus.SUCCEED)
                )
            )
        }
        return result
    }

    /**
     * Returns only SUCCEED or UNMEDIATED, based on DebugUmpSdkManager.isAvailable; the UMP row's
     * cmpStatus is true only for SUCCEED.
     */
    private fun getMediatedStatus(): MediatedInfo.MediatedStatus {
        return if (DebugUmpSdkManager.isAvailable) {
            MediatedInfo.MediatedStatus.SUCCEED
        } else {
            MediatedInfo.MediatedStatus.UNMEDIATED
        }
    }
}
