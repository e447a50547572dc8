/*
 * Maps a numeric response code to an SDK error constant.
 */
package com.kwai.network.core

import com.kwai.network.sdk.constant.KwaiError

object KwaiErrorMapper {

    private val ERROR_MAP = hashMapOf(
        400 to KwaiError.INVALID_REQUEST,
        500 to KwaiError.NETWORK_ERROR,
        -1 to KwaiError.NETWORK_ERROR,
    )

    fun toKwaiError(code: Int, msg: String?): KwaiError {
        val error = ERROR_MAP[code]
        if (error != null) {
            // Only the invalid-request error takes the caller's non-empty message, and it is set
            // on the instance held in the map.
            if (error.code == KwaiError.INVALID_REQUEST.code) {
                if (msg != null && msg.isNotEmpty()) {
                    error.setMessage(msg)
                }
            }
            return error
        } else {
            // Unmapped codes above 1000000 give INTERNAL_ERROR, e.g. 1000001; others, such as 404,
            // give UNKNOWN.
            return if (code > 1000000) {
                KwaiError.INTERNAL_ERROR
            } else {
                KwaiError.UNKNOWN
            }
        }
    }
}
