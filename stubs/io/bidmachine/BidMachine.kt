/*
 * Stand-in for the BidMachine ad SDK (an ad service, not rebuilt), with only what the project's
 * ad code calls: a full-screen ad builds its ad object through createAdObject and loads it, and the
 * callback hears loaded or failed. There is no network: a network adapter's interstitial fills
 * when it has a creative.
 */
package io.bidmachine

import android.content.Context
import unnamed.AdObjectParams
import unnamed.BaseAdObject
import unnamed.UnifiedInterstitialAd

enum class AdsType { Banner, Interstitial, Rewarded }

open class AdRequest(@JvmField val adsType: AdsType) {
    companion object {
        /** Builds the masked signals of a session and hands them to the callback. */
        @JvmStatic
        fun n(session: o, builder: io.bidmachine.protobuf.sdk.MaskedSignals.Builder, callback: unnamed.MaskedSignalsCallback) {
            builder.signals["session"] = session.id
            callback.onSignals(builder.build())
        }
    }
}

/** An SDK session. */
class o(@JvmField val id: String)

/** An ad format, by name. */
class AdsFormat(@JvmField val name: String)

class AdPlacementConfig(@JvmField val placement: String, @JvmField val format: AdsFormat)

fun interface BidTokenCallback {
    fun onBidToken(token: String)
}

object BidMachine {
    /** A bid token for the placement; with no network it is built locally from the placement. */
    @JvmStatic
    fun b(callback: BidTokenCallback, context: Context, config: AdPlacementConfig) =
        callback.onBidToken(Integer.toHexString((context.packageName + config.placement + config.format.name).hashCode()))
}

class ContextProvider(@JvmField val context: Context)

interface AdProcessCallback {
    fun processLoadSuccess(ad: BaseAdObject)

    fun processLoadFail(reason: String)
}

/** A mediated network; it gives an interstitial when it has a creative for one. */
class NetworkAdapter(@JvmField val name: String, private val interstitialCreative: String?) {
    fun createInterstitial(): UnifiedInterstitialAd? = interstitialCreative?.let { UnifiedInterstitialAd(it) }
}

abstract class FullScreenAd(context: Context, @JvmField val adsType: AdsType) {
    private val contextProvider = ContextProvider(context)

    abstract fun createAdObject(
        contextProvider: ContextProvider,
        adRequest: AdRequest,
        networkAdapter: NetworkAdapter,
        adObjectParams: AdObjectParams,
        adProcessCallback: AdProcessCallback,
    ): BaseAdObject?

    fun load(request: AdRequest, adapter: NetworkAdapter, params: AdObjectParams, callback: AdProcessCallback) {
        val ad = createAdObject(contextProvider, request, adapter, params, callback)
        if (ad == null) callback.processLoadFail(adapter.name + " has no " + adsType) else ad.load()
    }
}

class FullScreenAdObject(
    contextProvider: ContextProvider,
    callback: AdProcessCallback,
    @JvmField val request: AdRequest,
    params: AdObjectParams,
    @JvmField val unified: UnifiedInterstitialAd,
) : BaseAdObject(callback) {
    override fun load() = callback.processLoadSuccess(this)
}

/** A bid token, kept by the SDK's token registry p until it expires. */
class BidToken(private val id: String) {
    @JvmField
    var adRequestDestroyed = false

    fun getId() = id

    fun destroyAdRequest() {
        adRequestDestroyed = true
    }
}

fun interface ExpirationListener {
    fun onExpired(expired: Any?)
}

/** The SDK's bid token registry: c forgets a token. */
object p {
    @JvmField
    val tokens = java.util.concurrent.ConcurrentHashMap<String, BidToken>()

    @JvmStatic
    fun c(id: String) {
        tokens.remove(id)
    }
}
