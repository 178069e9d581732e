/*
 * Stand-in for the Appodeal SDK's native ads (an AAR not served): the native callbacks, the ad
 * and the SDK's cache of loaded native ads, empty with no network.
 */
package com.appodeal.ads

interface NativeCallbacks {
    fun onNativeLoaded()
    fun onNativeFailedToLoad()
    fun onNativeShown(nativeAd: NativeAd?)
    fun onNativeShowFailed(nativeAd: NativeAd?)
    fun onNativeClicked(nativeAd: NativeAd?)
    fun onNativeExpired()
}

class NativeAd(@JvmField val title: String)

object Appodeal {
    private val loaded = ArrayList<NativeAd>()

    @JvmStatic
    fun getAvailableNativeAdsCount() = loaded.size

    /** Takes up to count of the loaded native ads out of the cache. */
    @JvmStatic
    fun getNativeAds(count: Int): List<NativeAd> = loaded.take(count).also { loaded.removeAll(it) }
}
