/*
 * Failure result; passing the exception up makes isFailure true and isSuccess false.
 */
package app.response

import com.obvavex.base.network.RequestException

data class FailureResponse<T>(
    private val exception: RequestException
) : ApiResponse<T>(exception = exception)
