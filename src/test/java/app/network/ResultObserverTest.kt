/*
 * Feeds parse success and error replies built from JSON strings and checks the code, message and
 * body it returns.
 */
package app.network

import com.obvavex.base.model.KeyEntity
import com.obvavex.base.model.SimpleResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** How a raw reply becomes the observer's result type (ResultObserver.parse). */
@RunWith(RobolectricTestRunner::class)
class ResultObserverTest {
    /**
     * An anonymous subclass, so the type argument SimpleResult<KeyEntity> stays readable through
     * reflection on its superclass.
     */
    private val observer = object : ResultObserver<SimpleResult<KeyEntity>>() {}
    private val json = "application/json".toMediaType()

    private fun parse(body: String) =
        ResultObserver.parse(Response.success(body.toResponseBody(json)), observer)

    @Test
    fun envelopeAndBareBodies() {
        val wrapped = parse("""{"code":"200","msg":"","body":{"uniqueKey":"u1","publicKey":"p1"}}""")
        // The envelope's code and body pass through as they are.
        assertEquals("200", wrapped.code)
        assertEquals("u1", wrapped.body!!.uniqueKey)

        // a reply without the envelope counts as a successful body
        val bare = parse("""{"uniqueKey":"u2","publicKey":"p2"}""")
        assertEquals("200", bare.code)
        // The top-level fields fill the body directly.
        assertEquals("p2", bare.body!!.publicKey)

        // A code and message with no body keep that code, so callers see the failure.
        val failed = parse("""{"code":"user-2","msg":"token expired"}""")
        assertEquals("user-2", failed.code)
        assertEquals("token expired", failed.msg)
    }

    @Test
    fun emptyReplyFallsBackToTheErrorBody() {
        val error = """{"code":"500","msg":"down"}""".toResponseBody(json)
        // The success body is null here, so the code and message, 500 and down, come from the
        // error body.
        val result = ResultObserver.parse(Response.error<okhttp3.ResponseBody>(500, error), observer)
        assertEquals("500", result.code)
        assertEquals("down", result.msg)
    }
}
