/* Stand-in for the ads SDK's mediation callback (an AAR not served). */
package com.google.android.gms.ads.mediation

interface MediationAdCallback {
    fun reportAdClicked()
    fun reportAdImpression()
    fun onAdOpened()
    fun onAdClosed()
}

interface MediationRewardedAdCallback : MediationAdCallback {
    fun onUserEarnedReward()
}
