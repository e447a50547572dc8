/*
 * Keeps the signed-in user, membership and coin balance in memory for the whole process, and
 * mirrors the user and membership into UserPrefs, reloading from there whenever the in-memory copy
 * is not real. Login runs ensureLogin, then fetchKey (cached once obtained), then a device login,
 * then completeLogin, which stores the token and, after a 200 ms delay, posts update events and
 * runs onLoginSuccess to refresh membership, balance and login-task data. Pending attribution data
 * held in PublicInfo is sent only once a token exists, and is cleared right after sending. Logout
 * and host switching clear the user state, then either log in again or restart the app.
 */
package com.obvavex.base.module

import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.json.GsonUtils
import com.google.gson.Gson
import com.pandora.common.applog.AppLogWrapper
import com.obvavex.base.R
import com.obvavex.base.app.AppProxy
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.BottomSheetListDialog
import com.obvavex.base.dialog.LogoutDialog
import com.obvavex.base.event.LoginSuccessEvent
import com.obvavex.base.model.GoogleInstallReferrer
import com.obvavex.base.model.GoogleInstallReferrerBean
import com.obvavex.base.model.GuiYinInfoBean
import com.obvavex.base.model.GuiYinMediaInfo
import com.obvavex.base.model.HostEntity
import com.obvavex.base.model.KeyEntity
import com.obvavex.base.model.LoginTaskEntity
import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.RedPointBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.model.UserInfoEntity
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import app.ads.AdManager
import app.api.AppApi
import app.api.ContentApi
import app.network.QuietObserver
import app.api.MemberApi
import org.greenrobot.eventbus.EventBus
import app.common.AppUtils
import app.common.ResultCallback
import app.event.PlaceholderEvent
import app.event.ProfileUpdatedEvent
import com.obvavex.base.event.EventCenter
import app.network.ResultObserver
import java.net.URLDecoder

object UserManager {

    /**
     * Cached result of fetchKey; once non-null it is returned without another request, and nothing
     * in this object resets it, not even clearUser.
     */
    var keyEntity: KeyEntity? = null

    /**
     * Assigning also persists through saveUserInfo. Reading falls back to the stored copy whenever
     * the current value is not real, so a fresh UserInfoEntity() acts as "not loaded"; the getter
     * writes the backing field directly and does not re-save.
     */
    var userInfo = UserInfoEntity()
        set(user) {
            field = user
            saveUserInfo(user)
        }
        get() {
            if (!field.isReal) {
                field = UserPrefs.userInfo ?: UserInfoEntity()
            }
            return field
        }

    /**
     * Recharge plus bonus coins from the last fetchBalance; -1 means not fetched, which tells
     * checkBonusBalance to ask the server instead of using this value.
     */
    var totalBalance = -1

    var bonusBalance = -1

    /**
     * There is no custom setter, so assignments are kept only in memory until fetchMemberList
     * calls saveMemberInfo; the getter reloads from UserPrefs when the value is not real.
     */
    var memberInfo = MemberInfo()
        get() {
            if (!field.isReal()) {
                field = UserPrefs.memberInfo ?: MemberInfo()
            }
            return field
        }

    // true while the VIP membership has less than an hour left
    val isVipActive: Boolean
        get() = memberInfo.isRealVip &&
                memberInfo.isPresentVip && vipRemainingTime < 60 * 60 * 1000

    /**
     * Negative once expirationTime has passed; an expiry 30 minutes ahead gives 1,800,000, which
     * is under the 3,600,000 used by isVipActive.
     */
    val vipRemainingTime: Long
        get() = memberInfo.expirationTime - System.currentTimeMillis()


    val productUserId2: Long
        get() = userInfo.productUserId

    val isIaaUser: Boolean
        get() = userInfo.iaaUser

    /**
     * Logs the analytics instance's current ids before userUniqueID is overwritten, so the log
     * shows the values from before the change.
     */
    fun setAnalyticsUserId(userUniqueId: String) {
        AppLogWrapper.getAppLogInstance().also {
            MiscUtils.logMarker("TTVideoEngineLog ：" + it.udid + "," + it.userUniqueID)
            it.userUniqueID = userUniqueId
        }
    }


    /**
     * The userInfo setter calls this too, so assigning userInfo already persists it.
     */
    fun saveUserInfo(user: UserInfoEntity) {
        UserPrefs.userInfo = user
    }


    private fun saveMemberInfo(memberInfo: MemberInfo) {
        UserPrefs.memberInfo = memberInfo
    }

    /**
     * The empty user goes through the setter, so the stored copy is overwritten as well, while
     * memberInfo is reset only in memory. totalBalance returns to -1 so the next checkBonusBalance
     * queries the server.
     */
    private fun clearUser() {
        userInfo = UserInfoEntity()
        memberInfo = MemberInfo()
        totalBalance = -1
        UserPrefs.logout()
    }

    /**
     * The token is in place as soon as this.userInfo is set, so when the delayed block runs 200 ms
     * later isLoggedIn is true and the two consume methods do not return early. The caller's
     * callback runs first inside that block, before the events and onLoginSuccess.
     */
    fun completeLogin(userInfo: UserInfoEntity, callback: ResultCallback<Void>? = null) {
        UserPrefs.login(userInfo.productUserId, userInfo.userToken)
        this.userInfo = userInfo
        UserPrefs.userInfo = userInfo
        MiscUtils.postRunnable(200) {
            callback?.onResult(null)
            EventCenter.instance().post(EventCenter.EVENT_LOGOUT)
            EventCenter.instance().post(EventCenter.EVENT_USER_UPDATED)
            onLoginSuccess()
            consumeGuiYinInfo()
            consumeGoogleReferrer(true)
        }
    }

    /**
     * Returns while logged out, leaving the pending JSON in PublicInfo for a later call.
     * ProfileUpdatedEvent is posted at most once per day, as decided by consumeDayOnce with this
     * key.
     */
    fun consumeGuiYinInfo() {
        if (!isLoggedIn) return
        if (UserPrefs.consumeDayOnce("handCopy_MainPresenter", true)) {
            EventBus.getDefault().post(ProfileUpdatedEvent())
        }
        PublicInfo.run {
            // An empty string means nothing is pending. The string is cleared right after
            // updateUserExtend is called, without waiting for its result, so each saved payload is
            // sent once.
            if (guiyinJson.isNotEmpty()) {
                Gson().fromJson(guiyinJson, GuiYinInfoBean::class.java).also {
                    AppApi.updateUserExtend(
                        GuiYinMediaInfo(
                            it.registerEpisodeId,
                            it.deeplink,
                            "1",
                            productUserId2.toString()
                        )
                    )
                }
                guiyinJson = ""
                EventBus.getDefault().post(PlaceholderEvent())
            }
        }
    }


    /**
     * Same pattern for the stored install-referrer JSON in tempString: it is parsed, sent with a
     * GoogleReferrerCallback carrying required, then set to null so it is sent once. The !! makes
     * a string that GsonUtils parses to null throw here.
     */
    fun consumeGoogleReferrer(required:Boolean){
        if (!isLoggedIn) return
        PublicInfo.run {
            if (!tempString.isNullOrEmpty()) {
                AppApi.pushInstallReferrer(
                    GsonUtils.fromJson(tempString, GoogleInstallReferrer::class.java)!!,
                    GoogleReferrerCallback(required)
                )
                tempString = null
            }
        }
    }

    fun checkLoggedIn(required:Boolean):Boolean {
        return isLoggedIn
    }


    /**
     * changed is worked out against the previous values before they are overwritten, so the first
     * fetch after start (both -1) always posts EVENT_BALANCE_CHANGED, even for a zero balance. A
     * null body counts as zero coins; the callback still receives the raw, possibly null, body,
     * and it runs before the event.
     */
    fun fetchBalance(callback: ResultCallback<UserBalanceEntity>) {
        AppApi.getRemainingBalance(object :
            ResultObserver<SimpleResult<UserBalanceEntity>>() {
            override fun handleResult(result: SimpleResult<UserBalanceEntity>) {
                var changed = false
                result.body.also {
                    val newValue = if (it != null) it.rechargeAmount + it.bonusAmount else 0
                    changed = totalBalance != newValue || bonusBalance != (it?.bonusAmount ?: 0)
                    totalBalance = newValue
                    bonusBalance = it?.bonusAmount ?: 0
                }
                callback.onResult(result.body)
                if (changed) EventCenter.instance().post(EventCenter.EVENT_BALANCE_CHANGED)
            }
        })
    }

    /**
     * Uses the cached total once one exists: totalBalance 50 and coins 60 answers false without a
     * request. Otherwise it asks the server and compares recharge plus bonus, but does not store
     * that result in totalBalance.
     */
    fun checkBonusBalance(coins: Int, callback: ResultCallback<Boolean>) {
        if (totalBalance > -1) {
            callback.onResult(totalBalance >= coins)
        } else {
            AppApi.getRemainingBalance(object :
                ResultObserver<SimpleResult<UserBalanceEntity>>() {
                override fun handleResult(result: SimpleResult<UserBalanceEntity>) {
                    val count = result.body?.let { body ->
                        val recharge = body.rechargeAmount
                        result.body?.let { it.bonusAmount + recharge }
                    } ?: 0
                    callback.onResult(count >= coins)
                }
            })
        }
    }


    /**
     * Returns without invoking call while logged out. The feedback unread count goes into
     * pendingIndex and the system-inbox unread count into tempLevel, with a missing body meaning
     * zero.
     */
    fun fetchRedPoints(call: ResultCallback<Void>) {
        if (!isLoggedIn) return
        AppApi.getLoginUserBaseInfo(object :
            ResultObserver<SimpleResult<RedPointBean>>() {
            override fun handleResult(result: SimpleResult<RedPointBean>) {
                PublicInfo.run {
                    pendingIndex = result.body?.feedbackUnReadNumber ?: 0
                    tempLevel = result.body?.systemInboxUnReadNumber ?: 0
                }
                call.onResult(null)
            }
        })
    }

    /**
     * Reports null on failure or on an empty result. The key is cached only on success, so a later
     * call tries again.
     */
    private fun fetchKey(callback: ResultCallback<KeyEntity>) {
        if (keyEntity != null) {
            callback.onResult(keyEntity)
            return
        }
        AppApi.getEncryptKey(object : ResultObserver<SimpleResult<KeyEntity>>() {
            override fun onFailure(code: String, error: Throwable) {
                callback.onResult(null)
            }

            override fun handleResult(result: SimpleResult<KeyEntity>) {
                if (result.getNotEmpty()) {
                    keyEntity = result.body
                    callback.onResult(keyEntity)
                } else {
                    callback.onResult(null)
                }
            }
        })
    }

    /**
     * With a token already present, this reruns onLoginSuccess and reports true without a network
     * call. Otherwise a key must be obtained before the device login request; every failure path
     * reports false and sends an error report with code 11.
     */
    fun ensureLogin(call: ResultCallback<Boolean>) {
        if (isLoggedIn) {
            onLoginSuccess()
            call.onResult(true)
            return
        }
        fetchKey { keyEntity ->
            if (keyEntity != null) {
                AppApi.loginEquipment(object : ResultObserver<SimpleResult<UserInfoEntity>>() {
                    override fun onError(error: Throwable) {
                        super.onError(error)
                        call.onResult(false)
                        AppApi.reportError(11, "deviceLogin", "" + error)

                    }

                    override fun onFailure(code: String, error: Throwable) {
                        call.onResult(false)
                        AppApi.reportError(11, "deviceLogin", "onFail：" + error,null,code)


                    }

                    // completeLogin gets no callback here, so call receives true straight away
                    // while the login follow-up runs 200 ms later.
                    override fun handleResult(result: SimpleResult<UserInfoEntity>) {
                        if (result.body != null) {
                            result.body?.let {
                                completeLogin(it)
                                // A missing authUserDTO counts as not newly registered.
                                Analytics.setSessionTimeout(it.authUserDTO?.regist ?: false,it.productUserId)
                            }
                            call.onResult(true)
                        } else {
                            call.onResult(false)
                        }
                    }
                })
            } else {
                call.onResult(false)
                AppApi.reportError(11, "getKeyContent error")
            }
        }
    }

    /**
     * After any result, the award is stored in PublicInfo.tempCount (0 when the body is missing)
     * and EVENT_LOGIN_TASK_UPDATED is posted so listeners re-read it.
     */
    private fun fetchLoginTask() {
        AppApi.getLoginTaskInfo(object : ResultObserver<SimpleResult<LoginTaskEntity>>() {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun handleResult(result: SimpleResult<LoginTaskEntity>) {
                if (result.body != null) {
                    PublicInfo.tempCount = result.body!!.fbLoginTaskAward
                }else{
                    PublicInfo.tempCount = 0
                }
                EventCenter.instance().post(EventCenter.EVENT_LOGIN_TASK_UPDATED)
            }
        })
    }

    /**
     * Called both after a fresh login and whenever ensureLogin finds an existing token, so all of
     * these requests repeat on each such call. fetchBalance gets an empty callback and runs only
     * for its cached totals and change event.
     */
    fun onLoginSuccess() {
        MiscUtils.logMarker("========================loginSuccess productUserId:$productUserId2")
        fetchMemberList()
        fetchBalance {}
        fetchLoginTask()
        ContentApi.registerFcmToken(QuietObserver())
        setAnalyticsUserId(productUserId2.toString())
        EventBus.getDefault().post(LoginSuccessEvent(true))
    }

    /**
     * Clears the user, then immediately signs in again as a device account through ensureLogin.
     * The callback runs before navigation, and the main tab index is 3 if the new login worked and
     * 0 if it did not.
     */
    fun logoutAndCheck(callback: ResultCallback<Void>?) {
        clearUser()
        ensureLogin {
            callback?.onResult(null)
            ExternalNavigator.openMainTab(if (it) 3 else 0)
        }
    }



    /**
     * hostDialogShowing stops a second dialog while one is open and is reset when the dialog
     * reports a choice. Both choices log out and re-login; only a confirmed choice then opens
     * Google login on whichever activity is on top at that moment.
     */
    fun showHostSwitchDialog() {
        AppUtils.getTopActivity()?.also { activity ->
            if (hostDialogShowing) return
            hostDialogShowing = true
            LogoutDialog(activity) { confirmed ->
                hostDialogShowing = false
                logoutAndCheck {
                    if (confirmed) {
                        ExternalNavigator.openGoogleLogin(AppUtils.getTopActivity()!!)
                    }
                }
            }.showSafely()
        }
    }

    /**
     * Needs a top activity (!!); shows AppConfig.hostList in the HostSwitchAdapter sheet below.
     */
    fun openHostSwitcher(callback: ResultCallback<Void>?) {
        HostSwitchAdapter(callback, AppUtils.getTopActivity()!!).show("选择环境", AppConfig.hostList)
    }

    /**
     * A missing authUserDTO makes this and the two checks below all false.
     */
    val isDeviceAccount:Boolean
        get() {
            return userInfo.authUserDTO?.accreditAccountType == "APP_DEVICE"
        }

    val isGoogleAccount:Boolean
        get() {
            return userInfo.authUserDTO?.accreditAccountType == "GOOGLE"
        }

    val isFacebookAccount:Boolean
        get() {
            return userInfo.authUserDTO?.accreditAccountType == "FACEBOOK"
        }

    /**
     * Rests only on the token being non-blank. It is read through the userInfo getter, so it also
     * sees a user restored from UserPrefs.
     */
    val isLoggedIn:Boolean
        get() {
            return userInfo.userToken.isNotBlank()
        }


    /**
     * memberInfo becomes the first entry (the same object, so later writes change that entry too),
     * then every entry is walked. The SSVIP package id goes to packageId and the QBVIP one to
     * qbPayUseId. Any entry expiring in the future overwrites expiry, coins, type and a non-empty
     * continuousTime, so the last such entry wins. For example, with [expired A, SSVIP B expiring
     * tomorrow], type and expiry come from B.
     */
    fun fetchMemberList(call: ResultCallback<Void>? = null) {
        if (!isLoggedIn) return
        MemberApi.getMembership(object : ResultObserver<PageResult<MemberInfo>>() {
            override fun onFailure(code: String, error: Throwable) {
                call?.onResult(null)
            }

            override fun handleResult(result: PageResult<MemberInfo>) {
                if (result.notEmpty) {
                    result.body!!.also {
                        MiscUtils.logMarker(GsonUtils.toJson2(it).toString())
                        memberInfo = it[0]
                        it.forEach { member ->
                            when (member.membershipType) {
                                "SSVIP" -> {
                                    memberInfo.packageId = member.packageId
                                }
                                "QBVIP" -> {
                                    memberInfo.qbPayUseId = member.packageId
                                }
                                else -> {}
                            }
                            if (member.expirationTime != 0L &&
                                member.expirationTime > System.currentTimeMillis()
                            ) {
                                memberInfo.expirationTime = member.expirationTime
                                memberInfo.giveCoins = member.giveCoins
                                memberInfo.membershipType = member.membershipType
                                if (member.continuousTime != null && member.continuousTime!!.isNotEmpty()) {
                                    memberInfo.continuousTime = member.continuousTime
                                }
                            }
                        }

                        // Compares against the previously stored membership; a changed isRealVip,
                        // or no stored copy at all, posts EVENT_VIP_CHANGED and reloads the ad
                        // config once.
                        UserPrefs.memberInfo?.let {
                            if (it.isRealVip != memberInfo.isRealVip) {
                                repeat(1) {
                                    EventCenter.instance().post(EventCenter.EVENT_VIP_CHANGED)
                                    AdManager.fetchAdConfig(true)
                                }
                            }
                        } ?: kotlin.run {
                            repeat(1) {
                                EventCenter.instance().post(EventCenter.EVENT_VIP_CHANGED)
                                AdManager.fetchAdConfig(true)
                            }
                        }
                        // Saved only after the comparison above, which must read the old stored
                        // value.
                        saveMemberInfo(memberInfo)
                        call?.onResult(null)
                    }
                } else {
                    // An empty result keeps the current memberInfo and still completes the
                    // callback.
                    call?.onResult(null)
                }
            }
        })
    }

    /**
     * Errors are reported with code 1 before default handling. On a body, handleGoogleReferrer
     * runs only while checkReferrerDeeplink is false; the flag is then set, so later results are
     * ignored.
     */
    class GoogleReferrerCallback(val required: Boolean) :
        ResultObserver<SimpleResult<GoogleInstallReferrerBean>>() {
        override fun onError(e: Throwable) {
            AppApi.reportError(1, "Attribute-googleReferrer", "error : ${e.message}")
            super.onError(e)
        }

        @RequiresApi(Build.VERSION_CODES.N)
        override fun handleResult(result: SimpleResult<GoogleInstallReferrerBean>) {
            result.body?.also { referrer ->
                PublicInfo.apply {
                    if (!checkReferrerDeeplink) {
                        handleGoogleReferrer(referrer, required)
                    }
                    checkReferrerDeeplink = true
                }
            }
        }
    }

    /**
     * A non-blank deepLink takes priority over campaignName, and its batchId is read from the
     * query before URL-decoding. For campaign "x_123_b7", fakeId is "123" and batchId is "b7";
     * with fewer than three parts both stay empty, yet a detail link is still set when required.
     * batchId is stored only when non-blank, so an earlier value otherwise stays.
     */
    fun handleGoogleReferrer(referrerBean: GoogleInstallReferrerBean, required: Boolean) {
        AppApi.reportError(
            1,
            "Attribute-googleReferrer",
            "fun start : ${GsonUtils.toJson2(referrerBean)} need jump : $required"
        )
        var fakeId = ""
        var batchId = ""
        var path: String = referrerBean.deepLink
        var campaignName = referrerBean.campaignName
        if (path.isNotBlank()) {
            batchId = Uri.parse(path).getQueryParameter("batchId") ?: ""
            if (required) {
                path = URLDecoder.decode(path, "UTF-8")
                PublicInfo.deepLink = path
                EventBus.getDefault().post(PlaceholderEvent())
            }
        } else if (campaignName.isNotBlank()) {
            try {
                // campaign name parts split on "_": index 1 is fakeId, index 2 is batchId
                val str = campaignName.split("_")
                if (str.size > 2) {
                    fakeId = str[1]
                    batchId = str[2]

                }
                if (required) {
                    val path = "demoapp://playdetail?fakeId=$fakeId"
                    PublicInfo.deepLink = path
                    EventBus.getDefault().post(PlaceholderEvent())
                }
            } catch (e: Exception) {
                AppApi.reportError(
                    1,
                    "Attribute-googleReferrer",
                    "Exception : ${e.message}"
                )
            }
        }
        if (batchId.isNotBlank()) {
            PublicInfo.appBatchId = batchId
        }

    }

    /*--------------------------------------------Start host override-----------------------------------------------*/
    private var hostDialogShowing = false


    /**
     * Each row is one host entry, and the row whose position equals AppConfig.versionType gets a
     * prefix label marking it as current.
     */
    class HostSwitchAdapter(
        val callback: ResultCallback<Void>?,
        activity: BaseActivity
    ) : BottomSheetListDialog<HostEntity>(activity) {
        override fun getItemLayoutId(): Int {
            return R.layout.view_item_single_text
        }

        override fun onBindItem(view: View, item: HostEntity, position: Int) {
            view.findViewById<TextView>(R.id.tvItemName)!!.text =
                (if (AppConfig.versionType == position) "当前环境：" else "") + item.name
            // A tap copies every host of the entry into AppConfig, records the position and clears
            // the user. onResult returns a non-null Unit, so refresh and the restart 1500 ms later
            // run only when no callback was given; the sheet is dismissed either way.
            view.setOnClickListener {
                AppConfig.versionType = position
                AppConfig.apiHost = item.apiHost
                AppConfig.webHost = item.webHost
                AppConfig.miniHost = item.miniHost
                AppConfig.wealthHost = item.wealHost
                AppConfig.userHost = item.userHost
                AppConfig.reportHost = item.reportHost
                AppConfig.messageHost = item.messageHost
                AppConfig.amcHost = item.amcHost
                AppConfig.cooperationHost = item.cooperationHost
                clearUser()
                callback?.onResult(null) ?: kotlin.run {
                    AppUtils.refreshTopActivity()
                    MiscUtils.postRunnable(1500) {
                        restartApp()
                    }
                }
                dismiss()
            }
        }

        /**
         * Closes the top activity before asking the module registry to restart.
         */
        private fun restartApp() {
            AppUtils.closeTopActivity()
            AppProxy.moduleRegistry.restartApp()
        }
    }
}
