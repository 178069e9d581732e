/*
 * The alarm's notification (id 7001): a full-screen intent to the ring screen with stop and snooze
 * actions for MyPlayerService, on the alarm channel.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selridex.algerie.R
import com.selridex.algerie.utils.MyPlayerService

/**
 * Builds the alarm notification. On Android O and later it first registers the high-importance
 * "alarm" channel, then uses the given screen intent both as the tap target and as the full-screen
 * intent. It also adds stop and snooze actions that send their action strings to MyPlayerService.
 */
class NotificationHelper(private val context: Context) {
    @JvmField
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun alarmNotification(screen: Intent): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every call; recreating an existing channel only refreshes its name, and
            // the user's importance setting stays.
            notificationManager.createNotificationChannel(
                NotificationChannel("alarm", context.getString(R.string.alarm_channel), NotificationManager.IMPORTANCE_HIGH))
            Notification.Builder(context, "alarm")
        } else {
            // Before O there are no channels, so the builder takes only the context.
            @Suppress("DEPRECATION") Notification.Builder(context)
        }
        // Android 12 and later require a mutability flag; FLAG_UPDATE_CURRENT makes a reused
        // pending intent carry the newest screen intent.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val fullScreen = PendingIntent.getActivity(context, 7001, screen, flags)
        // Stop and snooze each get their own request code and action, so neither pending intent
        // replaces the other.
        fun action(name: String, label: Int, code: Int) = Notification.Action.Builder(null, context.getString(label),
            PendingIntent.getService(context, code, Intent(context, MyPlayerService::class.java).setAction(name), flags)).build()
        return builder.setSmallIcon(R.mipmap.cloud_check)
            .setContentTitle(context.getString(R.string.app_name))
            .setCategory(Notification.CATEGORY_ALARM)
            .setContentIntent(fullScreen)
            .setFullScreenIntent(fullScreen, true)
            .addAction(action("com.selridex.algerie.action.STOP_ALARM_RADIO", R.string.alarm_stop, 1))
            .addAction(action("com.selridex.algerie.action.SNOOZE_ALARM", R.string.alarm_snooze, 2))
            .build()
    }
}
