/*
 * Stand-in for the library internals that TaskRunnable's opcodes reach (media player metrics,
 * event sources, action modes, audio release, a reentrant task checker, WorkManager queries, an
 * HTTP call's callbacks, emoji font loading, a frame gate, link opening and an ad loader; libraries
 * that are not served as JARs or services that are not rebuilt), each with the members its branch
 * calls and the plainest behaviour that does that job.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.IBinder
import android.view.ActionMode
import android.view.Choreographer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.Job

/** A player's media metrics: the listener gives a log session id that the player's session keeps. */
class MediaSession {
    @JvmField var logSessionId: String? = null

    fun setLogSessionId(id: String) {
        logSessionId = id
    }
}

class AnalyticsCollector {
    @JvmField
    val listeners = ArrayList<Any>()
}

class ExoPlayerImpl {
    @JvmField
    val analyticsCollector = AnalyticsCollector()
}

class PlayerSessionHolder {
    @JvmField
    val session = MediaSession()
}

/** Metrics are available when the platform has a media metrics service. */
class MediaMetricsListener private constructor(private val id: String) {
    fun getLogSessionId() = id

    companion object {
        @JvmStatic
        fun create(context: Context): MediaMetricsListener? =
            context.getSystemService("media_metrics")?.let { MediaMetricsListener(context.packageName + ":" + System.identityHashCode(it)) }
    }
}

object PlayerLog {
    @JvmStatic
    fun warn(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }
}

/** The legacy player types are the same parts. */
typealias ExoPlayerImplLegacy = ExoPlayerImpl
typealias PlayerSessionHolderLegacy = PlayerSessionHolder
typealias MediaMetricsListenerLegacy = MediaMetricsListener
typealias PlayerLogLegacy = PlayerLog

/** Cached ads by format, then by id. */
class AdCacheRegistry {
    @JvmField val lock = Any()
    @JvmField val cachedByFormat = HashMap<io.bidmachine.AdsFormat, MutableMap<String, Any?>>()
}

/** A task that settles which ad id it concerns when it runs. */
class PendingAdTask(private val block: () -> String) : Runnable {
    @JvmField
    var adId: String? = null

    override fun run() {
        adId = block()
    }
}

/** The referrer preferences, one per process. */
class ReferrerStore(context: Context) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("org.matomo.sdk", Context.MODE_PRIVATE)

    companion object {
        @JvmField
        @Volatile
        var instance: ReferrerStore? = null
    }
}

class EventInfo(@JvmField val name: String)
open class EventPayload(@JvmField val data: Any?)
class EventState(@JvmField val name: String)
class StateDetails(@JvmField val reason: String)

interface EventListener {
    fun onInfo(source: EventSource, info: EventInfo, payload: EventPayload)
    fun onStateChanged(source: EventSource, state: EventState, details: StateDetails)
}

class EventSource {
    @JvmField
    var listener: EventListener? = null
}

fun interface SourceCallback {
    fun onSourceInfo(source: SecondaryEventSource, info: EventInfo, payload: EventPayload)
}

class SecondaryEventSource {
    @JvmField
    var callback: SourceCallback? = null
}

/** A view showing a floating action mode. */
class ActionModeHost(@JvmField val view: View) {
    @JvmField
    var actionMode: ActionMode? = null
}

fun interface ActionModeHandler {
    fun onItemClicked(item: MenuItem): Boolean
}

class ActionModeSession {
    @JvmField
    var closed = false

    fun close() {
        closed = true
    }
}

class ActionModeCallbackWrapper(private val handler: ActionModeHandler) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = handler.onItemClicked(item)

    override fun onDestroyActionMode(mode: ActionMode) {}
}

fun interface AudioSinkListener {
    fun onReleased()
}

/** Kind 22: tells an audio sink listener that its track is released. */
class ArgRunnable(private val target: Any?, private val kind: Byte) : Runnable {
    override fun run() {
        (target as? AudioSinkListener)?.onReleased()
    }
}

/** The executor audio tracks release on, shared while tracks use it. */
object ExecutorHolder {
    @JvmField val lock = Any()
    @JvmField var activeCount = 0
    @JvmField var executor: ExecutorService? = null

    @JvmStatic
    fun acquire(): ExecutorService = synchronized(lock) {
        activeCount++
        executor ?: Executors.newSingleThreadExecutor().also { executor = it }
    }
}

object CoreUtils {
    @JvmStatic
    fun addSuppressed(error: Throwable, other: Throwable) = error.addSuppressed(other)

    /** A link without surrounding space, with a scheme. */
    @JvmStatic
    fun normalize(link: String): String = link.trim().let { if ("://" in it) it else "https://$it" }
}

fun interface CheckFunction {
    fun invoke(): Any?
}

class CheckRequest(@JvmField val id: Int)
class CheckSuccess(@JvmField val value: Boolean?)
class CheckFailure(@JvmField val error: Exception)

/** Runs checks one request at a time, and queued tasks without nesting, on each thread. */
class StateChecker(@JvmField val checkFunction: CheckFunction, private val dispatcher: (Runnable) -> Unit) {
    @JvmField val taskQueue = ThreadLocal<java.util.ArrayDeque<Function0<*>>?>()
    @JvmField val lock = Any()
    @JvmField var failed = false
    @JvmField var running: CheckRequest? = null

    fun markFailed() {
        failed = true
    }

    fun beginCheck(request: CheckRequest): Boolean {
        if (failed || running != null) return false
        running = request
        return true
    }

    fun endCheck(request: CheckRequest) {
        synchronized(lock) { if (running === request) running = null }
    }

    fun dispatch(runnable: Runnable) = dispatcher(runnable)
}

/** Kind 5: hands a check's result on and ends the check. */
class DeferredRunnable(private val checker: StateChecker, private val request: CheckRequest, @JvmField val result: Any?, private val kind: Byte) : Runnable {
    override fun run() = checker.endCheck(request)
}

class CallbackQueue {
    @JvmField
    val pending = ArrayList<Runnable>()
}

fun interface ReceiverAction {
    fun invoke()
}

/** Where work operations apply: the names they touched. */
class WorkContext {
    @JvmField
    val applied = ArrayList<String>()
}

/** Kind 29: the work names tagged with name. */
class QueryFunction(@JvmField val name: String, private val kind: Byte) : (Map<String, List<String>>) -> List<String> {
    override fun invoke(database: Map<String, List<String>>) = database[name].orEmpty()
}

object DbUtils {
    @JvmStatic
    fun performQuery(database: Map<String, List<String>>, readOnly: Boolean, cancellable: Boolean, query: QueryFunction): List<String> = query(database)
}

object WorkOperations {
    @JvmStatic
    fun applyTo(context: WorkContext, name: String) {
        context.applied += name
    }
}

class GmsServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

    override fun onServiceDisconnected(name: ComponentName?) {}
}

class ResultPayload(@JvmField val value: Any?)

/** An HTTP call as the async wrapper sees it: its transmitter knows whether it was canceled. */
class Transmitter {
    @Volatile
    @JvmField
    var canceled = false

    fun isCanceled() = canceled
}

class HttpCall(@JvmField val url: String) {
    @JvmField
    val transmitter = Transmitter()
}

interface HttpCallback {
    fun onFailure(call: HttpCall, error: Throwable)
    fun onResponse(call: HttpCall, response: HttpResponse)
}

class AsyncCallWrapper(@JvmField val call: Any)

object FragmentTransitionHelper {
    @JvmField
    val defaultImpl = Any()
}

class FontLoaderSource(@JvmField val context: Context)

/** A loader's callback: the font metadata loader's result, or a load task's start, end, cancel and error. */
interface LoadCallback {
    fun onLoaded(metadata: Any?) {}
    fun onFailed(error: Throwable) {}
    fun onLoadStarted(task: LoadTask, elapsedMs: Long, durationMs: Long, retry: Int) {}
    fun onLoadCompleted(task: LoadTask, elapsedMs: Long, durationMs: Long) {}
    fun onLoadCanceled(task: LoadTask, elapsedMs: Long, durationMs: Long, released: Boolean) {}
    fun onLoadError(task: LoadTask, elapsedMs: Long, durationMs: Long, error: IOException, errorCount: Int): LoadErrorAction = LoadErrorActions.defaultAction
}

/** Loads emoji font metadata on its executor. */
class FontMetadataLoader(private val context: Context) {
    @JvmField val lock = Any()
    @JvmField var executor: ThreadPoolExecutor? = null

    fun load(callback: LoaderCallbackImpl) {
        executor!!.execute { callback.onLoaded(context.assets.list("")?.toList()) }
    }
}

class EmojiConfig(@JvmField val metadataLoader: FontMetadataLoader)

/** A font provider's config, when the device has one (a downloadable-fonts provider package). */
object DefaultEmojiConfigFactory {
    @JvmStatic
    fun create(context: Context): EmojiConfig? =
        context.packageManager.resolveContentProvider("com.google.android.gms.fonts", 0)?.let { EmojiConfig(FontMetadataLoader(context)) }
}

/** Hands the loaded metadata to the callback, then lets the executor go. */
class LoaderCallbackImpl(private val callback: LoadCallback, private val executor: ThreadPoolExecutor) {
    fun onLoaded(metadata: Any?) {
        try {
            callback.onLoaded(metadata)
        } finally {
            executor.shutdown()
        }
    }
}

class GateToken(@JvmField val id: Int)

/** Lets one token through, and expires a token only while it is the current one. */
class FrameGate {
    @JvmField
    var current: GateToken? = null

    fun tryExpire(token: GateToken): Boolean = synchronized(this) {
        if (current !== token) return false
        current = null
        true
    }
}

class GateController {
    @JvmField val gate = FrameGate()
    @JvmField var finished = false
    @JvmField var pendingJob: Job? = null
    @JvmField var timeouts = 0
    @JvmField var framesSeen = 0

    fun handleTimeout() {
        timeouts++
        finished = true
    }
}

/** Counts a frame for the controller while its token is current. */
class FrameCallbackImpl(private val controller: GateController, private val view: View, private val token: GateToken) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        if (controller.gate.current === token) controller.framesSeen++
    }
}

class MetricsRecorder {
    @JvmField
    val counts = HashMap<String, Long>()

    fun count(name: String, amount: Long) {
        counts.merge(name, amount, Long::plus)
    }
}

object GateEvents {
    @JvmField
    val all = listOf("gate_timeout")
}

fun interface OpenCallback {
    fun onOpened(opened: Boolean)
}

object LinkResolver {
    /** A link as an intent to view it. */
    @JvmStatic
    fun resolve(context: Context, link: String) = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link))
        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK) to context
}

object LinkOpener {
    @JvmField
    val defaultConfig = Any()

    @JvmStatic
    fun open(resolved: kotlin.Pair<android.content.Intent, Context>, callback: OpenCallback) {
        val opened = runCatching { resolved.second.startActivity(resolved.first) }.isSuccess
        callback.onOpened(opened)
    }
}

class AdError(@JvmField val message: String, @JvmField val cause: Throwable?)

object AdErrors {
    @JvmStatic
    fun fromThrowable(message: String, cause: Throwable) = AdError(message, cause)
}

fun interface AdLoadListener {
    fun onLoadFailed(loader: InternalAdLoader, error: AdError)
}

/** An ad loader: state 2 while loading; its source either fills or fails. */
class InternalAdLoader(private val source: (Context) -> Any?) {
    @JvmField var state = 0
    @JvmField var loaded: Any? = null

    fun load(context: Context, listener: AdLoadListener) {
        loaded = source(context) ?: throw IOException("No fill")
    }
}

fun interface MaskedSignalsCallback {
    fun onSignals(signals: io.bidmachine.protobuf.sdk.MaskedSignals)
}
