/*
 * Stand-in for the ad SDK's file and request helpers: n the image cache directory, N a file name
 * for a URL, p fetches a JSON object from a request holder's URL (no answer gives a failure).
 */
package com.appodeal.ads.adapters.admobmediation.customevent

import android.content.Context
import com.appodeal.ads.d0
import com.appodeal.ads.i2
import java.io.File
import kotlin.coroutines.Continuation
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object b {
    private val client = OkHttpClient()

    @JvmStatic
    fun n(context: Context) = File(context.cacheDir, "native_images").apply { mkdirs() }

    @JvmStatic
    fun N(url: String) = Integer.toHexString(url.hashCode())

    @JvmStatic
    fun p(holder: Any, processor: Any, frame: Continuation<Any?>): Any? = runCatching {
        val url = if (holder is i2) holder.url else (holder as d0).url
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            response.body.string().takeIf { response.isSuccessful && it.isNotBlank() }?.let(::JSONObject)
        }
    }
}
