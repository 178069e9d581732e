/*
 * Stand-in for the ads SDK's mediation native ad mapper (an ad service, not rebuilt): a network
 * adapter fills its assets; clicks, impressions and tracked views are recorded.
 */
package com.google.android.gms.ads.mediation

import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd

open class NativeAdMapper {
    var headline: String? = null
    var body: String? = null
    var callToAction: String? = null
    var advertiser: String? = null
    var store: String? = null
    var price: String? = null
    var starRating: Double? = null
    var images: List<NativeAd.Image>? = null
    var icon: NativeAd.Image? = null
    var adChoicesContent: View? = null
    var mediaView: View? = null
    var duration = 0f
    var currentTime = 0f
    var mediaContentAspectRatio = 0f
    var extras = Bundle()
    var overrideClickHandling = false
    var overrideImpressionRecording = false
    var clicks = 0
    var impressions = 0
    var trackedView: View? = null
    var destroyed = false

    fun zza() = mediaView

    fun handleClick(view: View) {
        clicks++
    }

    fun trackViews(view: View, clickable: Map<*, *>?, nonClickable: Map<*, *>?) {
        trackedView = view
    }

    fun untrackView(view: View) {
        if (trackedView === view) trackedView = null
    }

    fun recordImpression() {
        impressions++
    }

    fun destroy() {
        destroyed = true
    }
}
