/*
 * The alarm's ring-state preferences key and the snooze, which stores snooze_until_millis there
 * and arms the alarm for that time; and the names of what a composable sets on its layout node.
 */
package unnamed

import android.content.Context

class PrefKey(@JvmField val name: String)

object NodeSetters {
    @JvmField
    val alarmPrefKey = PrefKey("alarm_ring_state")

    /** What a composable sets on the layout node it emits (see ComposerHelpers.set). */
    @JvmField val setMeasurePolicy = "measurePolicy"
    @JvmField val setResolvedCompositionLocals = "compositionLocals"
    @JvmField val setCompositeKeyHash = "compositeKeyHash"
    @JvmField val setModifier = "modifier"

    @JvmStatic
    fun scheduleSnooze(minutes: Int, context: Context) {
        val snoozeUntil = System.currentTimeMillis() + minutes * 60_000L
        context.getSharedPreferences(alarmPrefKey.name, Context.MODE_PRIVATE).edit()
            .putLong("snooze_until_millis", snoozeUntil).apply()
        AlarmManagerHelper.scheduleAt(context, snoozeUntil)
    }
}
