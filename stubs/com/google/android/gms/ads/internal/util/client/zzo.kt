/* Stand-in for the ads SDK's client log (an AAR not served). */
package com.google.android.gms.ads.internal.util.client

import android.util.Log

object zzo {
    @JvmStatic
    fun zzg(message: String, error: Throwable) {
        Log.w("Ads", message, error)
    }
}
