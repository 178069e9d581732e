/* Stand-in for the ads SDK's request parcel (an ad service, not rebuilt): the ad unit asked for. */
package com.google.android.gms.ads.internal.client

class zzm(@JvmField val adUnitId: String)
