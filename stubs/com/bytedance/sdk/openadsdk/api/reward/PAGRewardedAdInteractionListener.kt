/* Stand-in for the Pangle SDK's rewarded ad listener and reward item (an AAR not served). */
package com.bytedance.sdk.openadsdk.api.reward

class PAGRewardItem(@JvmField val amount: Int, @JvmField val name: String)

interface PAGRewardedAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
    fun onUserEarnedReward(item: PAGRewardItem?)
    fun onUserEarnedRewardFail(code: Int, message: String?)
}
