/*
 * Coordinates ad display, purchase state, prompt dialogs, billing and remote configuration,
 * publishing its state through MutableStateFlows and running its coroutines on a main-thread
 * scope. Settings arrive through restoreFromPrefs or applySettings and are read back through
 * loadSettings. The prompt checks combine those settings with counters held in AdPreferences. An
 * attached activity and the shared gate lookup drive startSessionJob. There are three levels of
 * teardown: resetAdState after a settings change, detachActivity when the activity changes (it
 * keeps a playback snapshot), and releaseAll or resetAll, which also release billing. Preferences,
 * providers and the session manager are created lazily on first use.
 */
package unnamed

import android.app.Activity
import android.database.sqlite.SQLiteDatabaseLockedException
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.selridex.algerie.MyApplication
import com.selridex.algerie.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class AdGateManager(val app: MyApplication) : CoroutineScope {

    var refreshJob: Job? = null

    var dialogsHandled = false

    var adHost: AdHost? = null

    var paused = false

    var purchaseState: PurchaseState? = null

    var consentChecked = false

    var placement: AdPlacement? = null

    var attachedActivity: Activity? = null

    var savedPlayback: PlaybackSnapshot? = null

    var loadFinished = false

    var stateCleared = false

    /**
     * Volatile because loadSettings checks which thread calls it and may run off the main thread,
     * while applySettings and restoreFromPrefs write this field. While it is null, shouldShowAds
     * and every prompt check return false.
     */
    @Volatile
    var settings: AdSettings? = null

    var renewJob: Job? = null

    var controller: InAppPurchaseManager? = null

    var loadStarted = false

    /**
     * Shared by checkGate and startSessionJob, so one IO lookup serves both. resetAdState,
     * detachActivity and releaseAll set it to null, which makes a checkGate still waiting on the
     * old lookup return false.
     */
    var gateDeferred: Deferred<String>? = null

    val storage = AdStorage(app)

    val privacyUrl: String = app.getString(R.string.url_privacy)
    val publisherId: String = app.getString(R.string.publisher_id)

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var cachedToken: String = ""

    /**
     * Holds the current AppSession in its value, which currentSession reads. detachActivity and
     * releaseAll set it to null before releasing the session.
     */
    val sessionSlot = lazy(SessionSlotFactory(17))

    var firstRun = true

    val adShowing = MutableStateFlow(false)
    val purchased = MutableStateFlow(false)
    val initPending = MutableStateFlow(false)
    val canShowAds = MutableStateFlow(false)
    val adsStopped = MutableStateFlow(false)
    val adLoading = MutableStateFlow(false)

    val preferencesLazy = lazy(ManagerCallback(this, 0))

    val pendingRequest = MutableStateFlow<Any?>(null)
    val tokenRefreshing = MutableStateFlow(false)
    val consentPending = MutableStateFlow(false)

    init {
        val applicationContext = app.applicationContext
        // Starts the shared background warm-up only when it is not already running
        synchronized(BackgroundWarmup.lock) {
            val job = BackgroundWarmup.job
            if (job == null || !job.isActive) {
                BackgroundWarmup.ready.value = false
                BackgroundWarmup.job = BackgroundWarmup.scope.launch(block = WarmupTask(applicationContext, null))
            }
        }
    }

    /**
     * Conflated, so a send never suspends and only the latest value not yet received is kept.
     */
    val events = Channel<Any?>(Channel.CONFLATED)

    val overlayVisible = MutableStateFlow(false)
    val overlayVisibleState: StateFlow<Boolean> = overlayVisible.asStateFlow()

    /**
     * Starts on IO under a SupervisorJob as soon as the manager is built. awaitStartup and
     * fetchRemoteConfig wait for it, and loadSettings checks whether it is still active.
     */
    val startupDeferred: Deferred<*> =
        CoroutineScope(SupervisorJob() + Dispatchers.IO).async(block = ManagerTask(this, null, 6))

    val adsProviderLazy = lazy(ProviderFactory(app, this, 1))

    /**
     * flowOn moves the upstream work to IO, while collectors keep their own context.
     */
    val statusFlow: Flow<*> = FlowSource(ManagerTask(this, null, 9), 5).flowOn(Dispatchers.IO)

    val firstDialogVisible = MutableStateFlow(false)
    val offerDialogVisible = MutableStateFlow(false)
    val thirdDialogVisible = MutableStateFlow(false)

    val secondaryProviderLazy = lazy(ProviderFactory(app, this, 2))

    val sessionManagerLazy = lazy(SessionManagerFactory(this, 28))

    val trackedEntries = TrackedEntries()

    val adHostLazy = lazy(AdHostFactory(18))

    val bannerVisible = MutableStateFlow(false)
    val interstitialVisible = MutableStateFlow(false)
    val rewardVisible = MutableStateFlow(false)
    val nativeVisible = MutableStateFlow(false)
    val consentVisible = MutableStateFlow(false)
    val splashVisible = MutableStateFlow(false)

    val adsFlow = Handler(Looper.getMainLooper())

    suspend fun checkGate(): Boolean {
        val current = loadSettings()
        // The checks run in this order: a disabled gate gives false, a forced gate gives true
        // before any lookup, and an empty value list gives false without starting a lookup.
        if (!current.gateEnabled()) {
            return false
        }
        if (current.gateForced()) {
            return true
        }
        if (current.gateValues().isEmpty()) {
            return false
        }
        var deferred = gateDeferred
        if (deferred == null) {
            deferred = async(Dispatchers.IO, block = GateValueTask(this, null, 8))
            gateDeferred = deferred
        }
        val value = deferred.await()
        // A result from a deferred that was replaced meanwhile is ignored
        return deferred === gateDeferred && current.gateMatches(value)
    }

    fun refreshSession() {
        // Folds the current counter into the peak counter with CounterOperator(1), then stops the
        // host's loader.
        AdCounters.peak.accumulateAndGet(AdCounters.current.get(), CounterOperator(1))
        val host = adHost
        if (host != null) {
            host.loader.stop()
        }
        // Returns early when the session manager was never created, so refreshing never creates
        // it.
        if (!sessionManagerLazy.isInitialized()) {
            return
        }
        val manager = getSessionManager()
        SessionCallbacks.dispatch(
            SessionStep(manager, 0),
            SessionStep(manager, 1),
            ManagerAction(this, manager, 14),
            DefaultStep(7),
        )
    }

    fun stopAds() {
        canShowAds.value = false
        adsStopped.value = true
        currentSession()?.setVisible(false)
    }

    fun applySettings(value: AdSettings, persist: Boolean) {
        Log.i("MY_DEBUG", "gestionApp.init=" + value)
        Log.i("MY_DEBUG", "gestionApp.init.p.SUB_ADS=" + value.subAds())
        settings = value
        if (persist) {
            val prefs = getPreferences()
            // The JSON write and the cachedSettings update both happen under prefs.lock, so code
            // holding the lock sees them together.
            synchronized(prefs.lock) {
                val json = (AdPreferences.gson.value as Gson).toJson(value)
                prefs.put(10005, json)
                prefs.cachedSettings = value
            }
        }
        val prefs = getPreferences()
        // Increments on every call and stores the count as text under key 10002. For example, a
        // launchCount of 4 writes "5".
        prefs.put(10002, (prefs.launchCount() + 1).toString())
        initPending.value = false
        resetAdState()
        stopAds()
        // The previous controller is released before the new one is built, so after this call only
        // one controller is referenced here.
        controller?.release()
        controller = InAppPurchaseManager(app, ManagerCallback(this, 1), PurchaseCallbacks(this))
    }

    suspend fun awaitStartup() {
        startupDeferred.await()
    }

    fun shouldShowAds(allowed: Boolean): Boolean {
        val current = settings ?: return false
        // Either adsEnabled or subAds is enough, but the caller's flag must also be true. For
        // example, subAds true, adsEnabled false and allowed true gives true.
        return (current.adsEnabled() || current.subAds()) && allowed
    }

    fun shouldShowUpdateSplash(): Boolean {
        val current = settings
        if (current != null) {
            Log.i("MY_DEBUG", "param.UPDATE_APP_SPLASH=" + current.updateAppSplash())
            // A purchase always suppresses the update splash, whatever the settings say.
            if (!purchased.value && current.updateAppSplash()) {
                return true
            }
        }
        return false
    }

    /** A restore is running until the purchase callbacks hear that it finished. */
    fun onRestoreStarted() {
        tokenRefreshing.value = true
    }

    fun dismissOffer() {
        offerDialogVisible.value = false
        getPreferencesStore().put(41, "1")
    }

    fun resetAdState() {
        // Clears loading state and the current session after a settings change. It drops any saved
        // playback, whereas detachActivity captures it first.
        refreshJob?.cancel()
        refreshJob = null
        gateDeferred = null
        savedPlayback = null
        currentSession()?.release()
        renewJob?.cancel()
        adLoading.value = false
        loadStarted = false
        loadFinished = false
        stateCleared = false
        adShowing.value = false
        (sessionSlot.value as SessionSlot).value = null
        stateCleared = true
        pendingRequest.value = null
    }

    fun detachActivity() {
        refreshJob?.cancel()
        refreshJob = null
        gateDeferred = null
        val session = currentSession()
        if (session != null) {
            val playing = (session.playback.playing as StateFlow<*>).value as Boolean
            val count = session.shownCount
            val shownAt = session.lastShownTime
            val autoPlay = session.autoPlay
            val tracker = session.player?.tracker
            // With a live tracker, the snapshot is built from it. The start time is kept only when
            // hasStart is set, and the last flag is true when the tracker has not finished and is
            // still pending or has a listener. Without a tracker, the session's lastSnapshot is
            // reused.
            val snapshot = if (tracker != null) {
                val startedAt = tracker.startedAt
                ProgressSnapshot(
                    tracker.position,
                    tracker.elapsedMs,
                    if (tracker.hasStart) startedAt else null,
                    tracker.completed,
                    !tracker.finished.get() && (tracker.pending || tracker.listener != null),
                )
            } else {
                session.lastSnapshot
            }
            savedPlayback = PlaybackSnapshot(playing, count, shownAt, autoPlay, snapshot)
        }
        placement = null
        // Called with null, setCurrentActivity only clears attachedActivity. It neither calls
        // detachActivity again nor launches anything.
        setCurrentActivity(null)
        renewJob?.cancel()
        renewJob = null
        adLoading.value = false
        (sessionSlot.value as SessionSlot).value = null
        session?.release()
        loadStarted = false
        loadFinished = false
        pendingRequest.value = null
    }

    /**
     * Every launch and async started through this manager runs on the main dispatcher of scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun getReadyActivity(): Activity? {
        // Returns an activity only when ads may show, nothing is purchased, no session is active,
        // and the activity is neither finishing nor destroyed.
        if (canShowAds.value && !purchased.value && currentSession() == null) {
            val activity = attachedActivity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                return activity
            }
        }
        return null
    }

    fun adsProvider(): AdsProvider = adsProviderLazy.value as AdsProvider

    fun getPreferences(): AdPreferences = preferencesLazy.value as AdPreferences

    fun getPreferencesStore(): KeyValueStore = getPreferences() as KeyValueStore

    fun currentSession(): AppSession? = (sessionSlot.value as SessionSlot).value as AppSession?

    fun adHostInstance(): AdHost = adHostLazy.value as AdHost

    fun getSessionManager(): SessionManager = sessionManagerLazy.value as SessionManager

    fun loadSettings(): AdSettings {
        settings?.let { return it }
        // While startup is still running on the main thread, defaults are used instead of reading storage
        if (Looper.myLooper() == Looper.getMainLooper() && startupDeferred.isActive) {
            return AdSettings()
        }
        // Storage is read on every call until settings is assigned, because neither the defaults
        // nor the stored value is cached here.
        return getPreferences().readSettings()
    }

    fun shouldShowFirstPrompt(): Boolean {
        val current = settings
        // Priority runs second prompt, then third, then first. The first prompt shows only when
        // neither of the others does and the launch count falls inside its own range.
        return current != null && !shouldShowSecondPrompt() && !shouldShowThirdPrompt() &&
            LaunchRange.includes(getPreferences().launchCount(), current.firstRangeStart(), current.firstRangeEnd())
    }

    fun shouldShowSecondPrompt(): Boolean {
        val current = settings
        return current != null && getPreferences().get(10003, "") != "1" &&
            LaunchRange.includes(getPreferences().launchCount(), current.secondRangeStart(), current.secondRangeEnd())
    }

    fun shouldShowThirdPrompt(): Boolean {
        val current = settings
        // Key 10008 is the flag that restoreFromPrefs treats as a purchase. A third range start of
        // 0 or less turns this prompt off.
        return current != null && !shouldShowSecondPrompt() && getPreferences().get(10019, "0") != "1" &&
            getPreferences().get(10008, "0") != "1" && getPreferences().lastPurchaseTime() == 0L &&
            (current.adsEnabled() || current.subAds()) && current.thirdRangeStart() > 0 &&
            LaunchRange.includes(getPreferences().launchCount(), current.thirdRangeStart(), current.thirdRangeEnd())
    }

    fun startSessionJob() {
        // Nothing starts without a ready activity or while a previous refresh job is still active.
        // The gate lookup from checkGate is reused when one exists.
        if (getReadyActivity() != null) {
            val job = refreshJob
            if (job == null || !job.isActive) {
                var deferred = gateDeferred
                if (deferred == null) {
                    deferred = async(Dispatchers.IO, block = GateValueTask(this, null, 8))
                    gateDeferred = deferred
                }
                refreshJob = launch(block = GateAwaitTask(deferred, this, null, 27))
            }
        }
    }

    fun restoreFromPrefs(prefs: AdPreferences) {
        val stored = prefs.readSettings()
        val token = prefs.readToken(app)
        // Purchased when key 10008 holds "1" or a subscription time is recorded. For example, "0"
        // with a subscription time of 0 gives false.
        val purchasedFlag = prefs.get(10008, "0") == "1" || prefs.subscriptionTime() > 0L
        tokenRefreshing.value = false
        cachedToken = token
        // The companion's pendingAction is replaced on every restore with an action carrying the
        // freshly read token.
        pendingAction = ManagerAction(this, token, 2)
        purchased.value = purchasedFlag
        settings = stored
        prefs.put(10007, (prefs.startCount() + 1).toString())
    }

    suspend fun retryOnDbLock(): AdPreferences {
        // Makes up to three reads. The first two catch a locked database and wait 120 ms, then 300
        // ms; the third lets the exception escape. Kotlin's default lazy does not keep a failed
        // initialization, so each attempt runs the initializer again.
        val delays = longArrayOf(120L, 300L)
        for (delayMs in delays) {
            try {
                return getPreferences()
            } catch (e: SQLiteDatabaseLockedException) {
                delay(delayMs)
            }
        }
        return getPreferences()
    }

    fun tryReleaseSession(): Boolean {
        // Returns true when no manager was ever created. Returns false while the manager is
        // showing or its active request refuses cancellation.
        if (!sessionManagerLazy.isInitialized()) return true
        val manager = getSessionManager()
        if (!manager.isShowing()) {
            val request = manager.activeRequest
            if (request == null || request.tryCancel(false)) {
                // Bumps the generation, drops the timeout, and clears the request and queue under
                // manager.lock before restarting.
                manager.generation += 1L
                manager.timeoutJob?.cancel()
                manager.timeoutJob = null
                synchronized(manager.lock) {
                    manager.activeRequest = null
                    manager.queue.clear()
                }
                manager.started = false
                manager.restart()
                return true
            }
        }
        return false
    }

    fun releaseAll() {
        // Full teardown. Unlike stopAds, it resets adsStopped to false, and it also releases
        // billing and clears the activity.
        refreshJob?.cancel()
        refreshJob = null
        gateDeferred = null
        savedPlayback = null
        renewJob?.cancel()
        renewJob = null
        adLoading.value = false
        val slot = sessionSlot
        if (slot.isInitialized()) {
            val session = currentSession()
            (slot.value as SessionSlot).value = null
            // A session or billing release that throws is logged and teardown continues, so the
            // remaining fields are still reset.
            val outcome = if (session != null) runCatching { session.release() } else null
            val error = outcome?.exceptionOrNull()
            if (error != null) {
                Log.e("MY_DEBUG", "Unable to release the previous ad session", error)
            }
        }
        loadStarted = false
        loadFinished = false
        stateCleared = false
        adShowing.value = false
        pendingRequest.value = null
        canShowAds.value = false
        adsStopped.value = false
        val billing = controller
        controller = null
        val billingOutcome = if (billing != null) runCatching { billing.release() } else null
        val billingError = billingOutcome?.exceptionOrNull()
        if (billingError != null) {
            Log.e("MY_DEBUG", "Unable to release Play Billing", billingError)
        }
        initPending.value = false
        placement = null
        setCurrentActivity(null)
    }

    fun resetAll() {
        // Also hides the three dialogs and clears dialogsHandled.
        releaseAll()
        firstDialogVisible.value = false
        offerDialogVisible.value = false
        thirdDialogVisible.value = false
        dialogsHandled = false
    }

    suspend fun fetchRemoteConfig() {
        awaitStartup()
        // For example, 15 seconds gives the client 15000 ms and withTimeout a 15200 ms deadline,
        // so the client's limit is reached first.
        val timeoutMs = getPreferences().readSettings().timeoutSeconds() * 1000L
        val apiLink = app.getString(R.string.link_api_gestion_app)
        val request = RemoteConfigRequest(app, cachedToken, apiLink)
        (request.client as ApiClient).timeout = timeoutMs.toInt()
        // A failing trace span turns into a failed result instead of aborting the fetch
        val result: Result<Any?> = try {
            val span = Tracing.startSpan("remote_configuration")
            try {
                try {
                    withTimeout(200L + timeoutMs, ConfigRequestTask(request, null, 12))
                } catch (e: CancellationException) {
                    span.finish("cancelled")
                    throw e
                } catch (e: Throwable) {
                    span.finish("error")
                    throw e
                }
            } finally {
                span.finish()
            }
        } catch (e: SpanException) {
            Result.failure(e)
        }
        // The result, whether success or failure, is handled on the main thread together with the
        // timeout.
        withContext(Dispatchers.Main, ConfigResultTask(result, this, timeoutMs, null))
    }

    fun setCurrentActivity(activity: Activity?) {
        val previous = attachedActivity
        if (activity !== previous) {
            // detachActivity runs only when one activity replaces another. Its inner
            // setCurrentActivity(null) still sees the old activity as previous and only clears the
            // field; this call then stores the new activity.
            if (previous != null && activity != null) {
                detachActivity()
            }
            attachedActivity = activity
            // The activity task is launched only when a billing controller exists.
            if (activity != null && controller != null) {
                launch(block = ActivityTask(this, activity, null, 11))
            }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var pendingAction: ManagerAction? = null

        @JvmField
        @Volatile
        var instance: AdGateManager? = null

        @JvmField
        val sharedRegistry = SharedRegistry()
    }
}
