/*
 * An OkHttp interceptor that adds the Builder's headers and query parameters to each request.
 * Unless the level is NONE, it also logs the request, times the call, and logs the response or
 * failure through HttpLogger. The interceptor keeps the Builder by reference, so a later setLevel
 * on that Builder still changes its behaviour. Tags fall back to a default held in the Builder's
 * companion, which setTag changes for every Builder.
 */
package app.log3

import android.util.Log
import com.obvavex.base.http.logging.Level
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Decoration runs before the NONE check, so headers and queries are added even when
        // logging is off.
        val request = decorateRequest(chain.request())
        if (builder.level == Level.NONE) {
            return chain.proceed(request)
        }
        logRequest(request)
        val startNs = System.nanoTime()
        val response: Response = try {
            proceedRequest(chain, request)
        } catch (e: Exception) {
            // The failure is logged under the response tag and then rethrown, so upstream code
            // still receives the exception.
            HttpLogger.logFailure(builder.getTag(false), builder)
            throw e
        }
        // The timing covers only proceedRequest, not the request logging. toMillis truncates, so
        // 1,999,999 ns becomes 1 ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        logResponse(tookMs, response, request)
        return response
    }

    private fun decorateRequest(request: Request): Request {
        val requestBuilder = request.newBuilder()
        for (key in builder.headers.keys) {
            val header = builder.headers[key]
            if (header != null) {
                // addHeader appends, so a header of the same name already on the request stays
                // alongside the new one.
                requestBuilder.addHeader(key, header)
            }
        }
        // Reparses the request's own URL string, which returns null only for a malformed URL.
        val urlBuilder = request.url.newBuilder(request.url.toString())
        if (urlBuilder != null) {
            for (key in builder.queries.keys) {
                // addQueryParameter appends, so an existing a=1 plus a configured a=2 yields
                // ?a=1&a=2.
                urlBuilder.addQueryParameter(key, builder.queries[key])
            }
        }
        val url = urlBuilder?.build()
        return requestBuilder.url(url!!).build()
    }

    private fun logRequest(request: Request) {
        val requestBody = request.body
        val url = request.url.toUrl().toString()
        HttpLogger.logRequestDetails(
            builder = builder,
            requestBody = requestBody,
            url = url,
            headers = request.headers,
            method = request.method
        )
    }

    @Throws(IOException::class)
    private fun logResponse(tookMs: Long, response: Response, request: Request) {
        HttpLogger.logResponseDetails(
            builder = builder,
            tookMs = tookMs,
            successful = response.isSuccessful,
            code = response.code,
            responseHeaders = response.headers,
            response = response,
            segments = request.url.encodedPathSegments,
            message = response.message,
            urlString = request.url.toString()
        )
    }

    @Throws(IOException::class)
    private fun proceedRequest(chain: Interceptor.Chain, request: Request): Response {
        if (builder.debug) {
            builder.logger
        }
        return chain.proceed(request)
    }

    /**
     * Configuration holder. Only level and the shared default tag have setters, and the headers
     * and queries maps are filled by adding to them directly.
     */
    class Builder {
        val headers = HashMap<String, String>()
        val queries = HashMap<String, String>()

        /**
         * Starts at BASIC, so logging is on unless setLevel(Level.NONE) is called.
         */
        var level = Level.BASIC
            private set

        val priority: Int
        val logger: Logger? = null
        val printer: LogPrinter? = null

        val logHeaders: Boolean = false
        private val requestTag: String? = null
        private val responseTag: String? = null
        val debug: Boolean = false

        /**
         * Returns the request or response tag when it is non-null and non-empty, otherwise the
         * shared default. With both tags null, it returns "LoggingI" until setTag is called.
         */
        fun getTag(request: Boolean): String {
            return if (request) {
                if (requestTag != null && requestTag.isNotEmpty()) requestTag else defaultTag
            } else {
                if (responseTag != null && responseTag.isNotEmpty()) responseTag else defaultTag
            }
        }

        fun setTag(tag: String): Builder {
            // Writes the companion field, so every Builder, including ones already built, sees the
            // new tag.
            defaultTag = tag
            return this
        }

        fun setLevel(level: Level): Builder {
            this.level = level
            return this
        }

        fun build() = LoggingInterceptor(this)

        init {
            priority = Log.INFO
        }

        companion object {
            private var defaultTag = "LoggingI"
        }
    }
}
