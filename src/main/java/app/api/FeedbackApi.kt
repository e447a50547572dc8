/*
 * Wraps backend endpoints for retraction records, image upload, ad-task rewards, redeem codes and
 * several login flows, each as one call on the BaseApi helpers uploadFile, postWithBody or get.
 * Each method joins one AppConfig host with a fixed path, packs its arguments into a map, and
 * passes the caller's observer along so the result reaches the caller through it. The object keeps
 * no state of its own, and the hosts are read from AppConfig on every call, so host changes apply
 * to the next request.
 */
package app.api

import app.network.QuietObserver
import app.network.ResultObserver
import com.obvavex.base.base.BaseApi
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.ExceptionBodyEntity
import com.obvavex.base.model.ImgEntity
import com.obvavex.base.model.MineFeedbacks
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.TaskAdEntity
import com.obvavex.base.model.UserInfoEntity
import com.obvavex.base.util.AppConfig
import java.io.File

object FeedbackApi : BaseApi() {

    fun uploadImage(file: File, observer: ResultObserver<SimpleResult<ImgEntity>>) {
        uploadFile("${AppConfig.userHost}/operator/retraction/upload_image", file, observer)
    }

    /**
     * Posts a caller-built map as is, to the same endpoint that submitRetraction uses, so the
     * caller must supply the keys.
     */
    fun addRetraction(map: Map<String, Any>?, observer: ResultObserver<SimpleResult<Any>>) {
        postWithBody("${AppConfig.userHost}/operator/retraction/add", map, observer)
    }

    fun submitRetraction(
        contactWay: String, content: String,
        imgList: ArrayList<String>, observer: ResultObserver<SimpleResult<Any>>
    ) {
        // Fixes the body keys to contactWay, content and imgUrlList, so callers cannot misspell
        // them.
        postWithBody(
            "${AppConfig.userHost}/operator/retraction/add",
            mapOf(
                "contactWay" to contactWay,
                "content" to content,
                "imgUrlList" to imgList
            ),
            observer
        )
    }

    /**
     * The configId goes out under the key h5ConfigId through get, not in a request body.
     */
    fun receiveAdTask(
        configId: Long, observer: ResultObserver<BaseResult>
    ) {
        get(
            "${AppConfig.miniHost}/welfare/daily_task/receive_ad_task",
            mapOf(
                "h5ConfigId" to configId,
            ),
            observer
        )
    }

    fun redeemCode(
        code: String, observer: ResultObserver<SimpleResult<ExceptionBodyEntity>>
    ) {
        postWithBody(
            "${AppConfig.cooperationHost}/cooperation/api/redeem_code/redeem",
            mapOf("redeemCode" to code),
            observer
        )
    }

    fun facebookLogin(
        token: String,
        observer: ResultObserver<SimpleResult<UserInfoEntity>>
    ) {
        // accountType=PRODUCT_ACCOUNT is baked into the path string rather than passed in the map,
        // as in every login call below.
        postWithBody(
            "${AppConfig.userHost}/user/facebook/login?accountType=PRODUCT_ACCOUNT",
            mapOf("token" to token),
            observer
        )
    }

    fun getAdTaskInfo(observer: ResultObserver<PageResult<TaskAdEntity>>) {
        get(
            "${AppConfig.miniHost}/welfare/daily_task/ad_task_and_receive_info",
            null,
            observer
        )
    }

    fun listRetractions(observer: ResultObserver<PageResult<MineFeedbacks>>) {
        get("${AppConfig.userHost}/operator/retraction/list", null, observer)
    }

    fun platformLogin(
        token: String, unionId: String, observer: ResultObserver<SimpleResult<UserInfoEntity>>
    ) {
        postWithBody(
            "${AppConfig.userHost}/operator/platform/login?accountType=PRODUCT_ACCOUNT",
            mapOf("token" to token, "unionId" to unionId),
            observer
        )
    }

    fun deviceLogin(
        code: String, unionId: String, observer: ResultObserver<SimpleResult<UserInfoEntity>>
    ) {
        // The device code is sent under the key token, the same key that platformLogin uses for
        // its token.
        postWithBody(
            "${AppConfig.userHost}/operator/platform/device_login?accountType=PRODUCT_ACCOUNT",
            mapOf("token" to code, "unionId" to unionId),
            observer
        )
    }

    fun facebookDeviceLogin(
        code: String, observer: ResultObserver<SimpleResult<UserInfoEntity>>
    ) {
        postWithBody(
            "${AppConfig.userHost}/user/facebook/device_login?accountType=PRODUCT_ACCOUNT",
            mapOf("token" to code),
            observer
        )
    }

    /**
     * Takes no observer from the caller and passes a new QuietObserver, so the caller gets no
     * result callback.
     */
    fun markRetractionRead(id: String) {
        get("${AppConfig.userHost}/operator/retraction/upd_red_point", mapOf("id" to id), QuietObserver())
    }
}
