/* Stand-in for the ad SDK's debug logger: level, message and an optional error go to the log. */
package com.appodeal.ads.utils.debug

import android.util.Log

object j {
    fun i(level: Int, message: String, error: Throwable?) {
        Log.println(level, "Appodeal", message + (error?.let { ": $it" } ?: ""))
    }
}
