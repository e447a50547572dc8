/*
 * Success result; isSuccess is true only when the passed data is non-null.
 */
package app.response

data class SuccessResponse<T>(private val data: T) : ApiResponse<T>(data)
