/*
 * Holds no data or exception, so neither isSuccess nor isFailure is true.
 */
package app.response

class NullResponse<T>() : ApiResponse<T>()
