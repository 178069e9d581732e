/* Stand-in for the ad SDK's user segment: the in-app amount (a) and whether it is positive (b_3); l refreshes segments. */
package com.appodeal.ads.segments

import android.content.Context
import com.appodeal.ads.networking.endpoint.a as Endpoint

class h {
    @JvmField var a = 0f
    @JvmField var b_3 = false

    companion object {
        @JvmField
        var c: h? = null
    }
}

object l {
    @JvmField
    val refreshed = ArrayList<Endpoint>()

    @JvmStatic
    fun a(context: Context, endpoint: Endpoint) {
        refreshed += endpoint
    }
}
