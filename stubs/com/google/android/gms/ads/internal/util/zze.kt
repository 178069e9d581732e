/* Stand-in for the ads SDK's debug log (an AAR not served). */
package com.google.android.gms.ads.internal.util

import android.util.Log

object zze {
    @JvmStatic
    fun zza(message: String) {
        Log.d("Ads", message)
    }
}
