/*
 * The radio player service's base: runs in the foreground with the alarm notification, plays the
 * alarm's stream on the play-alarm action and plays the device's alarm sound as the fallback.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.selridex.algerie.screen.AlarmRingActivity
import com.selridex.algerie.utils.MyPlayerService

abstract class PlaybackService : Service() {
    @JvmField
    var isAlarm = false

    @JvmField
    var fallbackPlayer: MediaPlayer? = null

    abstract fun getPlayerController(context: Context): PlayerController

    fun getPlaybackState(): PlaybackState = getPlayerController(this).state

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val playAlarm = intent?.action == packageName + "_playAlarm"
        val notification = NotificationHelper(this).alarmNotification(
            Intent(this, AlarmRingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.jalretor.radiolib.alarm.extra.TRIGGERED_BY_ALARM", isAlarm || playAlarm))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(7001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(7001, notification)
        }
        if (playAlarm) {
            isAlarm = true
            getPlayerController(this).play(AlarmRepository.getInstance(this).load().streamUrl)
        }
        return START_NOT_STICKY
    }

    fun stopPlayback(removeNotification: Boolean) {
        getPlayerController(this).stop()
        fallbackPlayer?.release()
        fallbackPlayer = null
        synchronized(RingtoneHolder.LOCK) { RingtoneHolder.current.also { RingtoneHolder.current = null } }?.let {
            it.running = false
            it.handler.removeCallbacks(it.runnable)
            it.stop(it.target)
        }
        isAlarm = false
        if (removeNotification) stopForeground(STOP_FOREGROUND_REMOVE)
    }

    /** Moves the stream being played to position, in milliseconds. */
    fun setPosition(position: Int) {
        getPlaybackState().player?.seekTo(position)
    }

    fun playFallbackRingtone(reason: String) {
        try {
            fallbackPlayer = MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
                setDataSource(this@PlaybackService, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.e("MY_DEBUG", "Fallback ringtone failed ($reason)", e)
        }
    }

    override fun onDestroy() {
        fallbackPlayer?.release()
        fallbackPlayer = null
        super.onDestroy()
    }
}

/** The stream player's state; player is the stream being prepared or played. */
class PlaybackState {
    @JvmField
    @Volatile
    var isPlaying = false

    @JvmField
    var player: MediaPlayer? = null
}

object PlayerUtils {
    /** Stops the stream of the given state, still buffering when the fallback takes over. */
    @JvmStatic
    fun stopOthers(state: PlaybackState) {
        state.player?.release()
        state.player = null
        state.isPlaying = false
    }
}

/** The check posted 15 s after an alarm start: rings the fallback when the stream is not playing. */
class FallbackCheckRunnable(private val service: MyPlayerService, tag: Byte) : Runnable {
    override fun run() = service.startRingtoneFallback("the stream is not playing after 15 s")
}
