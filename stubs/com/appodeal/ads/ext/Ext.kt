/* Stand-in for the ad SDK's result extension: a value as a successful result. */
package com.appodeal.ads.ext

fun <T> T.asSuccess(): Result<T> = Result.success(this)
