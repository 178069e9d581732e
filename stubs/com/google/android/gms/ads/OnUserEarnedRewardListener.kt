/*
 * Stand-in for the ads SDK's reward callback (an ad service, not rebuilt).
 */
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(item: RewardItem)
}
