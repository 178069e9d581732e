/* Stand-in for the Pangle SDK's app-open ad listener (an AAR not served). */
package com.bytedance.sdk.openadsdk.api.open

interface PAGAppOpenAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}
