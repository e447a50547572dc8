/*
 * Holds one tracked action: a type plus three nullable event payloads. Every body field is read
 * once at construction from build info, stored preferences, the tracker and config. These body
 * fields are not constructor properties, so the data-class equals, hashCode, toString and copy
 * ignore them, and copy reads them again.
 */
package com.obvavex.base.model.collection

import android.os.Build
import androidx.annotation.Keep
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.model.ApiConfig
import com.obvavex.base.model.IEntity
import com.obvavex.base.util.TimeUtils
import tracker.ActionTracker
import provider.ResourceProvider

@Keep
data class ActionModel(

    var type: Int = 1,
    var advertEventModel: AdvertEventModel? = null,
    var clickEventModel: ClickEventModel? = null,
    var videoEventModel: VideoEventModel? = null,


) : IEntity {

    /**
     * Records when the object was built, not when it is sent.
     */
    val time: String = TimeUtils.getCurrentDateTime()

    val user_id: Long = AdWatchPrefs.getUserId()

    /**
     * Fixed text, not read from the installed package.
     */
    val app_version: String = "1.3.7"

    val phone_model: String = Build.MODEL

    val system: Int = Build.VERSION.SDK_INT

    val channel: String = ActionTracker.getChannel()

    val network_status: String = ResourceProvider.getNetworkStatus()

    val device: String = Build.DEVICE

    val oaid: String = AdWatchPrefs.getOaid()

    val equipment_gaid: String = AdWatchPrefs.getGaid()

    val android_ID: String = AdWatchPrefs.getAndroidId()

    val keyId: String = AdWatchPrefs.getKeyId()

    val sId: String = AdWatchPrefs.getSId()

    val clientId: String = ApiConfig.clientId

    val BID: Int = AdWatchPrefs.getBid()

}
