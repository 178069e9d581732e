/* Stand-in for the Pangle mediation adapter (an AAR not served): its log tag. */
package com.google.ads.mediation.pangle

class PangleMediationAdapter {
    companion object {
        const val TAG = "PangleMediationAdapter"
    }
}
