/*
 * Wraps a call's result: success means non-null data, failure means a non-null exception, and with
 * neither both checks return false.
 */
package app.response

import com.obvavex.base.network.RequestException

open class ApiResponse<T>(private val data: T? = null, private val exception: RequestException? = null) {
    private var success: Boolean = data != null
    private var failure: Boolean = exception != null
    val error: String = ""
    val message: String = ""

    fun isSuccess(): Boolean {
        return success
    }

    fun isFailure(): Boolean {
        return failure
    }
}
