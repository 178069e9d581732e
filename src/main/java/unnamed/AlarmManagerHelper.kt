/*
 * Arms and cancels the wake-up alarm in AlarmManager. The broadcast goes to MyAlarmReceiver, whose
 * static intent and pendingIntent hold the last ones armed.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import com.selridex.algerie.MainActivity
import com.selridex.algerie.utils.MyAlarmReceiver
import java.util.Calendar

object AlarmManagerHelper {

    /** Arms the next minute after now that falls on an enabled weekday, or cancels when there is none. */
    @JvmStatic
    fun schedule(context: Context, settings: AlarmSettings, fromUser: Boolean) {
        // Starts from today at the alarm's hour and minute, with zero seconds; if that time has
        // already passed today, the loop below skips it.
        val next = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, settings.hour)
            set(Calendar.MINUTE, settings.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Eight tries cover today plus a full week. Example: now Monday 08:00 and the alarm is
        // 07:00 on Mondays only; day 0 is past and days 1 to 6 are not enabled, so day 7, next
        // Monday 07:00, is armed.
        for (day in 0..7) {
            if (next.timeInMillis > System.currentTimeMillis() && settings.isEnabledOn(next.get(Calendar.DAY_OF_WEEK))) {
                Log.i("MY_DEBUG", "Alarm armed for ${next.time} (fromUser=$fromUser)")
                scheduleAt(context, next.timeInMillis)
                return
            }
            // Adding to DAY_OF_MONTH rolls over month and year ends.
            next.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Reached only when no weekday in the week is enabled.
        cancel(context)
    }

    @JvmStatic
    fun scheduleAt(context: Context, triggerAtMillis: Long) {
        // The system opens MainActivity when the alarm clock info is tapped.
        val show = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        alarmManager(context).setAlarmClock(AlarmManager.AlarmClockInfo(triggerAtMillis, show), pendingIntent(context))
    }

    @JvmStatic
    fun cancel(context: Context) {
        alarmManager(context).cancel(pendingIntent(context))
    }

    private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Request code 0 and the same component every call give a matching PendingIntent, so cancel
     * finds the armed alarm and re-arming replaces it.
     */
    private fun pendingIntent(context: Context): PendingIntent {
        MyAlarmReceiver.intent = Intent(context, MyAlarmReceiver::class.java)
        MyAlarmReceiver.pendingIntent = PendingIntent.getBroadcast(context, 0, MyAlarmReceiver.intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return MyAlarmReceiver.pendingIntent
    }
}
