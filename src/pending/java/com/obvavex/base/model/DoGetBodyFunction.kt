/*
 * Adapts ApiCallback.parseResponse to a Kotlin function type, so that a Retrofit response maps to
 * a BaseResult through the observer held since construction.
 */
package com.obvavex.base.model

import com.obvavex.base.model.BaseResult
import okhttp3.ResponseBody
import retrofit2.Response

internal class DoGetBodyFunction internal constructor(private val observer: ApiCallback<BaseResult>) :
    Function1<Response<ResponseBody>, BaseResult> {
    override fun invoke(responseBodyResponse: Response<ResponseBody>): BaseResult {
        return ApiCallback.parseResponse(responseBodyResponse, observer)
    }
}
