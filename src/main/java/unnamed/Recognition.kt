/*
 * The recognition service's client side. A client binds to ShazamRecognitionService, gets the
 * RecognitionBinder and calls recognize with its callback and the audio: the binder replaces the
 * service's connection with a new one and runs a streaming session on the audio; its one result
 * reaches the client as a Bundle (null when nothing matched). Releasing a connection closes its
 * audio.
 */
package unnamed

import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import com.jalretor.radiolib.utils.ShazamRecognitionService
import java.io.InputStream
import kotlinx.coroutines.launch

data class RecognitionResult(val signature: String)

fun interface MatchListener {
    fun onResult(result: RecognitionResult?)
}

/** The client's callback, as the remote interface the service answers. */
interface RecognitionCallback : IInterface {
    fun onResult(result: Bundle?)
}

class RecognitionConnection(@JvmField val callback: RecognitionCallback, private val audio: b40) {
    fun release() = audio.close()
}

object BundleConverter {
    /** The result as JSON under "result". */
    @JvmStatic
    fun toBundle(result: RecognitionResult): Bundle =
        Bundle().apply { putString("result", ShazamRecognitionService.json.toJson(result)) }
}

class RecognitionBinder(private val service: ShazamRecognitionService) : Binder() {
    fun recognize(callback: RecognitionCallback, audio: InputStream) {
        val source = b40(audio)
        val connection = RecognitionConnection(callback, source)
        synchronized(service) {
            service.disconnect(null)
            service.connection = connection
        }
        service.scope.launch {
            ShazamRecognitionService.createSession(service, source) { service.deliverResult(connection, it) }.run()
        }
    }
}
