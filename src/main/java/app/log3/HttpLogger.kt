/*
 * Formats the request, response and failure lines of an HTTP exchange and sends each one through a
 * shared print step. That step uses the builder's own printer if it has one, and otherwise passes
 * the text to LogUtil with the builder's priority. Headers are added to a line when logHeaders is
 * set or the level is HEADERS or above.
 */
package app.log3

import okhttp3.Headers
import okhttp3.RequestBody
import okhttp3.Response

/** Writes the lines of [LoggingInterceptor] through [LogUtil], as its builder's level asks. */
object HttpLogger {

    fun logRequestDetails(
        builder: LoggingInterceptor.Builder,
        requestBody: RequestBody?,
        url: String,
        headers: Headers,
        method: String
    ) {
        val lines = StringBuilder("--> $method $url")
        if (builder.logHeaders || builder.level >= com.obvavex.base.http.logging.Level.HEADERS) {
            lines.append('\n').append(headers.toString())
        }
        // Only the body's content type is written, never its content; a null body or type adds
        // nothing.
        requestBody?.contentType()?.let { lines.append("\nContent-Type: ").append(it) }
        print(builder, builder.getTag(true), lines.toString())
    }

    fun logResponseDetails(
        builder: LoggingInterceptor.Builder,
        tookMs: Long,
        successful: Boolean,
        code: Int,
        responseHeaders: Headers,
        response: Response,
        segments: List<String>,
        message: String,
        urlString: String
    ) {
        // With code 404, message Not Found and 120 ms this gives "<-- 404 Not Found <url>
        // (120ms)", and " failed" is appended when unsuccessful.
        val lines = StringBuilder("<-- $code $message $urlString (${tookMs}ms)")
        if (!successful) lines.append(" failed")
        if (builder.logHeaders || builder.level >= com.obvavex.base.http.logging.Level.HEADERS) {
            lines.append('\n').append(responseHeaders.toString())
        }
        print(builder, builder.getTag(false), lines.toString())
    }

    fun logFailure(tag: String, builder: LoggingInterceptor.Builder) {
        print(builder, tag, "<-- HTTP FAILED")
    }

    private fun print(builder: LoggingInterceptor.Builder, tag: String, message: String) {
        val printer = builder.printer
        if (printer != null) printer.print(builder.priority, tag, message)
        else LogUtil.logMessage(builder.priority, tag, message, false)
    }
}
