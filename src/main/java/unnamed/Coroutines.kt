/*
 * Coroutine starts for the Java callers. launch takes a mask whose bit 1 leaves the context and
 * bit 2 the start mode at their defaults; the block is a suspend (scope, continuation) function.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object Coroutines {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function2<*, *, *>, mask: Int, marker: Any?): Job =
        scope.launch(
            if (mask and 1 != 0) EmptyCoroutineContext else context!!,
            if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
            block as suspend CoroutineScope.() -> Unit)
}

object CoroutineScopes {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun cancel(job: Job, cause: java.util.concurrent.CancellationException?) = job.cancel(cause)
}

/** The dispatcher for the app's background work. */
class AppDispatcher(private val base: CoroutineDispatcher) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = base.dispatch(context, block)
}

object AppDispatchers {
    @JvmField
    val dispatcher = AppDispatcher(Dispatchers.IO)
}

object Dispatchers2 {
    @JvmField
    val context: CoroutineContext = AppDispatchers.dispatcher
}
