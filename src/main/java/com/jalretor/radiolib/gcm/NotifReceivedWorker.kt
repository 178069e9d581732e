/*
 * Acknowledges receipt of a push message by calling a notif_received endpoint for the given
 * envoi_id. It relies on WorkManager retries to repeat a failed call a bounded number of times.
 */
package com.jalretor.radiolib.gcm

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Objects
import unnamed.ApiClient
import unnamed.HttpRequests

class NotifReceivedWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    companion object {
        private const val TAG = "NotifReceivedWorker"
    }

    override fun doWork(): Result {
        val envoiId    = inputData.getString("envoi_id") ?: ""
        val serviceUrl = inputData.getString("url")       ?: ""
        val identifiant = inputData.getString("identifiant") ?: ""

        // A missing id or url will not change on a rerun, so the work ends as success instead of
        // being retried.
        if (envoiId.isEmpty() || serviceUrl.isEmpty()) {
            Log.w(TAG, "Données invalides (envoiId='$envoiId', url vide=${serviceUrl.isEmpty()}), abandon.")
            return Result.success() // inutile de retenter
        }

        // No separator is added between the parts, so url must end with one. For example, url
        // "base/" and envoi_id "42" give "base/notif_received/42".
        return try {
            val client = ApiClient(
                Objects.requireNonNull(applicationContext),
                identifiant,
                serviceUrl
            )
            // endpoint = url de base + "notif_received/" + envoiId
            val endpoint = "${serviceUrl}notif_received/$envoiId"
            val headers = client.buildHeaders()
            val response = HttpRequests.execute(
                client.httpClient,
                endpoint,
                headers,
                4
            )
            client.checkResponse(response)
            Log.i(TAG, "Acquittement réception OK pour envoiId=$envoiId")
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Échec acquittement envoiId=$envoiId (tentative ${runAttemptCount + 1}): ${e.message}")
            // runAttemptCount starts at 0, so runs 0 through 4 ask for a retry. The sixth failed
            // run, at count 5, ends as failure.
            if(runAttemptCount < 5) Result.retry() else Result.failure()
        }
    }
}
