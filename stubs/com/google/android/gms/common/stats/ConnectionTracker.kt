/* Stand-in for Play services' connection tracker: it unbinds a service connection, once. */
package com.google.android.gms.common.stats

import android.content.Context
import android.content.ServiceConnection

class ConnectionTracker {
    private val unbound = HashSet<ServiceConnection>()

    fun unbindService(context: Context, connection: ServiceConnection) {
        if (unbound.add(connection)) runCatching { context.unbindService(connection) }
    }
}
