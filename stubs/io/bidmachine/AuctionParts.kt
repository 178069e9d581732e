/*
 * Stand-in for the BidMachine SDK's auction internals (an AAR not served): an ad response with its
 * status, price and request parameters, the network ad unit manager, the request bridge (`b`) and
 * the response cache (`m`); plain holders.
 */
package io.bidmachine

import io.bidmachine.protobuf.AdCachePlacementControl
import unnamed.RequestError
import unnamed.ResponseStatus

class AdsTypeInfo(private val name: String) {
    fun getName() = name
}

class AdRequestParameters(private val adsType: String, private val placement: String) {
    fun getAdsType() = AdsTypeInfo(adsType)

    fun isParametersMatched(other: AdRequestParameters) = other.adsType == adsType && other.placement == placement
}

class AdResponse(private val parameters: AdRequestParameters, private val price: Double, private val cacheable: Boolean, private val winner: Any?) {
    private var status = ResponseStatus.Idle
    @JvmField var expired = false
    @JvmField var released = false

    fun getStatus() = status

    fun setStatus(value: ResponseStatus) {
        status = value
    }

    fun canCache() = cacheable

    fun getAdRequestParameters() = parameters

    fun getPrice() = price

    fun getWinnerNetworkAdUnit() = winner

    fun notifyExpired(expired: Boolean) {
        this.expired = expired
    }

    fun release() {
        released = true
    }
}

class NetworkAdUnitManager {
    @JvmField var auctionResult: Any? = null

    fun notifyNetworkAuctionResult(result: Any?) {
        auctionResult = result
    }

    fun notifyNetworkClearAuction() {
        auctionResult = null
    }
}

/** The bridge from an auction to its ad request: the auction URL, the request's owner and the request. */
class b(@JvmField val a: String, @JvmField val b: Any?, @JvmField val c: AdRequestListener)

/** What hears an auction's outcome for an ad request. */
interface AdRequestListener {
    fun setAuctionUrl(url: String)
    fun processApiRequestSuccess(response: AdResponse)
    fun processApiRequestLoadedFail(owner: Any?, error: RequestError)
}

/** The cached responses (`b`) under their lock (`a`), and each ad type's cache limits (`d`). */
class m {
    @JvmField val a = Any()
    @JvmField val b = ArrayList<AdResponse>()

    companion object {
        private val instance = m()

        @JvmField val d = HashMap<String, AdCachePlacementControl>()

        @JvmStatic
        fun a() = instance
    }
}
