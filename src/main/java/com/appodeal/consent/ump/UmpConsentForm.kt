/*
 * Wraps a bzd consent form behind the ConsentForm interface in two steps. prepare loads the form
 * and waits for its callback, and it keeps the form in c only for one status value. show then
 * launches ShowFormAction on a main-thread scope with whatever c holds. If show runs before a
 * prepare that stored a form, it passes null.
 */
package com.appodeal.consent.ump

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import com.appodeal.ads.utils.debug.j
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormDismissedListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.bzd

internal class UmpConsentForm : ConsentForm {

    val a = Dispatchers.Main.immediate
    val b = CoroutineScope(a)

    var c: bzd? = null

    suspend fun prepare(context: Context): Result<Unit> {
        j.i(6, "[UMP] UmpConsentForm - prepare", null)
        // Moves to the immediate main dispatcher before calling bzd. runCatching turns the
        // exception passed to resumeWithException into a failed Result.
        return withContext(a) {
            runCatching {
                suspendCoroutine { continuation ->
                    val umpConsentForm = bzd.getInstance(context)
                    umpConsentForm.loadAndShowConsentFormIfRequired(
                        (context as? ComponentActivity)
                            ?: return@suspendCoroutine continuation.resumeWithException(UmpFormException("UmpForm needs a ComponentActivity"))
                    ) { loadAndShowError ->
                        if (loadAndShowError != null) {
                            // A load-or-show error ends prepare with a failure that carries the
                            // wrapped error.
                            continuation.resumeWithException(UmpFormException(loadAndShowError))
                            return@loadAndShowConsentFormIfRequired
                        }
                        when (umpConsentForm.consentStatus) {
                            // Status 2 keeps the form for show. Status 3 succeeds without touching
                            // c, so c keeps its earlier value. Any other status fails.
                            2 -> {
                                c = umpConsentForm
                                continuation.resume(Unit)
                            }
                            3 -> {
                                continuation.resume(Unit)
                            }
                            else -> {
                                continuation.resumeWithException(UmpFormException("UmpForm still not available"))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        b.launch { ShowFormAction(c, activity, listener).run() }
    }
}
