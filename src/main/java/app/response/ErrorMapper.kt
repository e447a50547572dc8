/*
 * Turns any thrown error into a RequestException, choosing an HttpError kind by exception type.
 * For HTTP errors it takes the text from the parsed server error body instead.
 */
package app.response

import app.json.GsonUtils
import com.google.gson.JsonParseException
import com.obvavex.base.network.HttpError
import com.obvavex.base.network.RequestException
import retrofit2.HttpException
import java.net.UnknownHostException

fun toRequestException(throwable: Throwable): RequestException {
    // A RequestException is returned unchanged; any type not matched above becomes UNKNOWN with
    // the throwable's message.
    return when (throwable) {
        is UnknownHostException ->
            RequestException(HttpError.NETWORK_ERROR, throwable.message)

        is HttpException -> {
            // Reads the server's error body; an absent, blank or unparsable body yields an empty model.
            val errorBody = throwable.response()?.errorBody()?.string()
            val error = if (errorBody.isNullOrBlank()) {
                ErrorBodyModel()
            } else {
                try {
                    GsonUtils.getGson().fromJson(errorBody, ErrorBodyModel::class.java)
                } catch (e: JsonParseException) {
                    // A malformed body is dropped here, and the elvis below swaps in the empty
                    // model.
                    null
                }
            } ?: ErrorBodyModel()
            // Only the body's message and error strings are passed on.
            RequestException(errorMsg = error.message, error = error.error)
        }

        is JsonParseException ->
            RequestException(HttpError.JSON_PARSE_ERROR, throwable.message)

        is RequestException -> throwable

        else -> RequestException(HttpError.UNKNOWN, throwable.message)
    }
}
