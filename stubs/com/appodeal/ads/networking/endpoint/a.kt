/* Stand-in for the ad SDK's endpoints, by kind (11: segments). */
package com.appodeal.ads.networking.endpoint

class a(@JvmField val kind: Byte)
