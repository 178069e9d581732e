/* Stand-in for the Pangle mediation adapter's rewarded ad: the mediation callback it reports to. */
package unnamed;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public class PangleRewardedAd {
    public MediationRewardedAdCallback callback;
}
