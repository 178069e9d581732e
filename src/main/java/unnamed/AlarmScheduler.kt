/*
 * The alarm's ring side: clears snoozes, shows the ring screen with its full-screen notification
 * and starts the ringtone, kept in RingtoneHolder.current.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.selridex.algerie.screen.AlarmRingActivity

/**
 * Each member works on whatever PrefKey or Context it is handed and holds no state of its own,
 * apart from the ringtone holder that startRingtone publishes in RingtoneHolder.current.
 */
object AlarmScheduler {

    @JvmStatic
    fun clearSnooze(context: Context, prefKey: PrefKey) {
        // Removes only the snooze_until_millis entry from the preferences file named after
        // prefKey, and leaves any other entries there. apply() changes the in-memory copy at once
        // and writes to disk later, so a read right after this already sees the entry gone.
        context.getSharedPreferences(prefKey.name, Context.MODE_PRIVATE).edit().remove("snooze_until_millis").apply()
    }

    /**
     * The same clearing as clearSnooze, done on the preferences file of NodeSetters.alarmPrefKey.
     */
    @JvmStatic
    fun clearDueSnooze(context: Context) = clearSnooze(context, NodeSetters.alarmPrefKey)

    /** Posts the alarm notification and opens the ring screen; false when the screen cannot start. */
    @JvmStatic
    fun showAlarmScreen(context: Context, prefKey: PrefKey): Boolean {
        val intent = Intent(context, AlarmRingActivity::class.java)
            .putExtra("com.jalretor.radiolib.alarm.extra.TRIGGERED_BY_ALARM", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        val helper = NotificationHelper(context)
        // The notification is posted before startActivity, so it stays up even when the start
        // throws and false is returned. Because it uses fixed id 7001 with a null tag, each call
        // replaces the previous alarm notification rather than adding another.
        helper.notificationManager.notify(null, 7001, helper.alarmNotification(intent))
        return try {
            context.startActivity(intent)
            Log.i("MY_DEBUG", "Alarm screen shown for ${prefKey.name}")
            true
        } catch (e: RuntimeException) {
            Log.e("MY_DEBUG", "Alarm screen not shown", e)
            false
        }
    }

    @JvmStatic
    fun startRingtone(context: Context, prefKey: PrefKey) {
        // When no ringtone exists for the default alarm URI, the method returns early. It stores
        // no holder, logs nothing and plays nothing.
        val ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)) ?: return
        val holder = RingtoneHolder(Handler(Looper.getMainLooper()), ringtone)
        // The new holder replaces any earlier one under RingtoneHolder.LOCK before it runs. Code
        // that reads current under the same lock therefore sees this holder.
        synchronized(RingtoneHolder.LOCK) { RingtoneHolder.current = holder }
        Log.i("MY_DEBUG", "Ringtone for ${prefKey.name}")
        // The holder's runnable is run directly on the calling thread. The main-looper Handler is
        // only handed to the holder.
        holder.runnable.run()
    }
}
