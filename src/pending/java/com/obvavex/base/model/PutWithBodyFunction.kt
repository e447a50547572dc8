/*
 * Holds an ApiCallback<BaseResult> and, when invoked, passes each Retrofit response with that
 * observer to ApiCallback.parseResponse, returning its BaseResult.
 */
package com.obvavex.base.model

import com.obvavex.base.model.BaseResult
import okhttp3.ResponseBody
import retrofit2.Response

internal class PutWithBodyFunction internal constructor(private val observer: ApiCallback<BaseResult>) :
    Function1<Response<ResponseBody>, BaseResult> {
    override fun invoke(responseBodyResponse: Response<ResponseBody>): BaseResult {
        return ApiCallback.parseResponse(responseBodyResponse, observer)
    }
}
