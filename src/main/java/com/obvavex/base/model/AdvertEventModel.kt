/*
 * Holds the details of one ad event: network, type code, name, slot id, error code and message,
 * and adMap text. Each field defaults to 0 or an empty string.
 */
package com.obvavex.base.model

import androidx.annotation.Keep

@Keep
data class AdvertEventModel(
    /***事件id*/
    var eventId: String = "",
    /**广告联盟 渠道*/
    var adAlliance: Int = 0,
    /**广告类型（1-开屏；2-插屏；3-信息流；4-banner；5-激励视频）*/
    var adType: Int = 0,
    /***广告名称*/
    var adName: String = "",
    /***广告代码位ID*/
    var adCodeBitsID: String = "",
    /***广告错误码*/
    var adErrorCode: String = "",
    /***广告错误描述*/
    var adErrorMsg: String = "",
    /***广告到map*/
    var adMap: String = ""
) : IEntity {

}
