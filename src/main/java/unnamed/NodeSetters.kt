/*
 * The alarm's ring-state preferences key and the snooze, which stores snooze_until_millis there
 * and arms the alarm for that time.
 */
package unnamed

import android.content.Context

class PrefKey(@JvmField val name: String)

object NodeSetters {
    @JvmField
    val alarmPrefKey = PrefKey("alarm_ring_state")

    @JvmStatic
    fun scheduleSnooze(minutes: Int, context: Context) {
        val snoozeUntil = System.currentTimeMillis() + minutes * 60_000L
        context.getSharedPreferences(alarmPrefKey.name, Context.MODE_PRIVATE).edit()
            .putLong("snooze_until_millis", snoozeUntil).apply()
        AlarmManagerHelper.scheduleAt(context, snoozeUntil)
    }
}
