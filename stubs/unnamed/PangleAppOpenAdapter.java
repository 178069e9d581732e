/* Stand-in for the Pangle mediation adapter's app-open ad: the mediation callback it reports to. */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdCallback;

public class PangleAppOpenAdapter {
    public MediationAdCallback adCallback;
}
