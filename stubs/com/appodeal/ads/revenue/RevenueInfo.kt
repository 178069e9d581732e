/* Stand-in for the ad SDK's revenue record: network, amount and currency. */
package com.appodeal.ads.revenue

class RevenueInfo(@JvmField val network: String, @JvmField val revenue: Double, @JvmField val currency: String)
