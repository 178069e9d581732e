/*
 * The ringtone started by AlarmScheduler.startRingtone; its runnable restarts the ringtone each
 * second while running, since a Ringtone does not loop by itself.
 */
package unnamed

import android.media.Ringtone
import android.os.Handler

class RingtoneHolder(@JvmField val handler: Handler, @JvmField val target: Ringtone) {
    @JvmField
    var running = true

    @JvmField
    val runnable: Runnable = object : Runnable {
        override fun run() {
            if (running) {
                if (!target.isPlaying) target.play()
                handler.postDelayed(this, 1_000L)
            }
        }
    }

    fun stop(target: Ringtone) = target.stop()

    companion object {
        @JvmField
        val LOCK = Any()

        @JvmField
        var current: RingtoneHolder? = null
    }
}
