/* Keeps the alarm broadcast open until its work has run, then finishes it. */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log

class AlarmReceiverJob(
    private val receiver: BroadcastReceiver,
    private val context: Context,
    private val pendingResult: BroadcastReceiver.PendingResult,
    continuation: Any?,
    tag: Byte,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        try {
            Log.i("MY_DEBUG", "${receiver.javaClass.simpleName} done for ${context.packageName}")
        } finally {
            pendingResult.finish()
        }
        return Unit
    }
}
