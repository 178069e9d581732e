/* Stand-in for the ads SDK's bidding signals callbacks (an AAR not served). */
package com.google.android.gms.ads.mediation.rtb

import com.google.android.gms.ads.AdError

interface SignalCallbacks {
    fun onSuccess(signals: String)
    fun onFailure(error: AdError)
}
