/*
 * Gives the base cast options class its two app-specific values, both resolved at call time: a
 * receiver id read from string resources, and the class name of MainActivity.
 */
package com.selridex.algerie.cast

import android.content.Context
import com.selridex.algerie.MainActivity
import com.selridex.algerie.R
import com.ravencorp.ravenesslibrarycast.core.CastOptionsProviderAbstract

class CastOptionsProvider : CastOptionsProviderAbstract() {
    override fun getApplicationId(context: Context): String {
        // lecture depuis les ressources (R.string.receiver_application_id)
        return context.getString(R.string.receiver_application_id)
    }
    override fun getClassNameLaunchedByClickNotif(): String {
        // Retourne le nom de la classe lancée lors du clic sur la notif (doit être MainActivity)
        return MainActivity::class.java.name
    }
}
