/*
 * Stand-in for the ad SDK's consent types: a form that can be shown, its dismissal listener, the
 * two kinds of consent information (e: kept by the platform's consent service, c: kept by the
 * SDK itself), the update callback and request, and the consent errors.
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

interface ConsentInfoUpdateCallback {
    fun onUpdated()

    fun onFailed(error: ConsentManagerError)
}

open class ConsentManagerError(message: String?, cause: Throwable?) : Exception(message, cause) {
    class InternalError(message: String?, cause: Throwable?) : ConsentManagerError(message, cause)
}

class ConsentUpdateRequestParameters(@JvmField val appKey: String)

class e : ConsentInformation()

class c : ConsentInformation()
