/*
 * Callback contract for ad clicks, impressions and the result of a zzm request.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzm;

public interface AdEventListener {
   void onAdClick();

   void onAdImpression();

   void onRequestResult(zzm request);
}
