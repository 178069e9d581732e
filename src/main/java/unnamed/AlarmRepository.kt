/*
 * Stores the alarm settings as Gson JSON in the alarm_settings preferences and re-arms the alarm
 * from them. The application's session manager is this repository.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow

class AlarmRepository private constructor(private val context: Context) {
    private val preferences = context.getSharedPreferences("alarm_settings", Context.MODE_PRIVATE)

    /** Snooze length in minutes. */
    @JvmField
    val snoozeDuration = MutableStateFlow(preferences.getInt("snooze_duration", 10))

    fun load(): AlarmSettings =
        preferences.getString("settings", null)?.let { Gson().fromJson(it, AlarmSettings::class.java) }
            ?: AlarmSettings(7, 0, null, false, true, true, true, true, true, false, false)

    fun save(settings: AlarmSettings) {
        preferences.edit().putString("settings", Gson().toJson(settings)).apply()
    }

    fun saveError(code: Int, json: String) {
        Log.e("MY_DEBUG", "Alarm settings not saved ($code)")
        preferences.edit().putInt("save_error_code", code).putString("save_error_settings", json).apply()
    }

    fun currentAlarm(): AlarmSettings = load()

    /** The listening session: the radio item played, and whether it is paused. */
    @JvmField
    val nowPlaying = MutableStateFlow<PlayableItem?>(null)

    @JvmField
    var paused = false

    fun play(item: PlayableItem) {
        nowPlaying.value = item
        paused = false
    }

    fun resume() {
        paused = nowPlaying.value == null
    }

    /** Stops the session; keepItem leaves the item to resume later. */
    fun stop(keepItem: Boolean) {
        if (!keepItem) nowPlaying.value = null
        paused = true
    }

    /** Arms the pending snooze, or else the next enabled weekday. */
    fun reschedule() {
        val snoozeUntil = context.getSharedPreferences(NodeSetters.alarmPrefKey.name, Context.MODE_PRIVATE)
            .getLong("snooze_until_millis", 0L)
        if (snoozeUntil > System.currentTimeMillis()) {
            AlarmManagerHelper.scheduleAt(context, snoozeUntil)
        } else {
            AlarmManagerHelper.schedule(context, currentAlarm(), false)
        }
    }

    companion object {
        @Volatile
        private var instance: AlarmRepository? = null

        fun getInstance(context: Context): AlarmRepository =
            instance?.takeIf { it.context === context.applicationContext } ?: synchronized(this) {
                AlarmRepository(context.applicationContext).also { instance = it }
            }
    }
}
