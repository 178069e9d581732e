/* Stand-in for the ad SDK's own revocation: it forgets the consent string in its cache. */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.cache.d

class BaseConsentRevocationFlow(private val context: Context, private val cache: d) {
    fun start() {
        cache.consent = null
    }
}
