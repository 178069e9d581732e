/*
 * Interstitial full-screen ad whose ad objects wrap the interstitial supplied by the network
 * adapter, passing the request, params and callback through unchanged.
 */
package unnamed;

import android.content.Context;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdRequest;
import io.bidmachine.AdsType;
import io.bidmachine.ContextProvider;
import io.bidmachine.FullScreenAd;
import io.bidmachine.FullScreenAdObject;
import io.bidmachine.NetworkAdapter;

public final class InterstitialFullScreenAd extends FullScreenAd {
    public InterstitialFullScreenAd(Context context) {
        super(context, AdsType.Interstitial);
    }

    @Override
    public final BaseAdObject createAdObject(ContextProvider contextProvider, AdRequest adRequest, NetworkAdapter networkAdapter, AdObjectParams adObjectParams, AdProcessCallback adProcessCallback) {
        // The request must be an InterstitialAdRequest, or the cast throws ClassCastException.
        InterstitialAdRequest interstitialRequest = (InterstitialAdRequest) adRequest;
        UnifiedInterstitialAd createInterstitial = networkAdapter.createInterstitial();
        // No ad object is built when the adapter cannot supply an interstitial, and the caller
        // gets null.
        if (createInterstitial == null) {
            return null;
        }
        return new FullScreenAdObject(contextProvider, adProcessCallback, interstitialRequest, adObjectParams, createInterstitial);
    }
}
