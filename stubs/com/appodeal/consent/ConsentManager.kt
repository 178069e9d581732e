/*
 * Stand-in for the ad SDK's consent manager (an ad service, not rebuilt), with the accessors its
 * tasks call: the consent information loader (the platform's consent service keeps it), the
 * privacy options form (that service's form, shown again), the privacy preferences and the
 * consent information it keeps. Loads answer results, as the SDK's do.
 */
package com.appodeal.consent

import android.content.Context
import kotlin.coroutines.Continuation
import unnamed.bzd

class ConsentManager private constructor() {
    class LoadConsentInfo {
        fun a(parameters: ConsentUpdateRequestParameters, privacyPreferences: Any?, frame: Continuation<Any?>): Any? = Result.success(e())
    }

    class PrivacyOptionsForm {
        fun a(context: Context, privacyPreferences: Any?, information: ConsentInformation?, frame: Continuation<Any?>): Any? {
            if (information == null) return Result.failure<Any?>(ConsentManagerError.InternalError("No consent information", null))
            val service = bzd.getInstance(context)
            return Result.success(object : ConsentForm {
                override fun show(activity: android.app.Activity, listener: OnConsentFormDismissedListener) =
                    service.showConsentForm(activity) { error -> listener.onConsentFormDismissed(error?.let { ConsentManagerError.InternalError(it.message, null) }) }
            })
        }
    }

    private val loadConsentInfo = LoadConsentInfo()
    private val privacyOptionsForm = PrivacyOptionsForm()
    private val privacyPreferences = Any()
    private var consentInformation: ConsentInformation? = null

    fun `getConsentInformation$consent_release`() = consentInformation

    fun `setConsentInformation$consent_release`(information: ConsentInformation?) {
        consentInformation = information
    }

    companion object {
        @JvmField
        val INSTANCE = ConsentManager()

        fun `_access$getLoadConsentInfo`(manager: ConsentManager) = manager.loadConsentInfo

        fun `_access$getGetPrivacyOptionsForm`(manager: ConsentManager) = manager.privacyOptionsForm

        fun `_access$getPrivacyPreferences`(manager: ConsentManager) = manager.privacyPreferences
    }
}
