/*
 * Wraps the app's API service so callers pass a URL, an argument map and either a ResultObserver
 * or a suspend call, and get the reply back. Request methods copy the caller's map, using an empty
 * one when it is null. Each then calls buildCommonParams for a fresh set of device, user and app
 * fields and hands both to a single NetworkManager.getApiService() call. Observer-based methods
 * push each response through ResultObserver.parse, compose RxTransformer and subscribe the
 * observer. Suspend methods return the raw reply text or parse it into BaseResult with Gson, and
 * four of them add the stored user id as "uid" when the caller's map lacks it.
 */
package com.obvavex.base.base

import android.os.Build
import app.common.AppUtils
import app.json.GsonUtils
import app.network.ResultObserver
import app.rx.RxTransformer
import com.obvavex.base.model.BaseResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.NetworkManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Declared open, so it can be subclassed; it keeps no state of its own, so every call reads
 * UserPrefs, UserManager, PublicInfo and AppConfig afresh.
 */
open class BaseApi {

    /**
     * 构造公共参数
     */
    fun buildCommonParams(): MutableMap<String, Any> {
        // A new map is built on every call, so values such as device-time and network-type reflect
        // the moment of the request, and callers may change the result freely.
        val params = mutableMapOf<String, Any>()
        // User fields are sent only while logged in; when logged out, none of uid,
        // product-user-id, user-token, open-id, accredit-id or sub-user-id is present.
        if (UserManager.isLoggedIn) {
            if (UserPrefs.userId > 0) {
                params["uid"] = UserPrefs.userId
            }
            if (UserPrefs.userId > 0) {
                params["product-user-id"] = UserPrefs.userId
            }
            if (UserPrefs.accessToken.isNotBlank()) {
                params["user-token"] = UserPrefs.accessToken
            }
            // The safe-call chain compares to false, so the key is added only when authUserDTO and
            // openId both exist and openId is not blank; a null DTO, a null id or a blank id all
            // skip it.
            if (UserManager.userInfo.authUserDTO?.openId?.isBlank() == false) {
                params["open-id"] = UserManager.userInfo.authUserDTO!!.openId
            }
            // Unlike the fields above, these two are put in whenever the user is logged in,
            // whatever their value.
            params["accredit-id"] = UserManager.userInfo.authUserId
            params["sub-user-id"] = UserManager.userInfo.subAccountId
        }
        params["version-num"] = 2026030318
        params["version-str"] = "2.11.0"
        params["os-type"] = 1
        params["c-type"] = 3
        // The oaid key carries deviceUuid, while real-oaid carries the oaid value itself.
        params["oaid"] = PublicInfo.deviceUuid
        params["real-oaid"] = PublicInfo.oaid
        // These optional keys are left out, rather than sent empty, when the stored string is
        // empty.
        if (PublicInfo.appsflyerId.isNotEmpty()) {
            params["appsflyer-id"] = PublicInfo.appsflyerId
        }
        if (PublicInfo.appsflyerUserAgent.isNotEmpty()) {
            params["ua"] = PublicInfo.appsflyerUserAgent
        }
        params["gaid"] = PublicInfo.gaid
        params["model"] = Build.MODEL         // 获取手机的型号
        params["device"] = Build.DEVICE       // 设备名称。由厂商定义，通常反映为具体的产品或工业设计
        params["brand"] = Build.BRAND         // 获取手机厂商
        params["network-type"] = AppUtils.getNetworkType()
        params["release"] = Build.VERSION.SDK_INT  //android版本
        params["client-id"] = AppConfig.appId
        params["device-time"] = System.currentTimeMillis()
        params["android-id"] = PublicInfo.androidId
        params["key-id"] = PublicInfo.newKeyId
        if (AppConfig.lastCompilationsId > 0) {
            params["compilations-id"] = AppConfig.lastCompilationsId
        }
        if (AppConfig.lastEpisodicDramaId > 0) {
            params["episodic-drama-id"] = AppConfig.lastEpisodicDramaId
        }
        // tree-id is sent as a string, not a number, and AppConfig.isValidVersionType picks which
        // one.
        if (AppConfig.isValidVersionType) {
            params["tree-id"] = "13"
        } else {
            params["tree-id"] = "20"
        }
        params["channel"] = AppInitializer.getChannelName()
        val _country = Locale.getDefault().country
        params["country"] = _country  //国家地区
        val timeZone = TimeZone.getDefault()
        val _timeZoneId = timeZone.id
        params["time-zone-id"] = _timeZoneId     //时区ID
        // A stored language of 0 is sent as 2; any other value goes out unchanged, so 3 stays 3.
        if (PublicInfo.whichLanguage == 0) {
            params["language"] = 2 //语言
        } else {
            params["language"] = PublicInfo.whichLanguage //语言
        }
        //当前页
        val activity = AppUtils.getTopActivity()
        // The key is skipped when AppUtils reports no top activity.
        if (activity != null) {
            params["referer-page"] = activity.javaClass.canonicalName
        }
        // batch-id is sent only for a non-null, non-empty id, and spread-channel-id only for a
        // positive one.
        if (PublicInfo.appBatchId != null && PublicInfo.appBatchId.isNotEmpty()) {
            params["batch-id"] = PublicInfo.appBatchId
        }
        if (PublicInfo.appSpreadChannelId > 0) {
            params["spread-channel-id"] = PublicInfo.appSpreadChannelId
        }
        return params
    }

    /**
     * Sends the map as a JSON body built by getRequestBody. If getRequestBody returns null, the
     * method returns before any request is made, and the observer is never called.
     */
    fun <T : BaseResult> postWithBody(
        url: String, map: Map<String, Any>? = null, observer: ResultObserver<T>,
    ) {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        val body = getRequestBody(map)
        val params = buildCommonParams()
        if (null == body)
            return
        // The response is mapped through ResultObserver.parse with the same observer, composed
        // with RxTransformer and subscribed by that observer; every observer-based method ends
        // with this chain.
        val result = NetworkManager.getApiService().postBody(url, body, params)
        result.map {
            ResultObserver.parse(it, observer)
        }.compose(RxTransformer<T>()).subscribe(observer)
    }

    /**
     * The caller's map and the common fields go to queryDelete as separate arguments, with no
     * body, and no uid is added.
     */
    fun <T : BaseResult> postWithQuery(
        url: String, map: Map<String, Any>?, observer: ResultObserver<T>,
    ) {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        val params = buildCommonParams()
        val result = NetworkManager.getApiService().queryDelete(url, map, params)
        result.map {
            ResultObserver.parse(it, observer)
        }.compose(RxTransformer<T>()).subscribe(observer)
    }

    /**
     * The whole file becomes the part's content; the common fields travel separately through
     * uploadPart.
     */
    fun <T : BaseResult> uploadFile(url: String, file: File, observer: ResultObserver<T>) {
        val params = buildCommonParams()
        // The form field is named "file", and the part's filename is just the file name.
        val part: MultipartBody.Part = MultipartBody.Part.createFormData(
            "file",
            file.name,
            file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
        val result = NetworkManager.getApiService().uploadPart(url, part, params)
        result.map {
            ResultObserver.parse(it, observer)
        }.compose(RxTransformer<T>()).subscribe(observer)
    }

    /**
     * The caller's map and the common fields go to queryGet; unlike put, no uid is added.
     */
    fun <T : BaseResult> get(url: String, map: Map<String, Any>? = null, observer: ResultObserver<T>) {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        val params = buildCommonParams()
        val result = NetworkManager.getApiService().queryGet(url, map, params)
        result.map {
            ResultObserver.parse(it, observer)
        }.compose(RxTransformer<T>()).subscribe(observer)
    }

    fun <T : BaseResult> put(url: String, map: Map<String, Any>?, observer: ResultObserver<T>) {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        // A uid supplied by the caller wins. Otherwise the stored id is added as a string only
        // when it is positive, so id 42 becomes "42" and id 0 adds nothing.
        if (!map.containsKey("uid")) {
            if (UserPrefs.userId > 0) {
                map.put("uid", UserPrefs.userId.toString())
            }
        }
        val params = buildCommonParams()
        val result = NetworkManager.getApiService().queryPut(url, map, params)
        result.map {
            ResultObserver.parse(it, observer)
        }.compose(RxTransformer<T>()).subscribe(observer)
    }

    /**
     * Sends through queryPost, with the caller's map and the common fields as separate arguments;
     * no uid is added.
     */
    fun <T : BaseResult> doGet(url: String, map: Map<String, Any>? = null, observer: ResultObserver<T>) {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        val params = buildCommonParams()
        val result = NetworkManager.getApiService().queryPost(url, map, params)
        result.map {
            ResultObserver.parse(it, observer)
        }.compose(RxTransformer<T>()).subscribe(observer)
    }

    /**
     * Parses the text from doGetJsonResult into BaseResult with Gson. Empty or blank text yields
     * null, and the !! then throws NullPointerException; an IOException from the call is passed
     * on.
     */
    @Throws(IOException::class)
    suspend fun doGetBaseResult(
        url: String, map: Map<String, Any>?,
    ): BaseResult {
        val json = doGetJsonResult(url, map)
        return (if (!json.isNullOrBlank()) GsonUtils.getGson()
            .fromJson(json, BaseResult::class.java) else null)!!
    }

    @Throws(IOException::class)
    suspend fun doGetJsonResult(
        url: String, map: Map<String, Any>?,
    ): String {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        // Same uid rule as put: added as a string, and only when the key is absent and the stored
        // id is positive.
        if (!map.containsKey("uid")) {
            if (UserPrefs.userId > 0) {
                map.put("uid", UserPrefs.userId.toString())
            }
        }
        val params = buildCommonParams()
        val response = NetworkManager.getApiService().queryPostSuspend(url, map, params)

        // Retrofit leaves body() null on a non-2xx response, so this falls back to the error body
        // as postJsonResultWithBody and postJsonResultWithForm do.
        return response.body()?.string() ?: response.errorBody()?.string() ?: ""
    }

    /**
     * 使用 GSON 解析数据
     */
    @Throws(IOException::class)
    suspend fun postBaseResultWithBody(
        url: String, map: Map<String, Any>?
    ): BaseResult {
        // Blank text from postJsonResultWithBody ends in a NullPointerException from the !!, as in
        // doGetBaseResult.
        val json = postJsonResultWithBody(url, map)
        return (if (!json.isNullOrBlank()) GsonUtils.getGson()
            .fromJson(json, BaseResult::class.java) else null)!!
    }

    /**
     * 参数以 JSON 请求体提交，返回原始 JSON，失败时返回错误体
     */
    @Throws(IOException::class)
    suspend fun postJsonResultWithBody(
        url: String, map: Map<String, Any>?
    ): String {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        // Here uid is added as the numeric id rather than a string, because the map becomes JSON:
        // id 42 is written as 42, not "42".
        if (!map.containsKey("uid")) {
            if (UserPrefs.userId > 0) {
                map.put("uid", UserPrefs.userId)
            }
        }
        // Serialized with toJson2, not with the toJsonExcludeNull that getRequestBody uses.
        val body = GsonUtils.toJson2(map).toRequestBody("application/json".toMediaTypeOrNull())
        val params = buildCommonParams()

        val response = NetworkManager.getApiService().postBodySuspend(url, body, params)

        return response.body()?.string() ?: response.errorBody()?.string() ?: ""
    }

    /**
     * map 中只有一个空字符串键时，把该键的值整体序列化为请求体；否则序列化整个 map
     */
    private fun getRequestBody(map: MutableMap<String, Any>?): RequestBody? {
        // Only a map with exactly one entry whose key is the empty string is unwrapped. For
        // example, {"": listOf(1, 2)} sends the list itself as [1,2], while {"": x, "a": 1} has
        // size 2 and is serialized as a whole map, empty key included.
        if (map?.size == 1 && map.containsKey("")) {
            val entity = map[""]
            if (null != entity) {
                val json = GsonUtils.toJsonExcludeNull(entity)
                if (null != json) {
                    return json.toRequestBody("application/json".toMediaTypeOrNull())
                }
            }
            // A null entry or a null JSON result gives null, which postWithBody takes as a signal
            // to send nothing.
            return null
        }
        val json = GsonUtils.toJsonExcludeNull(map)
        return json.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * 使用 GSON 解析数据
     */
    @Throws(IOException::class)
    suspend fun postBaseResultWithFrom(
        url: String, map: Map<String, Any>?
    ): BaseResult {
        // Same parse as postBaseResultWithBody, but the text comes from postJsonResultWithForm.
        val json = postJsonResultWithForm(url, map)
        return (if (!json.isNullOrBlank()) GsonUtils.getGson()
            .fromJson(json, BaseResult::class.java) else null)!!
    }

    /**
     * 返回原始 JSON，失败时返回错误体
     */
    @Throws(IOException::class)
    suspend fun postJsonResultWithForm(
        url: String, map: Map<String, Any>?
    ): String {
        var map = map?.toMutableMap()
        if (map == null) {
            map = mutableMapOf()
        }
        if (!map.containsKey("uid")) {
            if (UserPrefs.userId > 0) {
                map.put("uid", UserPrefs.userId.toString())
            }
        }
        val params = buildCommonParams()
        // Sent through queryGetSuspend, with the map and the common fields as separate arguments.
        val response = NetworkManager.getApiService().queryGetSuspend(url, map, params)

        return response.body()?.string() ?: response.errorBody()?.string() ?: ""
    }

}
