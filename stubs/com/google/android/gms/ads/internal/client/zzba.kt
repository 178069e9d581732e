/*
 * Stand-in for the ads SDK's client flag store (an ad service, not rebuilt): every flag answers
 * its default value, as with no remote configuration.
 */
package com.google.android.gms.ads.internal.client

import unnamed.ConfigFlag

class zzba private constructor() {
    fun a(flag: ConfigFlag): Any = flag.defaultValue

    companion object {
        private val instance = zzba()

        @JvmStatic
        fun zzc() = instance
    }
}
