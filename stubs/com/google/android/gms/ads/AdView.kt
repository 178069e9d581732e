/*
 * Stand-in for the Google Mobile Ads banner and request types (the ads SDK is an AAR not served
 * here): a request with its custom targeting, and a banner view whose load finds no ad, as with no
 * network; only the members the app calls.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class AdRequest private constructor(@JvmField val customTargeting: Map<String, String>) {
    class Builder {
        private val targeting = LinkedHashMap<String, String>()

        fun addCustomTargeting(key: String, value: String) = apply { targeting[key] = value }

        fun build() = AdRequest(targeting)
    }
}

class ResponseInfo(@JvmField val responseId: String?)

class LoadAdError(@JvmField val code: Int, @JvmField val message: String)

open class BaseAdView(context: Context) : FrameLayout(context) {
    var isLoading = false
        private set

    var responseInfo: ResponseInfo? = null
        private set

    /** Loads in the background and ends with no ad. */
    fun loadAd(request: AdRequest) {
        isLoading = true
        Handler(Looper.getMainLooper()).post { isLoading = false }
    }
}

class AdView(context: Context) : BaseAdView(context) {
    var adUnitId: String? = null
}
