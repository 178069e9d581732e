/* Stand-in for Play services' app set id (an AAR not served): the id and its scope (1 app, 2 developer). */
package com.google.android.gms.appset

class AppSetIdInfo(private val id: String, private val scope: Int) {
    fun getId() = id

    fun getScope() = scope
}
