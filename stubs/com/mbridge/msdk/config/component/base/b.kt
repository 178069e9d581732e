/* Stand-in for the Mintegral SDK's component callback (an ad service, not rebuilt). */
package com.mbridge.msdk.config.component.base

fun interface b {
    fun onReady()
}
