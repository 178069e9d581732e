/*
 * Stand-in for the ad SDK's show step: a kept form is shown and its dismissal reported; without
 * one there is nothing to show and the listener hears it at once.
 */
package com.appodeal.consent.ump

import android.app.Activity
import com.appodeal.consent.OnConsentFormDismissedListener
import unnamed.bzd

class ShowFormAction(private val form: bzd?, private val activity: Activity, private val listener: OnConsentFormDismissedListener) {
    fun run() {
        if (form == null) {
            listener.onConsentFormDismissed(null)
        } else {
            form.showConsentForm(activity) { error -> listener.onConsentFormDismissed(error?.let(::UmpFormException)) }
        }
    }
}

class UmpFormException(error: Any?) : Exception(error.toString())

/** The platform consent service's form as the ad SDK loads it. */
class d(@JvmField val service: bzd)
