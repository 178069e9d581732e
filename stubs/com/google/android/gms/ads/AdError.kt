/* Stand-in for the ads SDK's error (an AAR not served): code, message and domain; zza is its parcel form. */
package com.google.android.gms.ads

class AdError(@JvmField val code: Int, @JvmField val message: String, @JvmField val domain: String) {
    fun zza(): AdError = this

    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}
