/*
 * Stand-in for the app library's acquisition-event worker (the library is not served): it posts
 * the event's JSON payload to the app's API (the link_api_gestion_app setting) under
 * acquisition_event, and asks for a retry on an error, at most five times.
 */
package com.ravencorp.ravenesslibrary.analytics

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class GestionAppAdsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val payload = inputData.getString("payload") ?: return Result.failure()
        val resources = applicationContext.resources
        val api = resources.getString(resources.getIdentifier("link_api_gestion_app", "string", applicationContext.packageName))
        return try {
            val request = Request.Builder().url(api + "acquisition_event")
                .post(payload.toRequestBody("application/json".toMediaType())).build()
            client.newCall(request).execute().use { if (!it.isSuccessful) error("HTTP ${it.code}") }
            Result.success()
        } catch (e: Exception) {
            if (runAttemptCount < 5) Result.retry() else Result.failure()
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
