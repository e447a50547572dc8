/*
 * Wraps the shared Retrofit service so that each request method sends the caller's data along with
 * a common parameter map built by buildCommonParams. There are two styles. The observer methods
 * run an Rx chain that parses each response through ApiCallback.parseResponse and then subscribes
 * the caller's ApiCallback. The suspend methods return either the raw response text or a
 * BaseResult that Gson decodes from it. The common map is rebuilt on every call, so it reflects
 * the login state, preferences and foreground activity at that moment.
 */
package com.obvavex.base.model

import android.os.Build
import com.obvavex.base.model.BaseResult
import com.obvavex.base.util.GsonUtil
import com.obvavex.base.util.TimeUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import provider.ResourceProvider
import tracker.ActionTracker
import app.rx.RxTransformer

open class BaseApi {
    /**
     * These are the keys of the common parameter map. USER_ID is also the body key that some
     * request methods fill in.
     */
    companion object {
        private const val PRODUCT_KEY = "product-user-id"
        private const val USER_ID = "uid"
        private const val ACCESS_TOKEN = "user-token"
        private const val VERSION_STR = "version-str"
        private const val VERSION_NUM = "version-num"
        private const val MODEL = "model"
        private const val ANDROID_ID = "android-id"
        private const val OS_TYPE = "os-type"//设备类型 android is 1
        private const val SCREEN_TYPE = "c-type"//用于区分横版，竖版。竖屏传3
        private const val OAID = "oaid"
        private const val REAL_OAID = "real-oaid"
        private const val APPSFLYER_ID = "appsflyer-id"
        private const val GAID = "gaid"
        private const val DEVICE = "device"
        private const val BRAND = "brand"
        private const val NETWORK_TYPE = "network-type"
        private const val RELEASE = "release"
        private const val CLIENT_ID = "client-id"
        private const val DEVICE_TIME = "device-time"
        private const val KEY_ID = "key-id"
        private const val OPEN_ID = "open-id"
        private const val COMPILATIONS_ID = "compilations-id" //分集剧集id
        private const val EPISODIC_DRAMA_ID = "episodic-drama-id"//剧id
        private const val TREE_ID = "tree-id"//产品旧树: 13 ， 新树：20
        private const val BATCH_ID = "batch-id"//批次id
        private const val SPREAD_CHANNEL_ID = "spread-channel-id"//推广渠道id
        private const val CHANNEL = "channel"// 渠道id
        private const val UA = "ua"//设备ua
        private const val COUNTRY = "country"//地区码id
        private const val TimeZoneID = "time-zone-id"//时区id
        private const val REFERER_PAGE = "referer-page"//当前页面类名
        private const val ACCREDIT_ID = "accredit-id"//当前为被授权账户的id
        private const val SUB_USER_ID = "sub-user-id"//当前subAccountId
        private const val LANGUAGE = "language"//语言类型
    }

    /**
     * Query parameters and the common params are passed to the service separately. The response is
     * parsed by ApiCallback.parseResponse inside map, before RxTransformer, and both results
     * and errors reach the observer.
     */
    fun <T : BaseResult> doGet(
        url: String,
        bodyMap: Map<String, Any>? = null,
        observer: ApiCallback<T>
    ) {
        // The caller's map is copied into a mutable one, so the caller's map is not changed.
        // Unlike doDelete and the suspend GET and form methods, this method adds no uid to the
        // body.
        val bodyParams = bodyMap?.toMutableMap() ?: mutableMapOf()
        val params = buildCommonParams()
        RetrofitManager.defaultService
            .doGet(url, bodyParams, params)
            .map { BaseApi@ ApiCallback.parseResponse(it, observer) }
            .compose(RxTransformer())
            .subscribe(observer)
    }

    /**
     * Get请求方式
     */
    @Throws(IOException::class)
    suspend fun doGetBaseResult(
        url: String,
        bodyMap: Map<String, Any>?
    ): BaseResult {
        // If the text is blank, the !! below throws NullPointerException. Otherwise Gson decodes
        // the text, whether it came from a success body or an error body.
        val json = doGetJsonResult(url, bodyMap)
        return (if (json.isBlank()) {
            null
        } else {
            GsonUtil.getGson().fromJson(json, BaseResult::class.java)
        })!!
    }

    /**
     * Get请求方式
     */
    @Throws(IOException::class)
    suspend fun doGetJsonResult(
        url: String,
        bodyMap: Map<String, Any>?
    ): String {
        var body = bodyMap?.toMutableMap() ?: mutableMapOf()
        // The literal "uid" equals USER_ID. The stored id is added as text only when the caller
        // gave no uid and the stored id is positive, so a uid supplied by the caller always wins.
        if (!body.keys.contains("uid") && AccountPreferences.getUserId() > 0) {
            body["uid"] = AccountPreferences.getUserId().toString()
        }
        val params = buildCommonParams()
        val response = RetrofitManager.defaultService
            .doGetJson(url, body, params)
        // Retrofit leaves body() null for non-2xx responses, so the error body text is returned
        // instead. An empty string means neither body was present.
        return response.body()?.string() ?: response.errorBody()?.string() ?: ""
    }

    /**
     * Post请求(requestBody)
     */
    suspend fun postJsonResultWithBody(
        url: String,
        bodyMap: Map<String, Any>?
    ): String {
        val bodyParams = bodyMap?.toMutableMap() ?: mutableMapOf()
        // Here the stored id goes in as a number, not a string, because this map becomes a JSON
        // body; for example, id 42 is serialized as "uid":42.
        if (!bodyParams.containsKey(USER_ID) && AccountPreferences.getUserId() > 0)
            bodyParams[USER_ID] = AccountPreferences.getUserId()
        val body =
            GsonUtil.toJson(bodyParams).toRequestBody("application/json".toMediaTypeOrNull())
        val params = buildCommonParams()

        val response =
            RetrofitManager.defaultService.postJsonWithBody(url, body, params)
        return if (response.body() != null) {
            response.body()!!.string()
        } else {
            response.errorBody()?.string() ?: ""
        }
    }

    /**
     * Post请求(requestBody)
     */
    suspend fun postBaseResultWithBody(
        url: String,
        bodyMap: Map<String, Any>?
    ): BaseResult {
        // The same blank-text rule as doGetBaseResult applies: an empty reply throws from the !!
        // instead of yielding null.
        val json = postJsonResultWithBody(url, bodyMap)
        return (if (json.isBlank()) {
            null
        } else {
            GsonUtil.getGson().fromJson(
                json,
                BaseResult::class.java
            )
        })!!
    }

    /**
     * Post请求(form)
     */
    suspend fun postJsonResultWithForm(
        url: String,
        bodyMap: Map<String, Any>?
    ): String {
        val body = bodyMap?.toMutableMap() ?: mutableMapOf()
        if (!body.keys.contains("uid") && AccountPreferences.getUserId() > 0) {
            body["uid"] = AccountPreferences.getUserId().toString()
        }
        val params = buildCommonParams()
        val response = RetrofitManager.defaultService
            .postJsonWithForm(url, body, params)
        return response.body()?.string() ?: response.errorBody()?.string() ?: ""
    }

    /**
     * Post请求(form)
     */
    suspend fun postBaseResultWithFrom(
        url: String,
        bodyMap: Map<String, Any>?
    ): BaseResult {
        val json = postJsonResultWithForm(url, bodyMap)
        return (if (json.isBlank()) {
            null
        } else {
            GsonUtil.getGson().fromJson(json, BaseResult::class.java)
        })!!
    }

    /**
     * Post请求(requestBody)
     */
    fun <T : BaseResult> postWithBody(
        url: String,
        bodyMap: Map<String, Any>?,
        observer: ApiCallback<T>
    ) {
        val bodyParams = bodyMap?.toMutableMap() ?: mutableMapOf()
        // If the map holds only the empty-string key, that single value becomes the whole JSON
        // body; for example, mapOf("" to listOf(1, 2)) posts [1,2]. Any other map is serialized as
        // a JSON object, and a null map is sent as {}.
        val body =
            if (bodyMap != null && bodyMap.size == 1 && bodyMap.containsKey("")) {
                GsonUtil.toJson(bodyMap[""])
                    .toRequestBody("application/json".toMediaTypeOrNull())
            } else {
                GsonUtil.toJson(bodyParams)
                    .toRequestBody("application/json".toMediaTypeOrNull())
            }
        val params = buildCommonParams()
        RetrofitManager.defaultService
            .postWithBody(url, body, params)
            .map { BaseApi@ ApiCallback.parseResponse(it, observer) }
            .compose(RxTransformer())
            .subscribe(observer)
    }

    /**
     * Post请求(form)
     */
    fun <T : BaseResult> postWithForm(
        url: String,
        bodyMap: Map<String, Any>?,
        observer: ApiCallback<T>
    ) {
        // No uid is injected here, so a uid is sent only if the caller includes it in bodyMap.
        val bodyParams = bodyMap?.toMutableMap() ?: mutableMapOf()
        val params = buildCommonParams()
        RetrofitManager.defaultService
            .postWithForm(url, bodyParams, params)
            .map { BaseApi@ ApiCallback.parseResponse(it, observer) }
            .compose(RxTransformer())
            .subscribe(observer)
    }

    /**
     * put请求(form)
     */
    fun <T : BaseResult> putWithFrom(
        url: String,
        bodyMap: Map<String, Any>?,
        observer: ApiCallback<T>
    ) {
        val bodyParams = bodyMap?.toMutableMap() ?: mutableMapOf()
        val params = buildCommonParams()
        RetrofitManager.defaultService
            .putWithFrom(url, bodyParams, params)
            .map { BaseApi@ ApiCallback.parseResponse(it, observer) }
            .compose(RxTransformer())
            .subscribe(observer)
    }

    fun <T : BaseResult> UploadFile(
        url: String,
        file: File,
        observer: ApiCallback<T>
    ) {
        val params = buildCommonParams()
        // The part's filename is the file's full absolute path, not just its name, and the form
        // field is named "file".
        val fileName = file.absolutePath
        val surfaceBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("file", fileName, surfaceBody)

        // apply only gives scope over the service. The Rx chain is started inside the block, and
        // the block's result is not used.
        RetrofitManager.defaultService.apply {
            uploadFile(url, filePart, params)
                .map { BaseApi@ ApiCallback.parseResponse(it, observer) }
                .compose(RxTransformer())
                .subscribe(observer)
        }
    }

    fun <T : BaseResult> doDelete(
        url: String,
        bodyMap: Map<String, Any>?,
        observer: ApiCallback<T>
    ) {
        val bodyParams = bodyMap?.toMutableMap() ?: mutableMapOf()
        // The stored user id is added as a string when the caller supplied none and the id is
        // positive.
        if (!bodyParams.containsKey(USER_ID) && AccountPreferences.getUserId() > 0) {
            bodyParams[USER_ID] = AccountPreferences.getUserId().toString()
        }
        val params = buildCommonParams()
        RetrofitManager.defaultService.doDelete(url, bodyParams, params)
            .map { BaseApi@ ApiCallback.parseResponse(it, observer) }
            .compose(RxTransformer())
            .subscribe(observer)
    }

    /**
     * 构建统一参数
     */
    private fun buildCommonParams(): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so the params reach the service in the order they
        // are written below.
        val params = LinkedHashMap<String, Any>()

        //未登录不传
        if (UserManager.isLoggedIn) {
            // The uid and product-user-id keys both carry the same stored user id. A zero or
            // negative id leaves both keys out.
            if (AccountPreferences.getUserId() > 0) {
                params[USER_ID] = AccountPreferences.getUserId()
            }
            if (AccountPreferences.getUserId() > 0) {
                params[PRODUCT_KEY] = AccountPreferences.getUserId()
            }
            if (AccountPreferences.getAccessToken().isNotBlank()) {
                params[ACCESS_TOKEN] = AccountPreferences.getAccessToken()
            }
            // A missing authUserDTO or openId becomes an empty string, and blank values are then
            // skipped.
            UserManager.getAuthInfo().authUserDTO?.openId.orEmpty().also {
                if (it.isNotBlank())  params[OPEN_ID] = it
            }
            // Unlike the keys above, these two are written whenever the user is logged in, with no
            // check on their values.
            params[ACCREDIT_ID] = UserManager.getAuthInfo().authUserId
            params[SUB_USER_ID] = UserManager.getAuthInfo().subAccountId
        }
        params[VERSION_NUM] = 2025041501
        params[VERSION_STR] = "1.3.7"
        params[OS_TYPE] = 1
        params[SCREEN_TYPE] = 3
        params[OAID] = AdWatchPrefs.getOaid()
        params[REAL_OAID] = AdWatchPrefs.getRealOaid()
        if (AdWatchPrefs.getAppsflyerId().isNotEmpty()) {
            params[APPSFLYER_ID] = AdWatchPrefs.getAppsflyerId()
        }
        if (AdWatchPrefs.ua.isNotEmpty()) {
            params[UA] = AdWatchPrefs.ua
        }
        params[GAID] = AdWatchPrefs.getGaid()
        params[MODEL] = Build.MODEL
        params[DEVICE] = Build.DEVICE
        params[BRAND] = Build.BRAND
        params[NETWORK_TYPE] = ResourceProvider.getNetworkType()
        params[RELEASE] = Build.VERSION.SDK_INT
        params[CLIENT_ID] = ApiConfig.clientId
        // This is read each time the map is built, so every request carries the time it was made.
        params[DEVICE_TIME] = TimeUtils.getCurrentDateTime()
        params[ANDROID_ID] = AdWatchPrefs.getAndroidId()
        params[KEY_ID] = AdWatchPrefs.getKeyId()
        // Content ids are sent only when positive, so a value of 0 leaves the key out.
        if (ApiConfig.compilationsId > 0)
            params[COMPILATIONS_ID] = ApiConfig.compilationsId
        if (ApiConfig.episodicDramaId > 0)
            params[EPISODIC_DRAMA_ID] = ApiConfig.episodicDramaId
        params[TREE_ID] = if (ApiConfig.isTreeId) "13" else "20"
        params[CHANNEL] = ActionTracker.getChannel()
        params[COUNTRY] = Locale.getDefault().country
        params[TimeZoneID] = TimeZone.getDefault().id
        // A stored language of 0 is sent as 2. Any other value is sent exactly as stored.
        if (AdWatchPrefs.getLanguage() == 0)
            params[LANGUAGE] = 2
        else
            params[LANGUAGE] = AdWatchPrefs.getLanguage()

        // The current activity's canonical class name is sent as the referer page. When no
        // activity is available, the key is omitted.
        val backgroundActivity = ResourceProvider.getCurrentActivity()
        if (backgroundActivity != null) {
            params[REFERER_PAGE] = backgroundActivity::class.java.canonicalName as Any
        }
        val curBatchId = AdWatchPrefs.getBatchId()
        // Null and empty batch ids are both skipped.
        if (!curBatchId.isNullOrEmpty()) {
            params[BATCH_ID] = curBatchId
        }
        // A spread channel id of 0 or less is left out of the map.
        if (AdWatchPrefs.getSpreadChannelId() > 0L)
            params[SPREAD_CHANNEL_ID] = AdWatchPrefs.getSpreadChannelId()
        return params
    }
}
