/* Stand-in for the ad SDK's argument error helper: i fails with prefix, value and suffix. */
package com.appodeal.ads.adapters.iab.unified

object g {
    @JvmStatic
    fun i(value: Any?, suffix: String, prefix: String): Nothing = throw IllegalArgumentException(prefix + value + suffix)
}
