package com.obvavex.base.network

/** Failures that happen before the server answers, as [RequestException] reports them. */
enum class HttpError(val code: Int, val message: String) {
    NETWORK_ERROR(1001, "network error"),
    JSON_PARSE_ERROR(1002, "json parse error"),
    UNKNOWN(1000, "unknown error")
}
