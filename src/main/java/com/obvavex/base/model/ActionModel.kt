/*
 * Builds one analytics event record from a type code and optional advert, click or video event
 * models, adding user, device, channel and network details read from shared globals. Every body
 * property is read once when the object is built, so a record shows the state at creation, not at
 * sending.
 */
package com.obvavex.base.model

import android.os.Build
import androidx.annotation.Keep
import app.common.AppUtils
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.AppConfig

/**
 * Only the four constructor parameters take part in equals, hashCode and copy, and copy reads
 * every body property again, giving a new time.
 */
@Keep
data class ActionModel(
    var type: Int = 1,
    var advertEventModel: AdvertEventModel? = null,
    var clickEventModel: ClickEventModel? = null,
    var videoEventModel: VideoEventModel? = null
) : IEntity {

    /**当前时间 **/
    val time: String = "${System.currentTimeMillis()}"

    /**用户id **/
    val user_id: Long = PublicInfo.currentUid

    /**应用版本 **/
    val app_version: String = "2.11.0"

    /**设备型号 **/
    val phone_model: String = Build.MODEL

    /**系统 **/
    val system: Int = Build.VERSION.SDK_INT

    /**渠道 **/
    val channel: String = AppInitializer.getChannelName()

    /**网络状态 **/
    val network_status: String = AppUtils.getNetworkType()

    /**设备的 **/
    val device: String = Build.DEVICE

    /**oaid **/
    val oaid: String = PublicInfo.oaid

    /** 谷歌广告id **/
    val equipment_gaid: String = PublicInfo.gaid

    /**安卓ID **/
    val android_ID: String = PublicInfo.androidId

    val keyId: String = PublicInfo.newKeyId

    val sId: String = PublicInfo.deviceUuid

    val clientId: String = AppConfig.appId

    val BID: Int = PublicInfo.bId
}
