/* Stand-in for the Matomo SDK's install referrer receiver: its log tag. */
package org.matomo.sdk.extra

class InstallReferrerReceiver {
    companion object {
        @JvmField
        val a = "MATOMO:InstallReferrerReceiver"
    }
}
