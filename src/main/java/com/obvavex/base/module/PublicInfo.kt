/*
 * Holds app-wide settings, counters and identifiers: most properties read and write one preference
 * key directly, and some also keep an in-memory copy. Some keys end with DateUtil.todayKey(), so
 * each day gets its own value. Others store a "timestamp_count" string through setTodayTimes and
 * getTodayCount, so the count drops back to 0 after midnight. Identifier properties use their
 * backing field as a cache that fills on the first read while the field is blank or zero.
 * registerCallbacks starts the requests whose observers fill appConfig and avatarUrlList, and
 * setting messageDataContent posts an event on the main thread.
 */
package com.obvavex.base.module

import android.util.Log
import app.api.AppApi
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.GsonUtils
import com.obvavex.base.model.AppConfigBean
import com.obvavex.base.model.AvatarListBean
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.MessageDataContentBean
import com.obvavex.base.model.PayAmountSettingButtonExpandVO
import com.obvavex.base.model.RechargeBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.util.DateUtil
import app.common.PrefsStore
import app.json.NumberUtils
import app.event.SocialBatchRewardEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.ResultObserver
import java.util.Date

/**
 * As a singleton object, every field here is shared across the process; plain fields hold their
 * values only until the process dies, while preference-backed properties persist.
 */
object PublicInfo : PrefsStore("ObvaVex_SP_Public") {

    //按天存储
    var buyGood: Boolean
        get() {
            // The key includes today's key, so a value saved yesterday sits under another key and
            // this read gives false again on a new day.
            return getBoolean("public_is_buy_good${DateUtil.todayKey()}", false)
        }
        set(buyGood) {
            putBoolean("public_is_buy_good${DateUtil.todayKey()}", buyGood)
        }

    var autoUnlock: Boolean
        get() {
            // The default is true, so this stays on until something explicitly stores false.
            return getBoolean("public_autoUnlock", true)
        }
        set(value) {
            putBoolean("public_autoUnlock", value)
        }

    var showFacebookLogin: Boolean
        get() {
            return getBoolean("is_show_facebook_login", false)
        }
        set(b) {
            putBoolean("is_show_facebook_login", b)
        }

    val waVideoEntranceEnabled: Boolean
        get() = appConfig?.isWaVideoEntranceSupport() == true

    val waVideoEntranceUrl: String?
        get() = appConfig?.getWaVideoEntranceUrl()

    var isFirstColdStart: Boolean
        get() {
            return getBoolean("is_first_cold_start")
        }
        set(b) {
            putBoolean("is_first_cold_start", b)
        }

    var checkReferrerDeeplink: Boolean
        get() {
            return getBoolean("check_referrer_deeplink")
        }
        set(b) {
            putBoolean("check_referrer_deeplink", b)
        }

    var oneDayPaymentPopShowTimes: Int //“每日首充”弹窗当天显示次数
        get() {
            // The count is read through getTodayCount, so a count last written on an earlier day
            // reads as 0.
            return getTodayCount("one_day_payment_pop_show_times")
        }
        set(showTimes) {
            setTodayTimes("one_day_payment_pop_show_times", showTimes)
        }

    var oneDayPaymentPopUnshowVideoCount: Int //“每日首充”弹窗当天没有显示的视频次数
        get() {
            return getTodayCount("one_day_payment_pop_unshow_video_count")
        }
        set(showTimes) {
            setTodayTimes("one_day_payment_pop_unshow_video_count", showTimes)
        }

    var topOnCenterBannerShowTime: Int
        get() {
            // This counter is per day like buyGood, so each day starts at 0 under a fresh key.
            return getInt("top_on_center_banner_show_time${DateUtil.todayKey()}", 0)
        }
        set(value) {
            putInt("top_on_center_banner_show_time${DateUtil.todayKey()}", value)
        }

    var topOnFeedStreamShowTime: Int
        get() {
            return getInt("top_on_feed_stream_show_time${DateUtil.todayKey()}", 0)
        }
        set(value) {
            putInt("top_on_feed_stream_show_time${DateUtil.todayKey()}", value)
        }

    var videoCompleteCountTotal: Int //看完视频的总次数
        get() {
            return getInt("video_complete_count_total")
        }
        set(value) {
            putInt("video_complete_count_total", value)
        }

    var videoTimesSecondsCount: Long //看完所有视频的总时长
        get() {
            return getLong("video_times_seconds_count", 0L)
        }
        set(value) {
            putLong("video_times_seconds_count", value)
        }

    var limitTime: Long //限制时间
        get() {
            return getLong("limit_Time", 0L)
        }
        set(value) {
            putLong("limit_Time", value)
        }

    var appLaunchCount: Int
        get() {
            return getInt("app_launch_count")
        }
        set(value) {
            putInt("app_launch_count", value)
        }

    //推送消息点击关闭计数器
    var messagePushCloseCount: Int
        get() {
            return getInt("message_Push_Close_Count", 0)
        }
        set(value) {
            putInt("message_Push_Close_Count", value)
        }

    var messagePushNoMore: Boolean
        get() {
            return getBoolean("message_Push_No_More", false)
        }
        set(value) {
            putBoolean("message_Push_No_More", value)
        }

    var moduleVersions: String
        get() {
            return getString("public_moduleVersions")
        }
        set(value) {
            putString("public_moduleVersions", value)
        }

    var packageLastShowTime: Long //按天存储的上次显示时间
        get() {
            // The key is per day, so on a new day this reads 0L until something sets it.
            return getLong("packageLastShowTime${DateUtil.todayKey()}", 0L)
        }
        set(value) {
            putLong("packageLastShowTime${DateUtil.todayKey()}", value)
        }

    var appLastVersion: String
        get() {
            return getString("public_appLastVersion")
        }
        set(value) {
            putString("public_appLastVersion", value)
        }

    val appSpreadChannelId: Long
        get() = getLong("public_appSpreadChannelId", 0L)

    var fcmToken: String
        get() {
            return getString("public_fcm_token")
        }
        set(fcmToken) {
            putString("public_fcm_token", fcmToken)
        }

    var appBatchId: String
        get() {
            return getString("public_appBatchId", "")
        }
        set(appPackageName) {
            putString("public_appBatchId", appPackageName)
        }

    var messageDataContent: MessageDataContentBean? = null
        set(value) {
            // The field is assigned before the event is launched, so subscribers that read
            // messageDataContent see the new value.
            field = value
            if (value != null) {
                // The post runs on the main dispatcher after this setter returns, not inside it;
                // assigning null only clears the field and posts nothing.
                CoroutineScope(Dispatchers.Main).launch {
                    Log.d("SocialBatchReward", "send event")
                    EventBus.getDefault().post(SocialBatchRewardEvent(value))
                }
            }
        }

    var homeOpenPageDialog: String
        get() {
            return getString("home_open_page_dialog_11_13")
        }
        set(value) {
            putString("home_open_page_dialog_11_13", value)
        }

    var homeSearchedTextJson: String
        get() = getString("home_searched_text_json")
        set(json) = putString("home_searched_text_json", json)

    var collectVideoCount: Int //收藏视频的数量
        get() {
            return getInt("collect_video_count", 0)
        }
        set(value) {
            putInt("collect_video_count", value)
        }

    var deepLink: String
        get() = getString("public_deepLink")
        set(deepLink) {
            putString("public_deepLink", deepLink)
        }

    var haveShowAppScoreDialog: Boolean
        get() {
            return getBoolean("have_show_app_score_dialog")
        }
        set(isShow) {
            putBoolean("have_show_app_score_dialog", isShow)
        }

    var bId: Int = 0
        get() {
            // A value of 0 marks "not loaded yet", so a stored 0 is looked up from preferences
            // again on every read.
            if (field == 0) {
                field = getInt("public_BId")
                return field
            } else {
                return field
            }
        }
        set(bId) {
            field = bId
            putInt("public_BId", bId)
        }

    var whichLanguage: Int
        get() {
            return getInt("public_whichLanguage", 0)
        }
        set(value) {
            putInt("public_whichLanguage", value)
        }

    /**
     * Held only in memory; it is null until AppConfigCallback runs, and a response with a null
     * body sets it back to null.
     */
    var appConfig: AppConfigBean? = null

    var pendingIndex: Int = 0

    var isTempFlag: Boolean = false

    var tempCount: Int = 0

    var tempLevel: Int = 0

    var isTempEnabled: Boolean = false

    var nullableFlag: Boolean? = false

    var tempString: String? = null

    var tempValue2: String = ""

    var tempValue3: String = ""

    var tempValue4: String = ""

    var tempValue1: String = ""

    var retainConfig: PayAmountSettingButtonExpandVO?=null
        get() {
            // The cached field is not tied to a day, so once loaded it keeps the earlier day's
            // value past midnight until it is set again or the process restarts. When nothing can
            // be parsed, it stays null and the lookup repeats on the next read.
            if(field==null)
                field= GsonUtils.fromJson(getString("retainConfig${DateUtil.todayKey()}"),PayAmountSettingButtonExpandVO::class.java)
            return field
        }
        set(value) {
            field = value
            // The write goes to today's key only; a config set on one day is not found under the
            // next day's key.
            putString("retainConfig${DateUtil.todayKey()}",GsonUtils.toJson(field))
        }
    var tempValue5: String? = ""

    var channel: String = ""
        get() {
            // A blank field means "not loaded", so the stored value is read only on a get while
            // the cache is blank. The same pattern is used by deviceUuid, androidId, oaid,
            // appsflyerUserAgent, gaid and newKeyId.
            if (field.isBlank()) {
                field = getString("public_channel")
                return field
            } else {
                return field
            }
        }
        set(channel) {
            field = channel
            putString("public_channel", channel)
        }

    var deviceUuid: String = ""
        get() {
            if (field.isBlank()) {
                field = getString("public_deviceUUID")
                return field
            } else {
                return field
            }
        }
        set(setUuid) {
            field = setUuid
            putString("public_deviceUUID", setUuid)
        }

    var androidId: String = ""
        get() {
            if (field.isBlank()) {
                field = getString("public_androidId")
                return field
            } else {
                return field
            }
        }
        set(androidId) {
            field = androidId
            putString("public_androidId", androidId)
        }

    var oaid: String = ""
        get() {
            if (field.isBlank()) {
                field = getString("public_oaid")
                return field
            } else {
                return field
            }
        }
        set(oaid) {
            field = oaid
            putString("public_oaid", oaid)
        }

    var appsflyerId: String = ""
        get() {
            if (field.isBlank()) {
                field = getString("appsflyer_id")
                return field
            } else {
                return field
            }
        }
        /**
         * The private default setter changes only the in-memory field and never writes
         * "appsflyer_id"; outside this object the property can only be read.
         */
        private set

    var appsflyerUserAgent: String = ""
        get() {
            if (field.isBlank()) {
                field = getString("appsflyer_user_agent")
                return field
            } else {
                return field
            }
        }
        set(appsflyerUserAgent) {
            field = appsflyerUserAgent
            putString("appsflyer_user_agent", appsflyerUserAgent)
        }

    var gaid: String = ""
        get() {
            if (field.isBlank()) {
                field = getString("public_gaid")
                return field
            } else {
                return field
            }
        }
        set(gaid) {
            field = gaid
            putString("public_gaid", gaid)
        }

    var newKeyId: String = ""
        get() {
            if (field.isBlank()) {
                field = getString("public_newKeyId")
                return field
            } else {
                return field
            }
        }
        set(keyId) {
            field = keyId
            putString("public_newKeyId", keyId)
        }

    private var tempValueZ: String = ""

    var clickState: String = "click_not_click"

    /** The coin pack chosen on the recharge sheet, while it is open. */
    var rechargeConfig: RechargeBean.RechargeConfigEntity? = null

    /** Title of the WhatsApp entrance bubble on the play page; none is configured. */
    var waDTitle: String? = null

    /**
     * This starts as NOT_SET rather than null, although the type still allows null.
     */
    var rechargeClickType: RechargeBean.RechargeClickType? =
        RechargeBean.RechargeClickType.NOT_SET

    var guiyinJson: String
        get() = getString("public_guiyin_json")
        set(json) = putString("public_guiyin_json", json)

    var currentUid: Long = -1
        get() {
            // Any value <= 0 counts as not loaded, so with the default -1 every read goes back to
            // preferences until a positive uid is stored.
            if (field <= 0)
                field = getLong("public_currentUid", -1)
            return field
        }
        set(value) {
            field = value
            putLong("public_currentUid", value)
        }

    //存储格式为 "时间戳_次数"，不是当天记录的则返回 0
    fun getTodayCount(key: String): Int {
        // An empty or missing entry splits into a single element, so getOrNull(1) is null and the
        // count falls back to 0.
        val spString = getString("TODAY_TIMES_${key}")
        val spArray = spString.split("_")
        val spTimeLong = NumberUtils.toLong(spArray.getOrNull(0))
        // Only "on or after the start of today" is checked. For example, a string stamped at T
        // with count 3 gives 3 when T is after today's midnight, and 0 when T was yesterday.
        val isToday = spTimeLong >= DateUtil.startOfDay(Date())
        val showTimes = NumberUtils.toIntOrDefault(spArray.getOrNull(1), 0)
        if (isToday)
            return showTimes
        else
            return 0
    }

    fun shouldShowOncePerDay(key: String, update: Boolean): Boolean {
        val name = "DAY_ONCE_$key"
        // Despite its name, isToday is true when the last stored time is before today's start,
        // meaning not yet shown today.
        val isToday = getLong(name) < DateUtil.startOfDay(Date())
        // When update is true, storing the current time makes every later call return false until
        // the next midnight. Calling with update=false only checks and leaves the state as it is.
        if (isToday && update) {
            putLong(name, System.currentTimeMillis())
        }
        return isToday
    }

    fun setTodayTimes(key: String, showTimes: Int) {
        // Each write stamps the current time, so the stored count belongs to the day of the last
        // write, and getTodayCount accepts it for the rest of that day.
        val timesStamp = System.currentTimeMillis()
        val saveTime = "${timesStamp}_$showTimes"
        putString("TODAY_TIMES_$key", saveTime)
    }

    fun setDayOnce(key: String, isToday: Boolean) {
        // Passing true stores 0L, which makes shouldShowOncePerDay return true again. Passing
        // false stores now, which makes it return false for the rest of today.
        putLong("DAY_ONCE_$key", if (isToday) 0L else System.currentTimeMillis())
    }

    fun setTimesStampComment(timesStampComment: Long) {
        putLong("times_stamp_comment", timesStampComment)
    }

    fun setLastCheckedCacheSize(size: Float) {
        putFloat("public_lastCheckedCacheSize", size)
    }

    //请求应用配置和邀请头像列表，结果保存在内存中
    class AppConfigCallback : ResultObserver<SimpleResult<AppConfigBean>>() {
        override fun handleResult(response: SimpleResult<AppConfigBean>) {
            // The body is stored as received, which also updates waVideoEntranceEnabled and
            // waVideoEntranceUrl, since both read appConfig.
            appConfig = response.body
        }
    }
    /**
     * Held only in memory; it is null until AvatarListCallback runs, or when the response body is
     * null.
     */
    var avatarUrlList: ArrayList<String>? = null
    class AvatarListCallback : ResultObserver<SimpleResult<AvatarListBean>>() {
        override fun handleResult(response: SimpleResult<AvatarListBean>) {
            avatarUrlList = response.body?.avatarUrlList
        }
    }
    /**
     * Both requests are issued one after another without waiting for each other. appConfig and
     * avatarUrlList change only when each observer's handleResult runs, so readers must handle
     * null before then.
     */
    fun registerCallbacks() {
        val api = AppApi
        api.getAppConfig(AppConfigCallback())
        api.getInviteAvatars(AvatarListCallback())
    }

    /**
     * Held only in memory and never written to preferences, so it is null again after a process
     * restart.
     */
    var memberList: MemberListBean? = null //会员列表
}
