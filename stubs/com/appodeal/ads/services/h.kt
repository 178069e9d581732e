/* Stand-in for the ad SDK's service registry: c holds the services once they are started. */
package com.appodeal.ads.services

import unnamed.ValueFlow

class h {
    @JvmField
    val c = ValueFlow()
}
