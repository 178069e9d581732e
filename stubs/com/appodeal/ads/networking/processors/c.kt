/* Stand-in for the ad SDK's JSON response processor. */
package com.appodeal.ads.networking.processors

class c {
    companion object {
        @JvmField
        val b = c()
    }
}
