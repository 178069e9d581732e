/* Stand-in for the ad SDK's service contracts: crash reporting and revenue tracking modules. */
package com.appodeal.ads.modules.common.internal.service

import com.appodeal.ads.revenue.RevenueInfo

interface CrashReportingService {
    fun reportThrowable(error: Throwable)
}

interface RevenueTracker {
    fun trackRevenue(info: RevenueInfo)
}
