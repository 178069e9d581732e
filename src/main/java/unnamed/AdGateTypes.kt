/*
 * The parts AdGateManager is built from, written from its calls: the remote settings (AdSettings,
 * read from the app's API as JSON), the preferences that hold them with the launch counters and
 * purchase flags (AdPreferences, keys as the manager names them), the background warm-up, the
 * manager's coroutine tasks by kind, the gate value lookup (the device's country), the ad session
 * and its manager, and the small holders the manager keeps.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import com.appodeal.consent.ump.UmpConsentForm
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.selridex.algerie.MyApplication
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.function.LongBinaryOperator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The app's remote parameters, as the API sends them; a prompt range they leave out holds no launch count. */
data class AdSettings(
    @SerializedName("ADS") val ads: Boolean = false,
    @SerializedName("SUB_ADS") val subAdsOffer: Boolean = false,
    @SerializedName("REMOVE_ADS") val removeAdsOffer: Boolean = false,
    @SerializedName("UPDATE_APP_SPLASH") val updateSplash: Boolean = false,
    @SerializedName("GATE") val gate: Boolean = false,
    @SerializedName("GATE_FORCED") val gateForce: Boolean = false,
    @SerializedName("GATE_VALUES") val gateList: List<String>? = null,
    @SerializedName("PROMPT1") val firstRange: List<Int>? = null,
    @SerializedName("PROMPT2") val secondRange: List<Int>? = null,
    @SerializedName("PROMPT3") val thirdRange: List<Int>? = null,
    @SerializedName("TIMEOUT") val timeout: Int = 15,
) {
    fun adsEnabled() = ads

    fun subAds() = subAdsOffer

    fun needsRemoveAds() = removeAdsOffer

    fun updateAppSplash() = updateSplash

    fun gateEnabled() = gate

    fun gateForced() = gateForce

    fun gateValues(): List<String> = gateList.orEmpty()

    fun gateMatches(value: String) = gateValues().any { it.equals(value, ignoreCase = true) }

    fun firstRangeStart() = firstRange?.getOrNull(0) ?: 0

    fun firstRangeEnd() = firstRange?.getOrNull(1) ?: -1

    fun secondRangeStart() = secondRange?.getOrNull(0) ?: 0

    fun secondRangeEnd() = secondRange?.getOrNull(1) ?: -1

    fun thirdRangeStart() = thirdRange?.getOrNull(0) ?: 0

    fun thirdRangeEnd() = thirdRange?.getOrNull(1) ?: -1

    fun timeoutSeconds() = timeout
}

object LaunchRange {
    /** Whether the launch count lies between start and end, both included. */
    fun includes(count: Int, start: Int, end: Int) = count in start..end
}

interface KeyValueStore {
    fun put(key: Int, value: String)
}

/**
 * The manager's stored values, by numeric key: 10001 installation token, 10002 launch count,
 * 10005 settings JSON, 10007 start count, 10008 lifetime purchase flag, 10009 subscription time,
 * 10010 last purchase time; 10003 and 10019 mark prompts already answered, 41 the dismissed offer.
 */
class AdPreferences(context: Context) : KeyValueStore {
    private val prefs = context.getSharedPreferences("gestion_app", Context.MODE_PRIVATE)

    @JvmField
    val lock = Any()

    @Volatile
    var cachedSettings: AdSettings? = null

    override fun put(key: Int, value: String) {
        prefs.edit().putString(key.toString(), value).apply()
    }

    fun get(key: Int, default: String): String = prefs.getString(key.toString(), default) ?: default

    private fun number(key: Int) = get(key, "0").toLongOrNull() ?: 0L

    fun launchCount() = number(10002).toInt()

    fun startCount() = number(10007).toInt()

    fun subscriptionTime() = number(10009)

    fun lastPurchaseTime() = number(10010)

    fun readSettings(): AdSettings = synchronized(lock) {
        cachedSettings ?: (get(10005, "").takeIf { it.isNotEmpty() }
            ?.let { runCatching { (gson.value as Gson).fromJson(it, AdSettings::class.java) }.getOrNull() }
            ?: AdSettings()).also { cachedSettings = it }
    }

    fun readToken(context: Context): String = synchronized(lock) {
        get(10001, "").ifEmpty { UUID.randomUUID().toString().also { put(10001, it) } }
    }

    companion object {
        @JvmField
        val gson = lazy { Gson() }
    }
}

/** Warms the preferences up once per process, off the main thread. */
object BackgroundWarmup {
    @JvmField
    val lock = Any()

    @JvmField
    var job: Job? = null

    @JvmField
    val ready = MutableStateFlow(false)

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

class WarmupTask(private val context: Context, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdPreferences(context).readSettings()
        BackgroundWarmup.ready.value = true
    }
}

/** The manager's lazy parts: kind 0 its preferences, kind 1 the activity billing launches from. */
class ManagerCallback(private val manager: AdGateManager, private val kind: Int) : ActivityProvider {
    override fun invoke(): Any? = if (kind == 0) AdPreferences(manager.app) else manager.attachedActivity
}

/** Gives the activity a purchase flow opens from. */
interface ActivityProvider : () -> Any?

/**
 * The manager's coroutines: kind 6 restores the stored state at start-up, kind 9 emits the stored
 * settings to the status flow, kind 0 fetches the remote settings.
 */
class ManagerTask(private val manager: AdGateManager, completion: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            6 -> manager.restoreFromPrefs(manager.retryOnDbLock())
            9 -> @Suppress("UNCHECKED_CAST") (receiver as FlowCollector<Any?>).emit(manager.getPreferences().readSettings())
            else -> manager.fetchRemoteConfig()
        }
        return Unit
    }
}

/** A cold flow that runs its block for each collector. */
class FlowSource(private val block: suspend (Any?) -> Any?, private val kind: Int) : Flow<Any?> by flow({ block(this) })

/** Kind 1 and 2: the primary and the secondary ad network. */
class ProviderFactory(private val app: MyApplication, private val manager: AdGateManager, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = AdsProvider(app, kind)
}

/**
 * An ad network the manager starts with its publisher id once settings are known. Ads may show
 * once the consent step is over: the consent form shows first when the consent service requires
 * it, once per manager, on the attached activity.
 */
class AdsProvider(private val app: MyApplication, @JvmField val kind: Int) {
    @JvmField
    var started = false

    fun start(manager: AdGateManager) {
        Log.i("MY_DEBUG", "ads provider " + kind + " starts with " + manager.publisherId)
        started = true
        manager.adsStopped.value = false
        val activity = manager.attachedActivity
        if (manager.consentChecked) {
            if (!manager.consentVisible.value) allow(manager)
        } else if (activity != null) {
            requestConsent(manager, activity)
        }
    }

    fun requestConsent(manager: AdGateManager, activity: Activity) {
        if (!started || manager.consentChecked) return
        manager.consentChecked = true
        manager.consentVisible.value = true
        manager.launch {
            val form = UmpConsentForm()
            form.prepare(activity).exceptionOrNull()?.let { Log.w("MY_DEBUG", "consent form", it) }
            form.show(activity) { error ->
                if (error != null) Log.w("MY_DEBUG", "consent form", error)
                manager.consentVisible.value = false
                allow(manager)
            }
        }
    }

    private fun allow(manager: AdGateManager) {
        manager.canShowAds.value = manager.shouldShowAds(!manager.purchased.value)
        manager.startSessionJob()
    }
}

/** The device's country code, upper case: from the SIM or network, else the locale. */
class GateValueTask(private val manager: AdGateManager, completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        val phone = manager.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = phone?.simCountryIso.orEmpty().ifEmpty { phone?.networkCountryIso.orEmpty() }
        return country.ifEmpty { Locale.getDefault().country }.uppercase(Locale.ROOT)
    }
}

/** Starts an ad session on the ready activity once the gate lets it through. */
class GateAwaitTask(private val deferred: Deferred<String>, private val manager: AdGateManager, completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        deferred.await()
        if (!manager.checkGate()) return
        val activity = manager.getReadyActivity() ?: return
        val session = AppSession(manager, activity)
        (manager.sessionSlot.value as SessionSlot).value = session
        session.setVisible(true)
    }
}

/** When an activity is attached: the SKU check, the consent step, the prompts once, then the session job. */
class ActivityTask(private val manager: AdGateManager, private val activity: Activity, completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = manager.settings ?: return
        manager.controller?.requestRemoveOrSubAds(settings)
        manager.adsProvider().requestConsent(manager, activity)
        if (!manager.dialogsHandled) {
            manager.dialogsHandled = true
            manager.firstDialogVisible.value = manager.shouldShowFirstPrompt()
            manager.offerDialogVisible.value = manager.shouldShowSecondPrompt()
            manager.thirdDialogVisible.value = manager.shouldShowThirdPrompt()
        }
        manager.startSessionJob()
    }
}

/** Runs block on the main thread each time one of the gate's prompt flows changes, until the job is cancelled. */
fun watchPrompts(manager: AdGateManager, block: Runnable): Job = CoroutineScope(Dispatchers.Main.immediate).launch {
    merge(manager.firstDialogVisible, manager.offerDialogVisible, manager.thirdDialogVisible).collect { block.run() }
}

/** Asks the app's API for its parameters. */
class RemoteConfigRequest(app: MyApplication, token: String, apiLink: String) {
    @JvmField
    val client = ApiClient(app, token, apiLink)
}

class ConfigRequestTask(private val request: RemoteConfigRequest, completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = withContext(Dispatchers.IO) { runCatching { fetch() } }

    private fun fetch(): AdSettings {
        val client = request.client as ApiClient
        val json = ApiClient.requestString(client, client.baseUrl + "init", HashMap(), 0)
        return (AdPreferences.gson.value as Gson).fromJson(json, AdSettings::class.java)
    }
}

/**
 * Applies fetched settings and keeps them; on failure the stored ones apply. Then the ad network
 * starts, and the prompts are decided again for the activity in front.
 */
class ConfigResultTask(private val result: Result<Any?>, private val manager: AdGateManager, private val timeoutMs: Long, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val fetched = result.getOrNull() as AdSettings?
        if (fetched != null) {
            manager.applySettings(fetched, true)
        } else {
            Log.w("MY_DEBUG", "remote configuration failed (timeout " + timeoutMs + " ms)", result.exceptionOrNull())
            manager.applySettings(manager.getPreferences().readSettings(), false)
        }
        manager.adsProvider().start(manager)
        manager.dialogsHandled = false
        manager.attachedActivity?.let { manager.launch(block = ActivityTask(manager, it, null, 11)) }
    }
}

object Tracing {
    fun startSpan(name: String): Span {
        if (name.isBlank()) throw SpanException("A span needs a name")
        return Span(name)
    }
}

/** A timed trace span; only its first finish counts. */
class Span(private val name: String) {
    private val start = System.nanoTime()
    private val finished = AtomicBoolean(false)

    fun finish(status: String = "ok") {
        if (finished.compareAndSet(false, true)) {
            Log.i("MY_DEBUG", "trace " + name + " " + status + " in " + (System.nanoTime() - start) / 1_000_000 + " ms")
        }
    }
}

class SpanException(message: String) : RuntimeException(message)

/** Kind 2 hands the token read at restore to the manager; kind 14 restarts a session manager. */
class ManagerAction(private val manager: AdGateManager, private val value: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) manager.cachedToken = value as String else (value as SessionManager).restart()
    }
}

class SessionSlotFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = SessionSlot()
}

class SessionSlot {
    @Volatile
    @JvmField
    var value: Any? = null
}

/** Where cached ad files go. */
class AdStorage(context: Context) {
    @JvmField
    val dir = File(context.cacheDir, "ads")
}

/** Entries shown in the current process, by placement. */
class TrackedEntries {
    @JvmField
    val shown = LinkedHashMap<String, Int>()
}

class AdPlacement(@JvmField val name: String)

class PurchaseState(@JvmField val productId: String)

class AdHostFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = AdHost()
}

class AdHost {
    @JvmField
    val loader = AdLoader()

    /** Native ads show while the host is not paused and a network is enabled. */
    @JvmField var paused = false
    @JvmField var nativeSettings = NativeSettings(true, false)

    fun settings() = nativeSettings

    fun showNative(slot: NativeSlot) {
        slot.shown = true
    }
}

class NativeSettings(private val primary: Boolean, private val secondary: Boolean) {
    fun isPrimaryEnabled() = primary

    fun isSecondaryEnabled() = secondary
}

class AdLoader {
    @Volatile
    @JvmField
    var running = true

    fun stop() {
        running = false
    }
}

/** The current and the highest number of ads loading at once. */
object AdCounters {
    @JvmField
    val current = AtomicLong()

    @JvmField
    val peak = AtomicLong()
}

/** Kind 1: the larger of two counts. */
class CounterOperator(private val kind: Int) : LongBinaryOperator {
    override fun applyAsLong(left: Long, right: Long) = maxOf(left, right)
}

data class PlaybackSnapshot(val playing: Boolean, val count: Int, val shownAt: Long, val autoPlay: Boolean, val progress: ProgressSnapshot?)

data class ProgressSnapshot(val position: Long, val elapsedMs: Long, val startedAt: Long?, val completed: Boolean, val active: Boolean)

class AdPlayback {
    @JvmField
    val playing: StateFlow<Boolean> = MutableStateFlow(false)
}

class PlaybackTracker {
    @JvmField var startedAt = 0L
    @JvmField var position = 0L
    @JvmField var elapsedMs = 0L
    @JvmField var hasStart = false
    @JvmField var completed = false
    @JvmField val finished = AtomicBoolean(false)
    @JvmField var pending = false
    @JvmField var listener: Any? = null
}

class SessionPlayer {
    @JvmField
    var tracker: PlaybackTracker? = null
}

/** One ad shown over an activity. */
class AppSession(private val manager: AdGateManager, @JvmField val activity: Activity) {
    @JvmField val playback = AdPlayback()
    @JvmField var shownCount = 0
    @JvmField var lastShownTime = 0L
    @JvmField var autoPlay = false
    @JvmField var player: SessionPlayer? = null
    @JvmField var lastSnapshot: ProgressSnapshot? = null

    fun setVisible(visible: Boolean) {
        if (visible) {
            shownCount++
            lastShownTime = System.currentTimeMillis()
        }
        manager.adShowing.value = visible
    }

    fun refresh() {
        lastShownTime = System.currentTimeMillis()
    }

    fun release() {
        manager.adShowing.value = false
    }
}

class SessionManagerFactory(private val manager: AdGateManager, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = SessionManager()
}

/** A request the session manager is running; cancelled unless it has already shown. */
class AdRequest {
    @Volatile
    @JvmField
    var shown = false

    fun tryCancel(force: Boolean): Boolean = force || !shown
}

/** Queues ad requests and runs one at a time; a new generation drops the older ones. */
class SessionManager {
    @JvmField val lock = Any()
    @JvmField var activeRequest: AdRequest? = null
    @JvmField var generation = 0L
    @JvmField var timeoutJob: Job? = null
    @JvmField val queue = ArrayDeque<AdRequest>()
    @JvmField var started = false

    fun isShowing() = activeRequest?.shown == true

    fun restart() {
        synchronized(lock) {
            started = true
            activeRequest = queue.removeFirstOrNull()
        }
    }
}

/** Refresh steps on a session manager: kind 0 moves to a new generation, kind 1 empties its queue. */
class SessionStep(private val manager: SessionManager, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) manager.generation += 1L else synchronized(manager.lock) { manager.queue.clear() }
    }
}

class DefaultStep(private val kind: Int) : () -> Unit {
    override fun invoke() {
        Log.i("MY_DEBUG", "ad session refreshed")
    }
}

object SessionCallbacks {
    /** Runs the steps in order; the last one runs even when an earlier step fails. */
    fun dispatch(vararg steps: () -> Unit) {
        try {
            steps.dropLast(1).forEach { it() }
        } finally {
            steps.last()()
        }
    }
}

class SharedRegistry {
    @JvmField
    val entries = java.util.concurrent.ConcurrentHashMap<String, Any>()
}
