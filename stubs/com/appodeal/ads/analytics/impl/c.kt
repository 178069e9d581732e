/* Stand-in for the ad SDK's analytics holder: ready once its trackers are started. */
package com.appodeal.ads.analytics.impl

class c {
    @JvmField
    val ready = kotlinx.coroutines.flow.MutableStateFlow(false)
}
