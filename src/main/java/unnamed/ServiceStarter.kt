/* Starts a service in the foreground from Android 8 on, where a background start is refused. */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build

object ServiceStarter {
    @JvmStatic
    fun start(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
    }
}
