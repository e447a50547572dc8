/*
 * Carries no data or exception, so isSuccess and isFailure are both false.
 */
package app.response

class EmptyResponse<T> : ApiResponse<T>()
