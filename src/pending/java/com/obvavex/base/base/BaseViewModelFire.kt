/*
 * Runs a suspending request and turns its outcome into ApiResponse states. A NullResponse is set
 * first. It is followed by a FailureResponse for a thrown error or an unsuccessful result, an
 * EmptyResponse for a success without data, or the response itself. One variant emits into a new
 * liveData; the other writes into a MutableLiveData that the caller owns.
 */
package com.obvavex.base.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.obvavex.base.network.RequestException
import app.response.ApiResponse
import app.response.EmptyResponse
import app.response.ErrorMapper
import app.response.FailureResponse
import app.response.NullResponse
import app.response.SuccessResponse

/**
 * 请求在这里执行，得到结果出发LiveData通知界面
 */
internal fun fire(block: suspend () -> Any): LiveData<ApiResponse<Any>> = liveData {
    runCatching {
        emit(NullResponse())
        ApiResponse(block())
    }.onSuccess { value ->
        emit(
            when {
                !value.isSuccess() -> FailureResponse(ErrorMapper.toRequestException(RequestException(value)))
                !value.hasData() -> EmptyResponse()
                else -> value
            }
        )
    }.onFailure {
        emit(FailureResponse(ErrorMapper.toRequestException(it)))
    }
}

/**
 * 请求在这里执行，结果写入传入的LiveData
 */
internal suspend fun fire(data: MutableLiveData<ApiResponse<Any>>, block: suspend () -> Any) {
    runCatching {
        // Assigning value calls LiveData.setValue, which must run on the main thread, so this
        // variant must be called from a coroutine on that thread.
        data.value = NullResponse()
        SuccessResponse(data = block())
    }.onSuccess { value ->
        data.value = when {
            !value.isSuccess() -> FailureResponse(ErrorMapper.toRequestException(RequestException(value)))
            !value.hasData() -> EmptyResponse()
            else -> value
        }
    }.onFailure {
        data.value = FailureResponse(ErrorMapper.toRequestException(it))
    }
}
