/*
 * Error body fields read by toRequestException; all nullable, with empty or false defaults.
 */
package app.response

data class ErrorBodyModel(
    val error: String? = "",
    val message: String? = "",
    val success: Boolean? = false
)
