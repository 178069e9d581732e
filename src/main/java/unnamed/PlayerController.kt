/*
 * Plays a stream URL with Android's MediaPlayer for the player service. job holds the loading
 * work; stop runs on coroutineScope, which outlives it.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PlayerController(private val context: Context, private val service: PlaybackService) {
    @JvmField
    var released = false

    @JvmField
    val job = SupervisorJob()

    /** Immediate, so a play asked on the main thread has its player before the caller goes on. */
    @JvmField
    val coroutineScope = CoroutineScope(Dispatchers.Main.immediate)

    val state = PlaybackState()

    fun play(url: String?) {
        if (url == null) return
        coroutineScope.launch(job) {
            stop()
            try {
                state.player = MediaPlayer().apply {
                    setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    setOnPreparedListener { if (!released) { it.start(); state.isPlaying = true } }
                    setOnErrorListener { _, _, _ -> state.isPlaying = false; false }
                    setDataSource(url)
                    prepareAsync()
                }
            } catch (e: Exception) {
                Log.e("MY_DEBUG", "Unable to play $url", e)
            }
        }
    }

    fun stop() = PlayerUtils.stopOthers(state)
}

/** The stop launched when the service is destroyed. */
class StopPlayerAction(private val controller: PlayerController, continuation: Any?, tag: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        controller.stop()
        return Unit
    }
}
