/* Stand-in for BidMachine's internal ad objects and requests (an ad service, not rebuilt). */
package unnamed

import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequest
import io.bidmachine.AdsType

abstract class BaseAdObject(@JvmField val callback: AdProcessCallback) {
    abstract fun load()
}

class AdObjectParams(@JvmField val placement: String)

class InterstitialAdRequest : AdRequest(AdsType.Interstitial)

/** A network's interstitial, with the creative it shows. */
class UnifiedInterstitialAd(@JvmField val creative: String)
