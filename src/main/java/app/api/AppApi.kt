/*
 * Collects the app's calls to its backend services in one stateless singleton. Each function
 * builds a query map or request body and hands it to the get or postWithBody methods inherited
 * from BaseApi; most prefix the path with an AppConfig host. Functions that take a ResultObserver
 * pass it through, typed with the model the caller expects. The report functions build a
 * QuietObserver themselves, so their callers get no callback. Request values come from PublicInfo,
 * UserManager, UserPrefs and the clock at call time, and loginEquipment needs
 * UserManager.keyEntity to hold a KeyEntity like the one getEncryptKey returns.
 */
package app.api

import com.obvavex.base.ads.AdEntity
import com.obvavex.base.ads.H5AdEntity
import com.obvavex.base.ads.IAAAdConfig
import com.obvavex.base.base.BaseApi
import com.obvavex.base.model.AppConfigBean
import com.obvavex.base.model.AppVersion
import com.obvavex.base.model.AvatarListBean
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.ReceiveTaskInfoBean
import com.obvavex.base.model.GoogleInstallReferrer
import com.obvavex.base.model.GoogleInstallReferrerBean
import com.obvavex.base.model.GoogleReportStatus
import com.obvavex.base.model.GuiYinMediaInfo
import com.obvavex.base.model.HomeFloatingBean
import com.obvavex.base.model.IaaAndIapType
import com.obvavex.base.model.InboxDataBean
import com.obvavex.base.model.KeyEntity
import com.obvavex.base.model.LoginTaskEntity
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.NewBieTaskBean
import com.obvavex.base.model.NextFakeIdInfo
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.PaymentPopBean
import com.obvavex.base.model.PlayDetailCompilationsBean
import com.obvavex.base.model.RecommendBean
import com.obvavex.base.model.RedPointBean
import com.obvavex.base.model.ServerEventReport
import com.obvavex.base.model.SignInBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UpdateBean
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.model.UserInfoEntity
import com.obvavex.base.model.Video
import com.obvavex.base.model.WanliuDialogReport
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.CryptoUtils
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import app.json.GsonUtils
import app.network.QuietObserver
import app.network.ResultObserver

/**
 * Holds no fields, so every call reads its inputs fresh and calls can run in any order, except the
 * keyEntity dependency of loginEquipment.
 */
object AppApi : BaseApi() {


    // 查询CDP广告点位
    fun getUserAdPositions(observer: ResultObserver<PageResult<AdEntity>>) {
        // Two fixed ad unit identifiers are always requested; toList below sends a read-only copy
        // rather than the mutable list.
        val adUnitIdentifierList = ArrayList<String>()
        adUnitIdentifierList.add("RadReel_Lite_Android_open_cold")
        adUnitIdentifierList.add("RadReel_Lite_Android_Int_Openad")
        // getFilteredAdPositions posts to this same endpoint, but its body carries filterFireFly
        // instead of an identifier list.
        postWithBody(
            "${AppConfig.cooperationHost}/cooperation/api/ad_position_config/get_user_ad_position_config_by_strategy/v2",
            mapOf(
                "adUnitIdentifierList" to adUnitIdentifierList.toList()
            ), observer
        )
    }

    /**
     * The email goes out as the only body field; bindEmail later posts it again together with a
     * code to the sibling bind path.
     */
    fun sendEmailCode(email: String, observer: ResultObserver<SimpleResult<Any?>>) {
        postWithBody(
            "${AppConfig.userHost}/operator/email/send-code", mapOf("email" to email), observer
        )


    }

    fun getInviteAvatars(observer: ResultObserver<SimpleResult<AvatarListBean>>) {
        get(
            "${AppConfig.miniHost}/welfare/invite/avatar_url",
            observer = observer
        )
    }

    fun getFloatingRecommend(type: Int, observer: ResultObserver<SimpleResult<HomeFloatingBean>>) {
        get(
            "${AppConfig.cooperationHost}/cooperation/api/recommend_show/floating/detail",
            mapOf("pageType" to type),
            observer
        )
    }


    fun getFireflyAds(fireflySceneId: String, observer: ResultObserver<PageResult<H5AdEntity>>) {
        get(
            "${AppConfig.miniHost}/welfare/h5_ad/firefly/ad_info",
            mapOf("fireflySceneId" to fireflySceneId),
            observer
        )
    }

    fun getIaaAdConfig(observer: ResultObserver<SimpleResult<IAAAdConfig>>) {
        get(
            "${AppConfig.cooperationHost}/cooperation/api/iaa_ad/hit_config", observer = observer
        )
    }

    fun getRemainingBalance(observer: ResultObserver<SimpleResult<UserBalanceEntity>>) {
        get(
            "${AppConfig.wealthHost}/money/api/remaining/user_remaining",
            null,
            observer = observer
        )
    }

    /**
     * The body is null; loginEquipment reads the publicKey and uniqueKey of a KeyEntity, the type
     * this call returns.
     */
    fun getEncryptKey(observer: ResultObserver<SimpleResult<KeyEntity>>) {
        postWithBody(
            "${AppConfig.userHost}/operator/app_equipment/encrypt_key",
            null,
            observer = observer
        )
    }

    fun getSystemInbox(toId: Int?, observer: ResultObserver<PageResult<InboxDataBean>>) {
        // Both branches hit the same path with limit 20. With toId null only limit=20 is sent;
        // with toId 57 the query carries toId=57 and limit=20.
        if (toId == null) {
            get(
                "${AppConfig.messageHost}/msg_center/api/system_inbox/list",
                mapOf("limit" to 20),
                observer
            )
        } else {
            get(
                "${AppConfig.messageHost}/msg_center/api/system_inbox/list",
                mapOf("toId" to toId, "limit" to 20),
                observer
            )
        }
    }

    fun getNewcomerTask(observer: ResultObserver<SimpleResult<NewBieTaskBean>>) {
        get(
            "${AppConfig.miniHost}/welfare/daily_task/check_receive_newcomer_task",
            null,
            observer = observer
        )
    }

    /**
     * No AppConfig host is prefixed here, as with getVideoDetail, getCompilationsList and
     * bindDistributionCode.
     */
    fun getNextRecommendedCompilation(
        fakeId: String, observer: ResultObserver<SimpleResult<NextFakeIdInfo>>
    ) {
        get(
            "/cdp/compilations_recommend_slot/next_recommended_compilations",
            mapOf("compilationsFakeId" to fakeId),
            observer = observer
        )
    }

    fun getOpeningRecommend(observer: ResultObserver<PageResult<HomeFloatingBean>>) {
        get(
            "${AppConfig.cooperationHost}/cooperation/api/recommend_show/opening/detail",
            observer = observer

        )
    }

    /**
     * No body argument is given, so postWithBody's default for that parameter applies.
     */
    fun getPaymentPop(observer: ResultObserver<SimpleResult<PaymentPopBean>>) {
        postWithBody(
            "${AppConfig.cooperationHost}/cooperation/api/payment_pop/load_config",
            observer = observer

        )
    }

    fun getRechargeShowType(observer: ResultObserver<SimpleResult<IaaAndIapType>>) {
        get(
            "${AppConfig.cooperationHost}/cooperation/api/payment_setting/recharge/show_type",
            observer = observer

        )
    }

    fun getPopRecommend(observer: ResultObserver<SimpleResult<RecommendBean>>) {
        get(
            "${AppConfig.cooperationHost}/cooperation/api/recommend_show/pop/detail",
            null,
            observer = observer

        )
    }

    fun getLoginUserBaseInfo(observer: ResultObserver<SimpleResult<RedPointBean>>) {
        get(
            "${AppConfig.userHost}/user/login_user/base_info",
            null,
            observer = observer

        )
    }

    fun getReceiveTaskInfo(observer: ResultObserver<SimpleResult<ReceiveTaskInfoBean>>) {
        get(
            "${AppConfig.miniHost}/welfare/daily_task/receive_task_info",
            null,
            observer = observer

        )
    }


    /**
     * signInWithType uses the same path, but as a POST with signType=true and a BaseResult
     * observer.
     */
    fun signIn(observer: ResultObserver<SimpleResult<SignInBean>>) {
        get(
            "${AppConfig.miniHost}/welfare/sign_in",
            null,
            observer = observer

        )
    }

    /**
     * The fake id is put straight into the path, so a value such as "abc" requests
     * /content/movie/v4/abc.
     */
    fun getVideoDetail(videoFakeId: String, observer: ResultObserver<SimpleResult<Video>>) {
        get(
            "/content/movie/v4/$videoFakeId",
            observer = observer

        )
    }

    /**
     * Takes no observer and supplies a QuietObserver, so the caller gets no result callback.
     */
    fun reportGoogleOrderStatus(reportBean: GoogleReportStatus) {
        postWithBody(
            "${AppConfig.wealthHost}/money/api/payment/google/order/status",
            mapOf("" to reportBean),
            observer = QuietObserver()
        )
    }

    fun getLoginTaskInfo(observer: ResultObserver<SimpleResult<LoginTaskEntity>>) {
        get(
            "${AppConfig.miniHost}/welfare/daily_task/login_task_info",
            null,
            observer = observer

        )
    }

    fun getCompilationsList(
        compilationsId: String,
        observer: ResultObserver<PageResult<PlayDetailCompilationsBean>>
    ) {
        get(
            "/cdp/compilations_recommend_slot/getCompilationsList", mapOf(
                "compilationsId" to compilationsId
            ), observer
        )
    }


    fun receiveTaskAward(
        activityCode: String,
        receivedPoint: Int?,
        observer: ResultObserver<SimpleResult<Any?>>
    ) {
        // When receivedPoint is null the key is left out of the body. receiveTaskAward("daily",
        // 30, obs) sends both activityCode and receivedPoint=30, while receiveTaskAward("daily",
        // null, obs) sends only activityCode.
        if (receivedPoint == null) {
            postWithBody(
                "${AppConfig.miniHost}/welfare/daily_task/receive_task_award",
                mapOf(
                    "activityCode" to activityCode
                ), observer = observer
            )

        } else {
            postWithBody("${AppConfig.miniHost}/welfare/daily_task/receive_task_award",
                mapOf(
                    "activityCode" to activityCode, "receivedPoint" to receivedPoint
                ), observer = observer
            )
        }


    }

    // 萤火虫广告点击刷新广告
    fun refreshFireflyTask(thirdPlatformTaskId: String, observer: ResultObserver<SimpleResult<H5AdEntity>>) {
        // refreshFireflyTask and startFireflyTask both send the same thirdPlatformTaskId key, but
        // only this one returns an H5AdEntity to a caller observer.
        postWithBody(
            "${AppConfig.miniHost}/welfare/h5_ad/firefly/refresh", mapOf(
                "thirdPlatformTaskId" to thirdPlatformTaskId
            ), observer
        )
    }

    /**
     * reportServerEvent posts to this same event endpoint; the two differ only in the model type
     * and the log line before sending.
     */
    fun reportAppEvent(bean: WanliuDialogReport) {
        postWithBody(
            "${AppConfig.cooperationHost}/cooperation/api/app_event/report_event", mapOf(
                "" to bean
            ), observer = QuietObserver()
        )
    }

    /**
     * This is a GET with no parameters and no caller callback, the same shape as
     * insertWatchRecord.
     */
    fun reportCompleteWatch() {
        get(
            "${AppConfig.miniHost}/welfare/daily_task/report_complete_watch",
            null,
            observer = QuietObserver()
        )
    }

    /**
     * The seconds arrive as a String and are sent unchanged under the watchTime key.
     */
    fun reportWatchTime(watchTimeSeconds: String) {
        get(
            "${AppConfig.miniHost}/welfare/daily_task/report_watch_time", mapOf(
                "watchTime" to watchTimeSeconds
            ), observer = QuietObserver()
        )
    }
    /**
     * Every nullable text argument collapses null to "", so all keys are always present. For
     * example, reportError(2, message = null) sends errorType=2, type "", message "" and
     * ttvideoEngineID "". The vid argument goes out under ttvideoEngineID, and the device and user
     * ids are read from PublicInfo and UserManager at call time.
     */
    fun reportError(errorType:Int,type: String? = "", message: String? = "", vid:String? = null,crashLog:String? ="",sub1:String? ="") {
        postWithBody("${AppConfig.reportHost}/error_push", mapOf("errorType" to errorType,"type" to(type?:""),
            "ttvideoEngineID" to (vid?:""),"message" to (message?:""),"sub1" to (sub1?:""),"crashLog" to(crashLog?:""),
            "android-id" to PublicInfo.androidId,
            "gaid" to PublicInfo.gaid,
            "product-uid" to UserManager.productUserId2,
        ),observer = QuietObserver())
    }

    /**
     * The argument is sent under the keyword key.
     */
    fun bindDistributionCode(bean: String) {
        postWithBody(
            "/cdp/serverapi/distribution_code/bind", mapOf(
                "keyword" to bean
            ), observer = QuietObserver()
        )
    }

    fun reportServerEvent(bean: ServerEventReport) {
        // The bean is logged as lenient JSON before the request is built, so the log line appears
        // even if sending fails.
        MiscUtils.logMarker("reportServerEvent: ${GsonUtils.toLenientJson(bean)}")
        postWithBody(
            "${AppConfig.cooperationHost}/cooperation/api/app_event/report_event", mapOf(
                "" to bean
            ), observer = QuietObserver()
        )
    }

    /**
     * Logs with toJson2 rather than toLenientJson, then posts to the same endpoint that
     * reportProductActionMap uses, but passes the caller's Int result observer through.
     */
    fun reportProductAction(tempAction: NewActionModel, observer: ResultObserver<SimpleResult<Int>>) {
        MiscUtils.logMarker("productActionEvent: ${GsonUtils.toJson2(tempAction)}")
        postWithBody("${AppConfig.reportHost}/product_action_event", mapOf("" to tempAction), observer = observer)
    }

   fun reportProductActionMap(map:Map<String,Any?>){
       // Only a Double holding a whole number becomes a Long: 5.0 becomes 5L, 5.5 stays 5.5, and
       // the string "5" is untouched. A Double outside Long range stays a Double: 1e20.toLong()
       // clamps to Long.MAX_VALUE, which reads back as about 9.22e18, so the equality fails. NaN
       // becomes 0, which is not equal to NaN, so NaN is also kept.
       val processedMap = map.mapValues { (_, value) ->
           when {
               value is Double && value.toLong().toDouble() == value -> {
                   value.toLong() // 将整型的Double转换为Long
               }
               else -> value // 保持其他类型不变
           }
       }

      // These fixed keys are put after the caller's entries are copied, so they overwrite any
      // caller key with the same name.
      val tempMap= processedMap.toMutableMap().apply {
           put("page-member", PublicInfo.tempValue2)
           put("starting-mode", PublicInfo.tempValue3)
           // user-type is "0" only when regist is exactly true. A null userInfo, a null
           // authUserDTO, or regist false or null all leave it at "1".
           var isNewUser = "1"
           if (UserPrefs.userInfo?.authUserDTO?.regist == true) {
               isNewUser = "0"
           }
           put("user-type", isNewUser)
           put("login-type", PublicInfo.tempValue1)
           // The timestamp is sent as a millisecond String, unlike reqTimestamp in loginEquipment,
           // which is sent as a number.
           put("event-time", System.currentTimeMillis().toString())
       }
       postWithBody("${AppConfig.reportHost}/product_action_event", mapOf("" to tempMap), observer = QuietObserver())
   }

    fun pushInstallReferrer(
        installBean: GoogleInstallReferrer,
        observer: ResultObserver<SimpleResult<GoogleInstallReferrerBean>>
    ) {
        // The install referrer bean is the body model, and the observer receives a
        // GoogleInstallReferrerBean.
        postWithBody(
            "${AppConfig.userHost}/operator/push/self/push",
            mapOf("" to installBean),
            observer = observer
        )
    }

    /**
     * Sends the bean with a QuietObserver, so the caller cannot learn whether the update
     * succeeded.
     */
    fun updateUserExtend(guiyinBean: GuiYinMediaInfo) {
        postWithBody(
            "${AppConfig.userHost}/operator/app_equipment/update/user_extend",
            mapOf("" to guiyinBean),
            observer = QuietObserver()
        )
    }

    fun startFireflyTask(thirdPlatformTaskId: String) {
        postWithBody(
            "${AppConfig.miniHost}/welfare/h5_ad/firefly/start", mapOf(
                "thirdPlatformTaskId" to thirdPlatformTaskId
            ), observer = QuietObserver()
        )
    }

    /**
     * The email and the code travel together in one body.
     */
    fun bindEmail(email: String, code: String, observer: ResultObserver<SimpleResult<Any?>>) {
        postWithBody(
            "${AppConfig.userHost}/operator/email/bind", mapOf(
                "email" to email, "code" to code
            ), observer
        )
    }

    /**
     * Same path as signIn, but sent as a POST with signType=true.
     */
    fun signInWithType(observer: ResultObserver<BaseResult>){
        postWithBody(
            "${AppConfig.miniHost}/welfare/sign_in",
            mapOf("signType" to true),
            observer
        )
    }


    /**
     * Requests a full fixed URL with no AppConfig host. When isValidVersionType is false the first
     * URL is used, and when it is true the second.
     */
    fun getAppVersion(observer:ResultObserver<SimpleResult<AppVersion>>){
        get(
            if (!AppConfig.isValidVersionType)"https://cdp-img.example/am/config_file/CLIENT_CONFIG_FILE/984/403/8e296a067a37563370ded05f5a3bf3ec_1"
            else "https://testupload.example/am/config_file/CLIENT_CONFIG_FILE/88/295/17e62166fc8586dfa4d1bc0e1742c08b_1",
            observer = observer
        )
    }

    /**
     * allReader is sent under the readAll key next to the record id.
     */
    fun markInboxRead(inboxUserRecordId: Int, allReader: Boolean, observer: ResultObserver<SimpleResult<Any?>>){
        postWithBody(
            "${AppConfig.messageHost}/msg_center/api/system_inbox/makeAsRead",
            mapOf(
                "inboxUserRecordId" to inboxUserRecordId,
                "readAll" to allReader
            ),
            observer
        )
    }

    fun getAppConfig(observer: ResultObserver<SimpleResult<AppConfigBean>>){
        get(
            "${AppConfig.cooperationHost}/cooperation/api/json_config/get/config",
            observer = observer

        )
    }

    fun reportPushClick(customData: String){
        postWithBody(
            "${AppConfig.messageHost}/msg_center/api/push/click",
            mapOf("customData" to customData),
            observer = QuietObserver()
        )
    }

    /**
     * This is the only call here that uses amcHost.
     */
    fun getNewestUpdate(observer: ResultObserver<SimpleResult<UpdateBean>>){
        get(
            "${AppConfig.amcHost}/application_manage_config/api/app_version/newest",
            null,
            observer = observer
        )
    }

    fun insertWatchRecord(){
        get(
            "${AppConfig.miniHost}/welfare/daily_task/insert_one_record",
            null,
            observer = QuietObserver()
        )
    }

    /**
     * UserManager.keyEntity must already be set before this call, because both !! accesses
     * throw if it is null.
     */
    fun loginEquipment(observer: ResultObserver<SimpleResult<UserInfoEntity>>){
        // The formatted string built from androidId, newKeyId and appId is computed twice from the
        // same inputs. One copy is encrypted with the key parsed from keyEntity.publicKey to form
        // enContent, and the other is sent as contentKey. reqTimestamp is the current epoch time
        // in milliseconds, sent as a Long.
        postWithBody(
            "${AppConfig.userHost}/operator/app_equipment/login?accountType=PRODUCT_ACCOUNT",
            mapOf(
                "oaid" to PublicInfo.oaid,
                "androidId" to PublicInfo.androidId,
                "keyId" to PublicInfo.newKeyId,
                "ssId" to PublicInfo.deviceUuid,
                "enContent" to CryptoUtils.encrypt(
                    StringFormatter.format(
                        PublicInfo.androidId + PublicInfo.newKeyId + AppConfig.appId
                    ),
                    CryptoUtils.parseKey(UserManager.keyEntity!!.publicKey)
                ),
                "enUUid" to UserManager.keyEntity!!.uniqueKey,
                "reqTimestamp" to System.currentTimeMillis(),
                "contentKey" to StringFormatter.format(
                    PublicInfo.androidId + PublicInfo.newKeyId + AppConfig.appId
                )
            ),
            observer
        )
    }

    /**
     * Same endpoint as getUserAdPositions, but the body carries only the integer filterFireFly
     * flag and no identifier list.
     */
    fun getFilteredAdPositions(filterFireFly:Int,observer: ResultObserver<PageResult<AdEntity>>) {
        postWithBody("${AppConfig.cooperationHost}/cooperation/api/ad_position_config/get_user_ad_position_config_by_strategy/v2",
            mapOf("filterFireFly" to filterFireFly),
            observer)
    }

    /**
     * POST with a null body; the observer receives a BaseResult rather than a typed SimpleResult.
     */
    fun signStimulate(observer: ResultObserver<BaseResult>){
        postWithBody(
            "${AppConfig.miniHost}/welfare/sign_in/sign_stimulate",
            null,
            observer = observer
        )
    }


}
