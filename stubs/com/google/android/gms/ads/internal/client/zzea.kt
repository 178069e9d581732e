/* Stand-in for the ads SDK's video controller (an ad service, not rebuilt). */
package com.google.android.gms.ads.internal.client

class zzea
