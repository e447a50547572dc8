/*
 * Describes one action event that Gson turns into JSON with hyphenated keys. Constructor fields
 * default to empty strings, zero or false. The five body properties are filled in `init` from
 * preference singletons and the clock, so each instance records the user and session context as of
 * its creation.
 */
package com.obvavex.base.model.collection

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obvavex.base.model.AccountPreferences
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.model.IEntity
import com.obvavex.base.util.TimeUtils

@Keep
data class NewActionModel(

    @SerializedName("action-group")
    val actionGroup: String = "",

    @SerializedName("action-type")
    val actionType: String = "",

    @SerializedName("serial-no")
    val serialNo: String = "",

    @SerializedName("initial-loading-time")
    val initialLoadingTime: String = "",

    @SerializedName("play-duration")
    val playDuration: Long = 0,

    @SerializedName("sku-id")
    val skuid: String = "",

    @SerializedName("recharge-position")
    val rechargePosition: String = "",

    @SerializedName("module-postion")
    val modulePostion: String = "",

    @SerializedName("compilations-id")
    val compilationsId: String = "",
    @SerializedName("episoidc-drama-id")
    val episoidcDramaId: String = "",

    @SerializedName("jump-source")
    val jumpSource: String = "",

    val result: String = "",
    val from: String = "",
    @SerializedName("require-payment")
    val requirePayment: Boolean = false,

    @SerializedName("unlock-type")
    val unlockType: String = "",

    @SerializedName("forward-type")
    val forwardType: String = "",

    val url: String = "",

    @SerializedName("active-time")
    val activeTime: String = "",

    val condition: String = "",

    val id: String = "",
    val string: String = "",
    @SerializedName("order-id")
    val orderId: String = "",
    @SerializedName("order-price")
    val orderPrice: String = "",

    ) : IEntity {
    /**
     * Body properties are not part of the generated `equals`, `hashCode`, `toString` or `copy`, so
     * two events that differ only in, say, `eventTime` compare equal.
     */
    @SerializedName("page-member")
    val pageMember: String
    @SerializedName("starting-mode")
    val startingMode: String
    @SerializedName("user-type")
    val userType: String
    @SerializedName("login-type")
    val loginType: String
    @SerializedName("event-time")
    val eventTime: String

    /**
     * Runs on every construction, including `copy()`, which therefore reads fresh preference
     * values and a new timestamp.
     */
    init {
        pageMember = AdWatchPrefs.instance.getPageMember()
        startingMode = AdWatchPrefs.instance.getStartingMode()
        // Any value other than `regist == true` gives "1", including a missing user info or
        // `authUserDTO`.
        userType = if (AccountPreferences.instance.getUserInfo()?.authUserDTO?.regist == true) {
            "0"
        } else {
            "1"
        }
        loginType = AdWatchPrefs.instance.getLoginType()
        // The time is taken when the object is built, not when it is sent.
        eventTime = TimeUtils.getCurrentDateTime()
    }
}
