package app.network

import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.BaseResult
import app.json.GsonUtils
import okhttp3.ResponseBody
import retrofit2.Response

    /**
     * Observer for [BaseResult] responses: code "200" is handled as success, any other code as a failure.
     */
    abstract class ResultObserver<T : BaseResult>(
        activity: BaseActivity? = null,
        useTopActivity: Boolean? = false,
    ) : BaseObserver<T>(activity, useTopActivity == true) {

    override fun onSuccess(result: T) {
        // Dismissing first ends the loading state on both the success and the failure path.
        dismissLoading()
        if (result.code == "200") {
            handleResult(result)
        } else {
            onFailure(result.code, Throwable(result.msg))
        }
    }

    companion object ResultParser{
        /**
         * Parses the raw response into the observer's result type; a body without a
         * "code" envelope is wrapped as a successful result.
         */
        fun <K : BaseResult> parse(
            response: Response<ResponseBody>,
            observer: BaseObserver<K>,
        ): K {
            // A null type makes every fromJson call return null, so the "{}" fallback's !! throws
            // NullPointerException.
            val type = GsonUtils.getGenericType(observer)
            // OkHttp bodies can be read only once, so this string is the only copy.
            val data =  response.body()?.string()
            return when {
                // An empty body falls back to the error body. If that is blank or unparseable,
                // "{}" gives a result with default fields.
                data.isNullOrBlank() -> {
                    GsonUtils.fromJson(
                        response.errorBody()?.string(),
                        type,
                    ) ?: GsonUtils.fromJson("{}", type)!!
                }

                // This is a plain substring test. A key written as "code" : with a space fails it
                // and falls through to wrapping.
                data.contains("\"code\":") && data.contains("\"body\":") -> {
                    GsonUtils.fromJson(data, type) ?: GsonUtils.fromJson("{}", type)!!
                }

                data.contains("\"code\":") && data.contains("\"msg\":") -> {
                    GsonUtils.fromJson(data, type) ?: GsonUtils.fromJson("{}", type)!!
                }

                else -> {
                    // simple response string
                    GsonUtils.fromJson("{\"code\":\"200\",\"body\":$data}", type) ?: GsonUtils.fromJson("{}", type)!!
                }
            }
        }
    }
}
