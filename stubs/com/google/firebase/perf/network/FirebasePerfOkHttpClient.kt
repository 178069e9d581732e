/*
 * Stand-in for Firebase Performance's OkHttp wrapper (not served as a JAR): it runs the call,
 * with no tracing.
 */
package com.google.firebase.perf.network

import okhttp3.Call
import unnamed.HttpResponse

object FirebasePerfOkHttpClient {
    @JvmStatic
    @Throws(java.io.IOException::class)
    fun execute(call: Call): HttpResponse = HttpResponse(call.execute())
}
