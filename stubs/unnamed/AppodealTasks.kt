/*
 * Stand-in for the ad SDK's internal helpers that its coroutine tasks use (an ad service, not
 * rebuilt): the media file cache, a callback-based runner, waits for crash reporting and
 * analytics, the consent initializer and form loader with their components, a view tracker and a
 * URL resolver.
 */
package unnamed

import android.content.Context
import android.view.View
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormDismissedListener
import java.io.File
import java.lang.ref.WeakReference
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Copies media files into its cache directory; the result lists the cached files. */
class MediaFileCacheManager(private val dir: File) {
    fun cacheFiles(files: List<*>, frame: Continuation<Any?>): Any? = runCatching {
        dir.mkdirs()
        files.map { (it as File).copyTo(File(dir, it.name), overwrite = true) }
    }
}

class PathMediaCache(@JvmField val cacheManager: Lazy<MediaFileCacheManager?>)

class MediaCacheRequest(@JvmField val files: List<File>)

/** Resumes a waiting frame: done with Unit, or failed. */
class ContinuationCallback(private val continuation: SuspendContinuation) {
    fun done() = continuation.resumeWith(Result.success(Unit))

    fun fail(error: Throwable) = continuation.resumeWith(Result.failure(error))
}

class CallbackRunner(private val block: (ContinuationCallback) -> Unit) {
    fun run(callback: ContinuationCallback) = block(callback)
}

/** Waits until the crash reporter's services are started, then runs the block. */
class CrashWait(private val holder: io.sentry.internal.debugmeta.c, private val block: () -> Any?, completion: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        holder.d.state.first { it != null }
        return block()
    }
}

/** Waits until the analytics trackers are started, then runs the block. */
class TrackerWait(private val holder: com.appodeal.ads.analytics.impl.c, private val block: () -> Any?, completion: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        holder.ready.first { it }
        return block()
    }
}

/** Starts consent for the app: the platform consent service is set up once. */
class ConsentInitializer {
    @JvmField
    var initialized = false

    companion object {
        fun initialize(initializer: ConsentInitializer, context: Context, frame: Continuation<Any?>): Any? {
            bzd.getInstance(context)
            initializer.initialized = true
            return Unit
        }
    }
}

/** Kind 11: the regulator hears that the consent form was dismissed. */
class RegulatorCallback(private val controller: com.appodeal.ads.regulator.o, private val kind: Byte) : OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: Throwable?) =
        controller.a(if (error == null) com.appodeal.ads.regulator.g.a else com.appodeal.ads.regulator.d(error))
}

fun interface ComponentProvider {
    fun provide(): Any
}

class RequestHistory {
    @JvmField
    val timestamps = AtomicReference<Queue<Long>>(ConcurrentLinkedQueue())
}

/** Loads the consent form: the platform consent service's, when it has one to show. */
class ConsentFormLoader(private val context: Context) {
    fun load(onLoaded: (Any?) -> Unit, onFailed: (Throwable) -> Unit, force: Boolean) {
        val service = bzd.getInstance(context)
        if (service.consentStatus == 2 || force) onLoaded(com.appodeal.consent.ump.d(service)) else onFailed(ConsentManagerError.InternalError("No consent form to show", null))
    }
}

class ConsentComponents private constructor(private val context: Context) {
    private val history = RequestHistory()
    private val loader = ConsentFormLoader(context)

    @JvmField val timestampsProvider = ComponentProvider { history }
    @JvmField val formLoaderProvider = ComponentProvider { loader }

    companion object {
        @Volatile
        private var instance: ConsentComponents? = null

        /** One per application. */
        fun from(context: Context) = synchronized(this) {
            instance?.takeIf { it.context === context.applicationContext } ?: ConsentComponents(context.applicationContext).also { instance = it }
        }
    }
}

/** Processes a tracked view in a coroutine context: its visible area, as a fraction. */
class ViewProcessor {
    fun process(context: CoroutineContext, view: View, frame: Continuation<Any?>): Any? {
        val rect = android.graphics.Rect()
        val visible = view.getGlobalVisibleRect(rect)
        val area = view.width.toFloat() * view.height
        return if (!visible || area == 0f) 0f else rect.width() * rect.height() / area
    }
}

class ViewTracker(view: View) {
    @JvmField val viewReference = WeakReference(view)
    @JvmField val viewProcessor = ViewProcessor()
}

/** Resolves a URL: follows it and keeps where it leads. */
class StringResolver {
    @JvmField
    val resolved = ArrayList<String>()

    fun resolve(url: String, frame: Continuation<Any?>): Any? {
        resolved += url
        return Unit
    }
}
