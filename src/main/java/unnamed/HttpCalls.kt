/*
 * The HTTP layer under ApiClient, over OkHttp: a request's parts, the call built from them, the
 * response and its read body, and the API's fatal error.
 */
package unnamed

import java.io.Closeable
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HttpRequest(
    @JvmField val url: String,
    @JvmField val method: String,
    @JvmField val connectTimeout: Int,
    @JvmField val readTimeout: Int,
    @JvmField val headers: Map<String, String>,
    @JvmField val body: ByteArray?,
    @JvmField val followRedirects: Boolean,
    @JvmField val callTimeout: Int,
)

class HttpResponse(@JvmField val response: Response) : Closeable {
    val statusCode: Int get() = response.code

    override fun close() = response.close()
}

class ResponseData(@JvmField val statusCode: Int, @JvmField val body: ByteArray, private val contentCharset: Charset?) {
    fun charset(): Charset = contentCharset ?: Charsets.UTF_8
}

/** An error the API answered that no other endpoint would change. */
open class FatalApiException(message: String?) : Exception(message)

/** Reads a response body as text; kind 19 is the plain text that requestString returns. */
class TextResponseHandler(private val kind: Byte) : (String) -> Any? {
    override fun invoke(text: String): Any? = text
}

object HttpCallHelper {
    /** The one client the app's calls share, with its connection pool. */
    @JvmField
    val client = OkHttpClient()

    /** The call for request, retrying a failed connection when retryOnFailure. */
    @JvmStatic
    fun newCall(request: HttpRequest, retryOnFailure: Boolean): Call {
        val builder = Request.Builder().url(request.url)
        request.headers.forEach { (name, value) -> builder.header(name, value) }
        builder.method(request.method, request.body?.toRequestBody())
        return client.newBuilder()
            .connectTimeout(request.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(request.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            .callTimeout(request.callTimeout.toLong(), TimeUnit.MILLISECONDS)
            .followRedirects(request.followRedirects)
            .retryOnConnectionFailure(retryOnFailure)
            .build().newCall(builder.build())
    }

    /** The status and body; a gzip body (Accept-Encoding asks for it) is unpacked. */
    @JvmStatic
    fun read(response: HttpResponse): ResponseData {
        val body = response.response.body
        val bytes = if (response.response.header("Content-Encoding").equals("gzip", true)) {
            GZIPInputStream(body.byteStream()).readBytes()
        } else {
            body.bytes()
        }
        return ResponseData(response.statusCode, bytes, body.contentType()?.charset())
    }
}

object HttpRequests {
    /** Sends a GET with headers; flags 4, as in buildRequest, means no files are sent. */
    @JvmStatic
    fun execute(client: OkHttpClient, url: String, headers: Map<String, String>, flags: Int): HttpResponse {
        val builder = Request.Builder().url(url)
        headers.forEach { (name, value) -> builder.header(name, value) }
        return HttpResponse(client.newCall(builder.build()).execute())
    }
}
