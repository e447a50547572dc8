package com.obvavex.base.network

import app.response.ApiResponse

/**
 * 请求异常
 * @param code 错误码
 * @param errorMsg 错误信息
 * @param error 错误内容
 * @constructor
 */
data class RequestException(
    val code: String? = "",
    val errorMsg: String? = "",
    val error: String? = null
) : Exception() {
    /**
     * 服务器异常
     * @param response ApiResponse<*>
     */
    constructor(response: ApiResponse<*>) : this(response.error, response.message, response.message)

    /**
     * Http 网络异常
     * @param httpError HttpError
     */
    constructor(httpError: HttpError, message: String?) : this(
        "${httpError.code}",
        httpError.message,
        message
    )
}
