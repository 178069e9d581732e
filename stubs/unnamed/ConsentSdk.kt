/*
 * Stand-in for the platform's consent service (the user messaging SDK, an AAR not served). The
 * status is REQUIRED (2) until the user answers the form, then OBTAINED (3), kept in preferences;
 * reset forgets the answer. The form is a plain dialog with a consent and a refusal button.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.activity.ComponentActivity

class FormError(val message: String) {
    override fun toString() = message
}

class bzd private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("consent_service", Context.MODE_PRIVATE)

    val consentStatus: Int
        get() = prefs.getInt("status", 2)

    /** Whether the user agreed, once the status is OBTAINED. */
    val consented: Boolean
        get() = prefs.getBoolean("consented", false)

    fun loadAndShowConsentFormIfRequired(activity: ComponentActivity, listener: (FormError?) -> Unit) {
        if (consentStatus != 2 || activity.isFinishing) listener(null) else showConsentForm(activity, listener)
    }

    fun showConsentForm(activity: Activity, listener: (FormError?) -> Unit) {
        if (activity.isFinishing) return listener(FormError("The activity is finishing"))
        val answer = { agreed: Boolean ->
            prefs.edit().putInt("status", 3).putBoolean("consented", agreed).apply()
            listener(null)
        }
        AlertDialog.Builder(activity)
            .setTitle("Consent")
            .setMessage("May ads be personalised with your data?")
            .setCancelable(false)
            .setPositiveButton("Consent") { _, _ -> answer(true) }
            .setNegativeButton("Do not consent") { _, _ -> answer(false) }
            .show()
    }

    fun reset() {
        prefs.edit().clear().apply()
    }

    companion object {
        @Volatile
        private var instance: bzd? = null

        /** One per application. */
        fun getInstance(context: Context): bzd = synchronized(this) {
            instance?.takeIf { it.context === context.applicationContext } ?: bzd(context.applicationContext).also { instance = it }
        }
    }
}

/** The consent service's internal singleton, whose store h gives the consent information. */
class wfd private constructor(@JvmField val h: ConsentStore) {
    companion object {
        fun l(context: Context) = wfd(ConsentStore(context))
    }
}

class ConsentStore(private val context: Context) {
    fun zzb_3() = ConsentReset(bzd.getInstance(context))
}

class ConsentReset(private val information: bzd) {
    fun e() = information.reset()
}
