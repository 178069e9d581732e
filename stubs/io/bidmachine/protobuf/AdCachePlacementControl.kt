/* Stand-in for the BidMachine SDK's cache limits of an ad type. */
package io.bidmachine.protobuf

class AdCachePlacementControl(private val maxRetainCount: Int, private val maxCacheSize: Int) {
    fun getMaxRetainCount() = maxRetainCount

    fun getMaxCacheSize() = maxCacheSize
}
