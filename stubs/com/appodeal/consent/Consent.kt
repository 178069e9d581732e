/*
 * Stand-in for the ad SDK's consent types: a form that can be shown, its dismissal listener, and
 * the two kinds of consent information (e: kept by the platform's consent service, c: kept by the
 * SDK itself).
 */
package com.appodeal.consent

import android.app.Activity

interface ConsentForm {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener)
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(error: Throwable?)
}

abstract class ConsentInformation

class e : ConsentInformation()

class c : ConsentInformation()
