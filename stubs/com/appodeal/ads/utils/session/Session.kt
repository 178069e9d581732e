/* Stand-in for the ad SDK's session tracker (j: its session events) and the collector that records them. */
package com.appodeal.ads.utils.session

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class h {
    @JvmField val j = MutableSharedFlow<Any?>()
    @JvmField val seen = ArrayList<Any?>()
}

class g(private val scope: Any?, private val tracker: h, completion: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        tracker.seen += value
    }
}
