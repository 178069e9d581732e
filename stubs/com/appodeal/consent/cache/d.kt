/* Stand-in for the ad SDK's consent cache: the consent string it keeps in preferences. */
package com.appodeal.consent.cache

import android.content.Context

class d(context: Context) {
    private val prefs = context.getSharedPreferences("appodeal_consent", Context.MODE_PRIVATE)

    var consent: String?
        get() = prefs.getString("consent", null)
        set(value) = prefs.edit().putString("consent", value).apply()
}
