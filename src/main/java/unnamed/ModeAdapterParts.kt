/*
 * The parts ModeAdapter's roles work on, written from its calls: list edge measurements, flinging,
 * the steering manifest's loads and reloads, the player service's listeners and items, the app's
 * native ad loader, the ad SDK's init retry, the app set id store, rope pieces balanced on a
 * stack, and the class-metadata header that annotation visits fill.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.appodeal.ads.NativeAd
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.InitResponse
import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Margin-aware horizontal bounds of a list's children and of the list itself. */
interface BoundsCallback {
    fun childAt(i: Int): View?
    fun childStart(view: View): Int
    fun childEnd(view: View): Int
    fun parentStart(): Int
    fun parentEnd(): Int
}

/** A list child's layout params, with its margins (the list stand-in is a LinearLayout). */
class ItemLayoutParams(width: Int, height: Int) : LinearLayout.LayoutParams(width, height)

interface FlingTarget {
    fun startFling(value: Float): Boolean
    fun stopFling()
    fun scrollFactor(): Float
}

interface FailureCallback {
    fun onFailure(obj: Any)
}

/** A media stream's single segment. */
interface SegmentLookup {
    fun getTimeUs(j: Long): Long
    fun getDurationUs(j: Long, j2: Long): Long
    fun getSegmentNum(j: Long, j2: Long): Long
    fun getSegmentUrl(j: Long): SegmentUri?
    fun getFirstSegmentNum(): Long
    fun getFirstAvailableSegmentNum(j: Long, j2: Long): Long
    fun getSegmentCount(j: Long): Long
    fun getAvailableSegmentCount(j: Long, j2: Long): Long
    fun getNextSegmentAvailableTimeUs(j: Long, j2: Long): Long
    fun isExplicit(): Boolean
}

class SegmentUri(@JvmField val uri: Uri)

interface EntryLookup {
    fun get(i: Int): IndexEntry?
}

class IndexEntry(@JvmField val offset: Long, @JvmField val size: Int)

interface ChannelProvider {
    @Throws(IOException::class)
    fun openChannel(): FileChannel?
}

/** Holds the listener that its events go to, none unless it says so. */
interface ListenerHost {
    val listener: EventPayloadListener?
        get() = null
}

class ContextStore(@JvmField val context: Context, @JvmField val name: String, @JvmField val value: String)

interface ScreenOwner

class StartUpConfig(@JvmField val executor: Executor)

/** A stream's response headers. */
class StatsDataSource(@JvmField val responseHeaders: Map<String, List<String>>)

/** A finished load of a steering manifest: its source, its result and where it came from. */
class ParsedLoadTask(@JvmField val dataSource: StatsDataSource, @JvmField val uri: Uri, @JvmField val result: Any?) : LoadTask()

class BadResponseCodeException(@JvmField val responseCode: Int) : IOException("Response code: $responseCode")

/** A steering manifest: when to reload it (the sentinel when unset) and from where. */
class SteeringManifest(@JvmField val reloadIntervalMs: Long, @JvmField val reloadUri: Uri?)

/** A handler and the tasks posted on it; clear removes them all. */
class HandlerProxy(@JvmField val handler: Handler) {
    fun post(task: Runnable) = handler.post(task)

    fun clear() = handler.removeCallbacksAndMessages(null)
}

data class LoadEventDetails(val uri: Uri, val elapsedMs: Long, val durationMs: Long)

/** Reports load events by type to its listener. */
class LoadEventDispatcher(private val listener: (String, LoadEventDetails, Int) -> Unit) {
    fun loadStarted(info: LoadEventDetails, type: Int, retry: Int) = listener("started", info, type)

    fun loadCompleted(info: LoadEventDetails, type: Int) = listener("completed", info, type)

    fun loadCanceled(info: LoadEventDetails, type: Int) = listener("canceled", info, type)

    fun loadError(info: LoadEventDetails, type: Int, error: IOException, canceled: Boolean) = listener("error", info, type)
}

/**
 * Keeps a content steering manifest fresh: loads it from manifestUri, tells listener of each
 * manifest or error on the callback handler, and reloads it on handler after the delay each load
 * decides.
 */
class SteeringTracker(
    @JvmField var manifestUri: Any,
    @JvmField val handler: Any,
    @JvmField val callbackHandler: Any,
    @JvmField val eventDispatcher: Any,
    private val load: (Uri) -> Unit,
    @JvmField val listener: (Any) -> Unit,
) {
    @JvmField var active = true
    @JvmField val loader: Any = SolverSystem()
    @JvmField var manifest: Any? = null

    fun reload() = load(manifestUri as Uri)

    companion object {
        @JvmStatic
        fun createEventDetails(task: ParsedLoadTask, elapsedMs: Long, durationMs: Long) = LoadEventDetails(task.uri, elapsedMs, durationMs)
    }
}

/** Kind 0 reloads after a load, kind 1 after an error. */
class ReloadTask(private val tracker: SteeringTracker, private val kind: Byte) : Runnable {
    override fun run() {
        if (tracker.active) tracker.reload()
    }
}

class ErrorNotification(private val adapter: ModeAdapter, private val error: IOException, private val final: Boolean) : Runnable {
    override fun run() = (adapter.target as SteeringTracker).listener(error)
}

class ManifestUpdate(private val adapter: ModeAdapter, private val manifest: SteeringManifest, private val kind: Byte) : Runnable {
    override fun run() = (adapter.target as SteeringTracker).listener(manifest)
}

object ExoPlayerLog {
    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    /** Where the URI's parts start: index 0 is its scheme's colon, -1 for a relative reference. */
    @JvmStatic
    fun getUriIndices(uri: String): IntArray = intArrayOf(if (Uri.parse(uri).isAbsolute) uri.indexOf(':') else -1)

    @JvmStatic
    fun resolveToUri(base: String, reference: String): Uri = Uri.parse(java.net.URI(base).resolve(reference).toString())
}

/** A radio the player can play, by key. */
class PlayableItem(private val key: String, @JvmField val streamUrl: String) {
    fun getKey() = key
}

interface PlayerServiceListener

/** The player screen's model: the item being played and the titles heard on it. */
class PlayerViewModel(item: PlayableItem?) {
    @JvmField val currentItem = MutableFlow(item)
    @JvmField val titles = MutableFlow(emptyList<String>())
}

/** The radio player service: its listeners and the screen model it reports to. */
class PlayerService(@JvmField val viewModel: PlayerViewModel?) {
    @JvmField val listeners: Any = ArrayList<PlayerServiceListener>()
}

/** Notes a title heard on an item, newest first. */
class PlayerTask(private val title: String, private val key: String?, private val viewModel: PlayerViewModel, completion: Any?, private val kind: Byte) :
    Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        viewModel.titles.value = listOf(title) + (viewModel.titles.value as List<String>)
        return Unit
    }
}

object BackgroundDispatcher {
    @JvmField val io: CoroutineDispatcher = Dispatchers.IO
}

fun coroutineScopeOf(context: CoroutineContext) = CoroutineScope(context)

fun launchTask(scope: CoroutineScope, block: Function2<*, *, *>) = Coroutines.launch(scope, null, null, block, 3, null)

@Suppress("UNCHECKED_CAST")
suspend fun runInContext(context: CoroutineContext, block: Function2<*, *, *>): Any? = withContext(context, block as suspend CoroutineScope.() -> Any?)

class TaskResult(@JvmField val value: Any?)

/** Kind 27 calls the adapter's callable. */
class ServiceTask(private val adapter: ModeAdapter, completion: Any?, private val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = TaskResult((adapter.target as Callable<*>).call())
}

/** The app's native ad: wraps a loaded ad for its list. */
open class NativeItem {
    @JvmField var ad: NativeAd? = null

    fun bind(ad: NativeAd) {
        this.ad = ad
    }
}

class AppodealNativeItem(private val kind: Byte) : NativeItem()

class NativeConfig(private val enabled: Boolean) {
    fun isEnabled() = enabled
}

/** Where native ads go: the host that shows them and the slot they fill; told of loads, clicks and errors. */
interface NativeLoadListener {
    val host: Any
    val slot: Any
    fun onLoaded(items: List<*>)
    fun onClicked()
    fun onError(message: String)
}

/** The app's native ad loader: how many ads it still wants, until destroyed. */
class AppodealNativeLoader(@JvmField val config: NativeConfig, @JvmField val listener: NativeLoadListener?, @JvmField var remaining: Int) {
    @JvmField var destroyed = false
}

class NativeSlot {
    @JvmField var shown = false
}

class SdkError(@JvmField val message: String)

interface InitCallback {
    fun onSuccess(response: InitResponse)
    fun onFail(error: SdkError)
}

class EventTracker {
    @JvmField val finished = ArrayList<Pair<TrackEventType, SdkError?>>()

    fun eventFinish(type: TrackEventType, extra: Any?, params: Any?, error: SdkError?) {
        finished.add(type to error)
    }
}

class AppFiles(@JvmField val context: Context)

/** The ad SDK's init requests: those pending, the retry back-off and its task. */
class InitRequestManager(@JvmField val storage: AppFiles, @JvmField val callback: InitCallback?, @JvmField val retryTask: Runnable) {
    @JvmField val pending = ArrayList<Any>()
    @JvmField var retryDelay = 0L
    @JvmField val eventTracker = EventTracker()
}

class RetryMessage(@JvmField val delayMs: Long) {
    override fun toString() = "init retry in $delayMs ms"
}

object Logging {
    @JvmStatic
    fun log(message: Any) {
        Log.i("MY_DEBUG", message.toString())
    }
}

object UiHandlers {
    @JvmField val handler = Handler(Looper.getMainLooper())
}

/** The start-up quality files: those left from an earlier start are removed. */
object StartupDirectory {
    @JvmStatic
    fun process(directory: File) {
        directory.listFiles()?.forEach { it.delete() }
    }
}

class AppSetIdStore {
    @JvmField var appSetId: String? = null
}

/** A sequence of bytes: flat when it holds them, or a rope of two sequences. */
open class ByteSequence(private val bytes: ByteArray) {
    open fun isFlat() = true

    open fun size() = bytes.size

    open fun toByteArray() = bytes
}

class RopeSequence(@JvmField val left: ByteSequence, @JvmField val right: ByteSequence) : ByteSequence(ByteArray(0)) {
    @JvmField val totalSize = left.size() + right.size()

    override fun isFlat() = false

    override fun size() = totalSize

    override fun toByteArray() = left.toByteArray() + right.toByteArray()

    companion object {
        /** The least size a rope of each depth holds: Fibonacci numbers, ending with Int.MAX_VALUE. */
        @JvmField val depthThresholds: IntArray = generateSequence(1 to 1) { (a, b) -> b to a + b }
            .map { it.first }.takeWhile { it > 0 }.toList().plus(Int.MAX_VALUE).toIntArray()
    }
}

class MetadataName(private val name: String) {
    fun asString() = name
}

class ClassIdentifier(@JvmField val name: String)

class ClassLiteral(@JvmField val name: String)

interface AnnotationArgsVisitor {
    fun visit(name: MetadataName, obj: Any?)
    fun visitEnum(name: MetadataName, classId: ClassIdentifier?, entryName: MetadataName)
    fun visitClassLiteral(name: MetadataName, literal: ClassLiteral?)
    fun visitAnnotation(classId: ClassIdentifier, name: MetadataName): AnnotationArgsVisitor?
    fun visitArray(name: MetadataName): AnnotationArrayVisitor?
    fun visitEnd()
}

interface AnnotationArrayVisitor {
    fun visit(value: Any?)
    fun visitEnd()
}

enum class HeaderKind(@JvmField val id: Int) {
    UNKNOWN(0), CLASS(1), FILE_FACADE(2), SYNTHETIC_CLASS(3), MULTIFILE_CLASS(4), MULTIFILE_CLASS_PART(5);

    companion object {
        @JvmField val byId: Map<Int, HeaderKind> = entries.associateBy { it.id }
    }
}

/** A class's metadata header as its annotation is read. */
class ClassHeaderReader {
    @JvmField var kind: HeaderKind? = null
    @JvmField var metadataVersion: IntArray? = null
    @JvmField var extraString: String? = null
    @JvmField var extraInt: Int? = null
    @JvmField var data: List<String>? = null
    @JvmField var strings: List<String>? = null
}

/** Reads the strings of array d1 (kind 0) or d2 (kind 1) into the adapter's header. */
class MetadataArrayReader(private val adapter: ModeAdapter, private val kind: Byte) : AnnotationArrayVisitor {
    private val values = ArrayList<String>()

    override fun visit(value: Any?) {
        if (value is String) values.add(value)
    }

    override fun visitEnd() {
        val reader = adapter.target as ClassHeaderReader
        if (kind.toInt() == 0) reader.data = values else reader.strings = values
    }
}
