/*
 * Stand-in for the ads SDK's reward (an ad service, not rebuilt).
 */
package com.google.android.gms.ads.rewarded

interface RewardItem
