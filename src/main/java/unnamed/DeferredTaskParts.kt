/*
 * The parts DeferredTask's kinds work on, written from its calls: the app-open ad holder and its
 * load listener, the attribution store's state.json (subscription and attribution state), event
 * forwarding, packed counters, screen dismissal and navigation, panels, bring-into-view
 * geometry (packed offsets, rectangles, the container's relocation), layer bookkeeping, the
 * composition runner, keyed nodes, banner loading state, permissions, audio focus, the network
 * callback of work constraints and paged lists.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import org.json.JSONObject

class LocalFilter(@JvmField val name: String)

class LoadEvent(@JvmField val source: String)

class NavigationRequest(@JvmField val route: String)

/** Moves between the app's screens: the route shown, the list's filter and source, and loading. */
class AppController {
    @JvmField val selectedFilter = MutableFlow(null)
    @JvmField val route = MutableFlow(null)
    @JvmField val lastLoad = MutableFlow(null)
    @JvmField val loading = MutableFlow(false)

    fun dispatch(event: LoadEvent) {
        lastLoad.value = event.source
        loading.value = true
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    /** The radios the player steps through, and the one it is on. */
    @JvmField var playlist: List<PlayableItem> = emptyList()
    @JvmField var position = 0

    fun previous(from: PlayableItem?): PlayableItem? = playlist.getOrNull(position - 1)?.also { position-- }

    fun next(from: PlayableItem?): PlayableItem? = playlist.getOrNull(position + 1)?.also { position++ }

    /** Closes the screen that asked, resets its state and shows the request's route. */
    fun navigate(request: NavigationRequest, onDismiss: OnDismiss?, screenState: ScreenState) {
        (onDismiss as DismissHandler?)?.dismiss()
        ScreenState.reset(screenState)
        route.value = request.route
    }
}

/** What an app-open load reports: onSkip when it may not load, onFailed(code, message) when it fails. */
class LoadCallbacks(@JvmField val onSkip: Any?, @JvmField val onFailed: (Int, String) -> Unit)

/** Holds the app-open ad of one screen: loaded when isAllowed says so, until destroyed. */
class AppOpenAdHolder(@JvmField val context: Context, @JvmField val isAllowed: () -> Boolean) {
    @JvmField var isDestroyed = false
    @JvmField var ad: AppOpenAd? = null

    fun reportLoadError(code: Int, step: String, message: String, callbacks: LoadCallbacks) {
        Log.w("MY_DEBUG", "$step failed ($code): $message")
        callbacks.onFailed(code, message)
    }
}

/** An ad's network, format and lifetime in minutes. */
data class AdSpec(val network: String, val format: String, val ttlMinutes: Int)

class AppOpenLoadListener(private val holder: AppOpenAdHolder, private val callbacks: LoadCallbacks, private val spec: AdSpec) :
    AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        if (!holder.isDestroyed) holder.ad = ad
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (!holder.isDestroyed) holder.reportLoadError(error.code, "${spec.network}_${spec.format}_load", error.message, callbacks)
    }
}

data class SubscriptionEntry(val purchaseKey: String, val productId: String, val purchasedAtMs: Long, val eventClaimed: Boolean, val gestionappPending: Boolean)

data class SubscriptionState(val subscriptions: List<SubscriptionEntry>)

class AcquisitionChannel(@JvmField val key: String) {
    override fun equals(other: Any?) = other is AcquisitionChannel && other.key == key

    override fun hashCode() = key.hashCode()
}

data class AttributionState(
    val resolved: Boolean,
    val channel: AcquisitionChannel,
    val attempts: Int,
    val nextAttemptAtMs: Long,
    val eventClaimed: Boolean,
    val adsCampaignId: String?,
    val pendingGestionappAtMs: Long?,
)

/** The installation's attribution files: state.json in directory (its .bak while one is left), read back as either state. */
class AttributionStore(@JvmField val directory: File, @JvmField val installationId: String) {
    private fun read(): JSONObject = (File(directory, "state.json.bak").takeIf { it.exists() } ?: File(directory, "state.json"))
        .takeIf { it.exists() }?.let { JSONObject(it.readText()) } ?: JSONObject()

    fun subscriptionState(): SubscriptionState {
        val array = read().optJSONArray("subscriptions")
        return SubscriptionState((0 until (array?.length() ?: 0)).map {
            val entry = array!!.getJSONObject(it)
            SubscriptionEntry(entry.getString("purchase_key"), entry.getString("product_id"), entry.getLong("purchased_at_ms"),
                entry.getBoolean("event_claimed"), entry.getBoolean("gestionapp_pending"))
        })
    }

    fun attributionState(): AttributionState {
        val json = read()
        return AttributionState(json.optBoolean("resolved"), AcquisitionChannel(json.optString("acquisition_channel", "unknown")),
            json.optInt("attempts"), json.optLong("next_attempt_at_ms"), json.optBoolean("event_claimed"),
            if (json.isNull("ads_campaign_id")) null else json.getString("ads_campaign_id"),
            if (json.isNull("pending_gestionapp_at_ms")) null else json.getLong("pending_gestionapp_at_ms"))
    }

    companion object {
        /** A state keeps one entry a purchase, each with its keys. */
        @JvmStatic
        fun validate(state: SubscriptionState) {
            require(state.subscriptions.all { it.purchaseKey.isNotBlank() && it.productId.isNotBlank() }) { "Invalid subscription entry" }
            require(state.subscriptions.distinctBy { it.purchaseKey }.size == state.subscriptions.size) { "Duplicate purchase key" }
        }
    }
}

object MiscUtils {
    @JvmStatic
    fun renameFile(from: File, to: File) {
        if (!from.renameTo(to)) Log.e("AtomicFile", "Failed to rename $from to $to")
    }

    @JvmStatic
    fun toBounds(rect: Rect2) = Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
}

object Concat {
    @JvmStatic
    fun prefixFile(file: File, prefix: String) = prefix + file

    @JvmStatic
    fun start(vararg parts: String?): StringBuilder = StringBuilder().apply { parts.forEach { append(it) } }
}

object Messages {
    @JvmStatic
    fun finish(builder: StringBuilder, text: String, end: Char) = builder.append(text).append(end).toString()
}

class FieldDescriptor(@JvmField val name: String)

class FieldAssignment(@JvmField val field: Any)

object Warnings {
    @JvmStatic
    fun report(message: String) {
        Log.w("MY_DEBUG", message)
    }
}

object CollectionChecks {
    @JvmStatic
    fun fail(message: String): Nothing = throw NoSuchElementException(message)
}

/** Hands a result to its listener on the main thread. */
interface ResultListener {
    fun handle(key: String, params: Map<*, *>)
}

/** Results from other threads: posted to the main thread, for the listener set here. */
object MainThreadPoster {
    @JvmField @Volatile var listener: ResultListener? = null

    @JvmStatic
    fun post(key: String, params: Map<*, *>) {
        Handler(Looper.getMainLooper()).post { listener?.handle(key, params) }
    }
}

class EventKey(@JvmField val name: String)

class EventError(@JvmField val error: RuntimeException) : EventPayload(error)

/** Forwards each event to its sink. */
class EventEmitter(private val sink: (EventKey, EventPayload) -> Unit) {
    fun emit(key: EventKey, payload: EventPayload) = sink(key, payload)
}

class TaskLifecycle {
    @JvmField var destroyed = false

    fun markDestroyed() {
        destroyed = true
    }
}

/** A counter whose bits 27 to 30 hold a generation. */
class PackedCounter(value: Int) : AtomicInteger(value) {
    override fun toByte() = get().toByte()

    override fun toShort() = get().toShort()
}

class CounterHolder(@JvmField val counter: AtomicInteger)

class Decrement(@JvmField val generation: Int)

/** Fires its action with a tag. */
class RevealTrigger(private val action: (String) -> Unit) {
    companion object {
        @JvmStatic
        fun fire(trigger: RevealTrigger, tag: String) = trigger.action(tag)
    }
}

interface OnDismiss

/** Closes the screen that showed it. */
class DismissHandler(private val onDismiss: () -> Unit) : OnDismiss {
    fun dismiss() = onDismiss()
}

/** A screen's query and scroll position; reset clears both. */
class ScreenState {
    @JvmField val query = MutableFlow("")
    @JvmField var scroll = 0

    companion object {
        @JvmStatic
        fun reset(state: ScreenState) {
            state.query.value = ""
            state.scroll = 0
        }
    }
}

/** Starts the billing manager's restore of owned purchases, which saves each one granted. */
class BillingChecker(@JvmField val manager: InAppPurchaseManager) {
    fun isReady() = manager.billingClient?.isReady() == true
}

class AutoSaveAction(private val checker: BillingChecker, completion: Any?, private val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        checker.manager.restorePurchases()
        return Unit
    }
}

/** A billing flow that could not be prepared. */
class BillingError(private val error: Exception, private val kind: Byte) : (Context) -> Unit {
    override fun invoke(context: Context) {
        Log.w("DEBUG_MY_INAPP", "billing flow error", error)
    }
}

enum class PanelMode { Hidden, Expanded }

/** One side's content of a two-part panel. */
class PanelContent(@JvmField val content: Any?)

/** Expands the target panel. */
class PanelTask(private val target: PanelState, completion: Any?, private val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        target.show()
        return Unit
    }
}

/** A rectangle in floats. */
data class Rect2(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    /** Moved by a packed offset (x in the high 32 bits, y in the low, each a float's bits). */
    fun translate(offset: Long) = Rect2(left + Packed.x(offset), top + Packed.y(offset), right + Packed.x(offset), bottom + Packed.y(offset))

    companion object {
        @JvmField val ZERO = Rect2(0f, 0f, 0f, 0f)
    }
}

object Packed {
    @JvmStatic fun of(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic fun x(value: Long) = Float.fromBits((value ushr 32).toInt())

    @JvmStatic fun y(value: Long) = Float.fromBits(value.toInt())
}

/** The scrolling container: its size and viewport size packed, -1 before it is placed. */
class ContainerNode(@JvmField var viewportSize: Long) {
    fun containerSize() = viewportSize

    /** How far to scroll so that bounds come into view, on each axis; 0 where they are visible or larger than the view. */
    fun relocationOffset(bounds: Rect2, size: Long, unused: Long): Long {
        fun delta(start: Float, end: Float, extent: Float) = when {
            start >= 0f && end <= extent -> 0f
            start < 0f && end > extent -> 0f
            Math.abs(start) < Math.abs(end - extent) -> start
            else -> end - extent
        }
        return Packed.of(delta(bounds.left, bounds.right, Packed.x(size)), delta(bounds.top, bounds.bottom, Packed.y(size)))
    }
}

/** The layout's bounds in its own coordinates. */
fun interface BoundsSource {
    fun bounds(): Rect2?
}

class BringIntoViewHost(@JvmField val containerNode: ContainerNode) {
    companion object {
        /** The rectangle of layout, placed at its position in the host. */
        @JvmStatic
        fun localRectOf(host: BringIntoViewHost, layout: LayoutState, source: BoundsSource): Rect2? = source.bounds()?.translate(layout.position)
    }
}

class ObjectVector {
    @JvmField var content: Array<Any?> = arrayOfNulls(16)
    @JvmField var size = 0

    fun add(element: Any?) {
        if (size == content.size) content = content.copyOf(size * 2)
        content[size++] = element
    }

    fun removeAt(index: Int): Any? {
        val removed = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return removed
    }
}

class RequestQueue {
    @JvmField val requests: Any = ObjectVector()
}

/** A request to bring bounds into view, resumed once they are visible. */
class BringIntoViewRequest(@JvmField val currentBounds: () -> Rect2?, @JvmField val continuation: Continuation<Unit>)

class OffsetHolder {
    @JvmField var value = 0f
}

/** How much of the remaining distance one scroll step takes. */
class ScrollAnimation(@JvmField val fraction: Float)

class BringIntoViewNode(@JvmField val container: ContainerNode, @JvmField val focusedBounds: () -> Rect2?) {
    @JvmField val requestQueue = RequestQueue()
    @JvmField var isTrackingFocus = false

    /** The vertical scroll towards the oldest pending request, or the focused bounds while tracking them. */
    fun calculateScrollDelta(animation: ScrollAnimation, unused: Long): Float {
        val vector = requestQueue.requests as ObjectVector
        val target = (if (vector.size > 0) (vector.content[0] as BringIntoViewRequest).currentBounds() else null)
            ?: if (isTrackingFocus) focusedBounds() else null
        target ?: return 0f
        return Packed.y(container.relocationOffset(target, container.containerSize(), 0L)) * animation.fraction
    }

    companion object {
        @JvmStatic
        fun isFullyVisible(node: BringIntoViewNode, bounds: Rect2, offset: Long, size: Long, defaults: Int) =
            node.container.relocationOffset(bounds, node.container.containerSize(), 0L) == Packed.of(0f, 0f)
    }
}

/** The text measurer of a list: one width a character of each item, in the style's size. */
class ItemMeasurer {
    fun measure(style: Float, items: List<*>) = items.map { it.toString().length * style }
}

class TextMeasure(@JvmField val measurer: ItemMeasurer)

fun interface ItemSource {
    fun items(): List<*>
}

class MeasureParams(@JvmField val style: Float)

class MeasureRequest(@JvmField val params: MeasureParams)

class CompositionScope

class ValueProvider

class ReaderState {
    @JvmField var currentScope: CompositionScope? = null
    @JvmField var enabled = true
}

/** Runs its block with the reader's scope, provider and pending values as the caller sets them. */
class CompositionRunner(private val block: (CompositionRunner) -> Unit) {
    @JvmField val readerState = ReaderState()
    @JvmField var currentProvider: ValueProvider? = null
    @JvmField var pendingInts: IntArray? = null
    @JvmField var pendingMap: Map<*, *>? = null

    fun process(first: Any?, second: Any?) = block(this)
}

/** Hands a connected network to its action once: the work constraint's network callback. */
class ConstraintNetworkCallback(private val onConnected: (ConstraintNetworkCallback) -> Unit) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = onConnected(this)
}

object LogTag {
    const val TAG = "WM-NetworkRequestConstraintController"
}

class WorkManagerLogger private constructor() {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val instance = WorkManagerLogger()

        @JvmStatic
        fun get() = instance
    }
}

class PlaybackKey

/** The playback values by key; current is the key being played. */
class ProviderState {
    @JvmField var current: PlaybackKey? = null
    @JvmField val values = HashMap<PlaybackKey, Any?>()

    fun resolve(key: PlaybackKey, fallback: Function0<*>): Any? = if (values.containsKey(key)) values[key] else fallback.invoke()
}

class StateReader(private val value: Any?) {
    fun getValue() = value
}

class ValueSource(@JvmField val name: String)

class SourceHost(@JvmField val sourceState: StateReader)

class ObserverHost(@JvmField val parent: SourceHost)

class StateObserver

data class SourcePair(val source: ValueSource, val value: Value)

data class ObservedState(val host: ObserverHost, val value: Value, val observer: StateObserver, val pair: SourcePair)

class NodeKey(@JvmField val name: String)

class Node(@JvmField val holder: NodeHolder, @JvmField val key: NodeKey) {
    @JvmField var isStale = true
}

class NodeMap {
    private val nodes = HashMap<NodeKey, Node>()

    fun get(key: NodeKey): Node? = nodes[key]

    fun set(key: NodeKey, node: Node) {
        nodes[key] = node
    }
}

class NodeHolder {
    @JvmField var nodes: NodeMap? = null
}

enum class AdStatus { NEW, LOADING, RECEIVED, FAILED }

/** A banner's load state: its status, the last response shown and the spec of the load in hand. */
class BannerState(@JvmField val specFactory: Any) {
    @JvmField var status: Any = AdStatus.NEW
    @JvmField var lastResponseId: Any? = null
    @JvmField var currentSpec: AdSpec? = null
    @JvmField var isRefresh = false
}

class AdViewModel(@JvmField val targeting: Map<String, String>, specFactory: (Boolean) -> AdSpec?) {
    @JvmField val bannerState = BannerState(specFactory)
    @JvmField var adUnitId: String? = null
    @JvmField var session: AppSession? = null

    companion object {
        /** Asks for a new banner of adUnitId in session: the next load starts fresh. */
        @JvmStatic
        fun requestAd(model: AdViewModel, adUnitId: String, session: AppSession) {
            model.adUnitId = adUnitId
            model.session = session
            model.bannerState.status = AdStatus.NEW
        }
    }
}

object AdRequestFactory {
    @JvmStatic
    fun build(targeting: Map<String, String>): AdRequest =
        AdRequest.Builder().apply { targeting.forEach { (key, value) -> addCustomTargeting(key, value) } }.build()
}

/** A banner slot: its view and its name in the logs. */
class AdRequestConfig(@JvmField val adView: AdView, @JvmField val unitName: String) {
    fun attachState(attached: Boolean) = if (attached) "attached" else "detached"

    fun log(event: String, message: String) {
        Log.i("MY_DEBUG", "$event $message")
    }
}

fun interface PermissionCallback {
    fun onResult(granted: Boolean)
}

/** Tells the callback whether the app holds permission. */
class PermissionHelper(private val permission: String) {
    fun request(context: Context, callback: PermissionCallback?) {
        callback?.onResult(context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
    }
}

class FocusListener(private val onChange: (Int) -> Unit) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) = onChange(focusChange)
}

class AudioFocusSpec(@JvmField val streamType: Int)

class Outline(private val rect: Rect2?) {
    fun bounds() = rect
}

/** The values a layer's configure block sets. */
class LayerScope {
    @JvmField var shape = RoundedShapes.RECTANGLE
    @JvmField var clip = false
    @JvmField var size = 0L
    @JvmField var layoutDirection = 0
    @JvmField var density = 1f
    @JvmField var outline: Outline? = null
}

fun interface LayerOwner {
    fun invalidateLayer()
}

/** A placed layer: its position in its host and the shape, clip and outline it last drew with. */
class LayoutState(@JvmField val owner: LayerOwner) {
    @JvmField var position = 0L
    @JvmField var lastShape: Shape? = null
    @JvmField var lastClip = false
    @JvmField var lastOutlineBounds: Rect2? = null
    @JvmField var clipBounds = Rect2.ZERO
    @JvmField var isInitialized = false

    companion object {
        @JvmField val scratchScope = LayerScope()
    }
}

data class ListEntry(val index: Int, val state: Any?, val key: Int)

class ListAnchor(@JvmField val key: Int)

/** A list's entries from baseOffset on, and where it is scrolled to. */
class ListState(@JvmField val entries: List<ListEntry>, @JvmField val baseOffset: Int) {
    @JvmField var position = 0

    fun scrollTo(offset: Int) {
        position = offset
    }

    fun offsetOf(anchor: ListAnchor) = baseOffset + entries.indexOfFirst { it.key == anchor.key }
}

object ListSupport {
    @JvmStatic
    fun visibleEntries(state: ListState, filter: Any?, from: Int, limit: Any?): List<ListEntry> = state.entries.drop(from - state.baseOffset + state.position)
}

/** Loads the entries of source that come after a key, a page at a time. */
class PageLoader(private val source: List<ListEntry>, private val pageSize: Int) {
    private var end = 0

    fun entriesAfter(key: Int?): List<*> {
        val start = if (key == null) 0 else source.indexOfFirst { it.key == key } + 1
        end = minOf(source.size, start + pageSize)
        return source.subList(start, end)
    }

    fun hasMore() = end < source.size
}

data class PagedResult(val entries: List<*>, val hasMore: Boolean)
