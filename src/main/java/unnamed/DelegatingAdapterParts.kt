/*
 * The parts DelegatingAdapter's roles keep as their target, written from its calls: the long list,
 * the RTSP header multimap, the frame deque, the view-state JSON and its location buffer, event
 * payloads for a listener host, the captured-frame dispatcher, ad session views, the app's config
 * and component, and the background task's result.
 */
package unnamed

import android.app.Application
import android.app.UiModeManager
import android.graphics.Bitmap
import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Supplier
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import org.json.JSONObject

/** A growable list of longs: content holds size values, with room to spare. */
class LongArrayList(capacity: Int) {
    @JvmField var content = LongArray(capacity)
    @JvmField var size = 0
}

/** A header multimap under construction: map holds each name's values. */
class MultimapBuilder(private val kind: Byte) {
    @JvmField var map: Any? = null
}

/** Names to their values, in insertion order; expectedValues sizes each name's list. */
class EntryMap(private val kind: Byte) {
    @JvmField var expectedValues = 0
    private val entries = LinkedHashMap<String, Any?>()

    fun get(key: String): Any? = entries[key]

    fun put(key: String, value: Any?) {
        entries[key] = value
    }
}

class ListBuilder(capacity: Int) {
    @JvmField val values = ArrayList<Any?>(capacity)

    fun add(value: Any?) {
        values.add(value)
    }
}

object ListBuilders {
    @JvmStatic
    fun withCapacity(capacity: Int) = ListBuilder(capacity)
}

/** RTSP header names in their standard spelling; a name that is not one keeps its own. */
object HeaderNames {
    private val standard = listOf("Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control", "Connection",
        "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location", "Content-Type", "CSeq", "Date",
        "Expires", "Location", "Proxy-Authenticate", "Proxy-Require", "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale",
        "Session", "Speed", "Supported", "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate")

    @JvmStatic
    fun standardize(name: String) = standard.firstOrNull { it.equals(name, ignoreCase = true) } ?: name
}

object EntryChecks {
    @JvmStatic
    fun checkNotNull(key: Any?, value: Any?) {
        if (key == null) throw NullPointerException("null key in entry: null=$value")
        if (value == null) throw NullPointerException("null value in entry: $key=null")
    }
}

/** A captured frame: its three timestamps. */
data class FrameEntry(val first: Long, val second: Long, val third: Long)

/** The error of peeking an empty frame deque. */
class MissingFrameSupplier private constructor() : Supplier<IllegalStateException> {
    override fun get() = IllegalStateException("No frame has been pushed")

    companion object {
        @JvmField val INSTANCE = MissingFrameSupplier()
    }
}

class StackLimitException : RuntimeException("Frame stack is full")

/** A view's place on screen as the measurement's state JSON. */
object ViewStateJson {
    @JvmStatic
    fun create(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}

object UiModeHolder {
    /** Set once the measurement knows the device's UI mode service. */
    @JvmField var uiModeManager: UiModeManager? = null
}

/** Device categories by number: 1 a connected TV, 2 a phone or tablet, 3 other; a TV in television mode is the first. */
object DeviceCategory {
    const val CTV = 1
    @JvmField val current = CTV
}

object EnumOrdinals {
    @JvmStatic
    fun ordinalOf(category: Int) = category - 1
}

/** The output state by device category's ordinal: 1 (no output device) for a connected TV. */
object OutputTypeSwitch {
    @JvmField val mapping = intArrayOf(1, 2, 3)
}

interface EventPayloadListener {
    fun onEvent(payload: EventPayload, host: ListenerHost)
}

/** Visits a view for the measurement's state tree. */
interface ViewVisitor {
    fun visit(view: View, adapter: DelegatingAdapter, json: JSONObject, recursive: Boolean)
}

class AdSessionEntry(view: View) {
    @JvmField val viewRef = WeakReference(view)
}

/** The running ad sessions, each with the view it measures. */
class AdSessionRegistry {
    @JvmField val sessions = ArrayList<AdSessionEntry>()

    companion object {
        @JvmField var instance: AdSessionRegistry? = null
    }
}

class AppConfig(@JvmField val application: com.selridex.algerie.MyApplication, @JvmField val primary: String, @JvmField val secondary: String?)

class AppComponent(@JvmField val application: Application)

/** Tag 24 calls the adapter's callable and keeps the result. */
class BackgroundTask(private val adapter: DelegatingAdapter, completion: Any?, private val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = TaskResult((adapter.target as java.util.concurrent.Callable<*>).call())
}

object IoDispatcher {
    @JvmField val instance: CoroutineDispatcher = BackgroundDispatcher.io
}

object ContextSwitch {
    suspend fun withDispatcher(context: CoroutineContext, block: Function2<*, *, *>): Any? = runInContext(context, block)
}

/** A value that arrives later. */
class DeferredValue(private val value: CompletableDeferred<Any?>) : Deferred<Any?> by value

interface BitmapConsumer {
    fun consume(bitmap: Bitmap)
}

/** Runs tasks on an executor; false when it refuses one. */
class TaskExecutor(private val executor: Executor) {
    fun submit(task: Runnable) = try {
        executor.execute(task)
        true
    } catch (e: RejectedExecutionException) {
        false
    }
}

/** Hands each captured frame to every consumer, then runs completion with the payload once all are done. */
class BitmapDispatcher(
    @JvmField val consumers: Any,
    @JvmField val executor: TaskExecutor,
    @JvmField val scaleFactor: Double,
    @JvmField val payload: Any?,
    @JvmField val completion: (Any?) -> Unit,
) {
    @JvmField val pendingTasks: MutableSet<BitmapTask> = java.util.Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap())
    @JvmField val cancelled = AtomicBoolean(false)
}

class TaskDoneCallback(private val dispatcher: BitmapDispatcher) {
    fun done(task: BitmapTask) {
        if (dispatcher.pendingTasks.remove(task) && dispatcher.pendingTasks.isEmpty() && !dispatcher.cancelled.get()) {
            dispatcher.completion(dispatcher.payload)
        }
    }
}

class BitmapTask(private val consumer: BitmapConsumer, private val bitmap: Bitmap, private val done: TaskDoneCallback) : Runnable {
    override fun run() {
        try {
            consumer.consume(bitmap)
        } finally {
            done.done(this)
        }
    }
}
