/*
 * Packs many small deferred actions into one Function0. Each instance holds three untyped slots
 * and a kind byte, and invoke() casts the slots to the types that kind expects before running that
 * action. The kinds cover several jobs: loading an app-open ad, writing subscription and
 * attribution state to state.json only when the stored state still matches, forwarding events,
 * dismissing screens, bring-into-view and layer bookkeeping, network callback cleanup, banner
 * loading, billing errors and merging paged lists. The caller must put the right objects in the
 * right slots for the kind. A mismatch shows up as a cast failure when invoke runs. The result is
 * Unit, a Boolean, a computed object or null, depending on the kind.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Looper
import android.system.Os
import android.system.OsConstants
import android.util.AtomicFile
import android.util.Log

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.appopen.AppOpenAd

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import org.json.JSONArray
import org.json.JSONObject

/**
 * Only the branch chosen by kind interprets first, second and third. The same slot holds unrelated
 * types across kinds, and nothing is checked when the values are stored.
 */
class DeferredTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Byte
) : Function0<Any?> {

    /**
     * Takes an extra argument and drops it. Only first, second, third and kind are kept.
     */
    constructor(first: Any?, second: Any?, third: Any?, extra: Any?, kind: Byte) : this(first, second, third, kind)

    /**
     * Takes the third value before the second, as a String, and passes them to the primary
     * constructor in slot order. The String therefore still ends up in third.
     */
    constructor(first: Any?, third: String?, second: Any?, kind: Byte) : this(first, second, third as Any?, kind)

    /**
     * Dispatches on kind as an Int. Any value outside 0..28 falls to the else branch, which builds
     * the conflicting-field message.
     */
    override fun invoke(): Any? {
        return when (kind.toInt()) {
            // Kind 0 does nothing once the holder is destroyed. Otherwise it asks isAllowed and
            // calls onSkip when the answer is false; when it is true, it starts an app-open load.
            // Every path yields Unit.
            0 -> {
                val holder = first as AppOpenAdHolder
                val callbacks = second as LoadCallbacks
                val adUnitId = third as String
                if (!holder.isDestroyed) {
                    // The isAllowed result is cast to Boolean, so a null result throws here
                    // instead of counting as false.
                    if (!(holder.isAllowed.invoke() as Boolean)) {
                        (callbacks.onSkip as Function0<*>).invoke()
                    } else {
                        try {
                            val request = AdRequest.Builder().build()
                            val spec = AdSpec("admob", "app_open", 60)

                            // AppOpenAd.load returns before the ad arrives. Success or failure
                            // comes through AppOpenLoadListener, which gets the holder, the
                            // callbacks and a fresh AdSpec.
                            AppOpenAd.load(holder.context, adUnitId, request,
                                AppOpenLoadListener(holder, callbacks, spec)
                            )
                        } catch (e: Exception) {
                            // Destruction is checked again so that a holder destroyed in the
                            // meantime gets no report. The report uses code -1, and an empty
                            // message when the exception has none.
                            if (!holder.isDestroyed) {
                                holder.reportLoadError(-1, "app_open_load", e.message ?: "", callbacks)
                            }
                        }
                    }
                }
                Unit
            }
            // Kind 1 is a compare-then-write for subscription state. It writes updated only if the
            // stored state still equals expected. It returns true after a write that reads back as
            // updated, and false when the stored state differed. Any failure during the write is
            // rethrown as IOException.
            1 -> {
                val store = first as AttributionStore
                val expected = second as SubscriptionState
                val updated = third as SubscriptionState
                var written = false
                val current = store.subscriptionState()
                val directory = store.directory
                if (current == expected) {
                    // Validation runs before any JSON is built or any file is opened.
                    AttributionStore.validate(updated)
                    val array = JSONArray()
                    for (entry in updated.subscriptions as List<SubscriptionEntry>) {
                        // Each entry becomes one object with five keys, and the list order is kept
                        // in the array.
                        array.put(JSONObject().put("purchase_key", entry.purchaseKey).put("product_id", entry.productId)
                            .put("purchased_at_ms", entry.purchasedAtMs).put("event_claimed", entry.eventClaimed)
                            .put("gestionapp_pending", entry.gestionappPending))
                    }
                    // The installation_id comes from the store, not from updated. The version is 2
                    // for this format, while attribution uses 3.
                    val json = JSONObject().put("version", 2).put("installation_id", store.installationId)
                        .put("subscriptions", array).toString()
                    val bytes = json.toByteArray(Charsets.UTF_8)
                    // 131072 bytes is 128 KiB, and a larger payload never reaches disk. Example:
                    // 1,000 entries of about 150 bytes each come to roughly 150,000 bytes and stop
                    // here.
                    if (bytes.size > 131072) {
                        Checks.fail("Invalid subscription state size")
                        return null
                    }
                    val file = File(directory, "state.json")
                    val atomicFile = AtomicFile(file)
                    // The original state.json stays readable until finishWrite replaces it with
                    // the newly written content.
                    val stream = atomicFile.startWrite()
                    try {
                        stream.write(bytes)
                        // The data is synced before finishWrite, so the content is on disk before
                        // the replacement makes it visible.
                        stream.fd.sync()
                        atomicFile.finishWrite(stream)
                        // flush the directory entry so the rename survives a crash
                        val descriptor = Os.open(directory.path, OsConstants.O_RDONLY, 0)
                        try {
                            Os.fsync(descriptor)
                        } finally {
                            Os.close(descriptor)
                        }
                        // The file is read back through the store and compared with updated. A
                        // mismatch takes the same failure path as an I/O error.
                        if (store.subscriptionState() != updated) {
                            throw IOException("Subscription state replacement failed")
                        }
                        written = true
                    } catch (e: Exception) {
                        // failWrite discards the pending write. The first failure is kept as the
                        // cause of the new IOException.
                        atomicFile.failWrite(stream)
                        throw IOException("Cannot persist subscription attribution", e)
                    }
                }
                // False here means the stored state differed from expected and nothing was
                // written.
                written
            }
            // Kind 2 keeps the compare-then-write contract of kind 1 for attribution state, using
            // format version 3. It does the .new, .bak and rename steps by hand instead of calling
            // AtomicFile. It returns true after a verified write and false when the stored state
            // differed.
            2 -> {
                val store = first as AttributionStore
                val expected = second as AttributionState
                val updated = third as AttributionState
                var written = false
                val current = store.attributionState()
                val directory = store.directory
                if (current == expected) {
                    val json = JSONObject().put("version", 3).put("installation_id", store.installationId)
                        .put("resolved", updated.resolved).put("acquisition_channel", updated.channel.key)
                        .put("attempts", updated.attempts).put("next_attempt_at_ms", updated.nextAttemptAtMs)
                        .put("event_claimed", updated.eventClaimed)
                    val campaignId: Any? = updated.adsCampaignId
                    // A null campaign id is written as JSONObject.NULL, so the key stays present
                    // with a JSON null. In org.json, put with a plain null would remove the key
                    // instead.
                    val withCampaign = json.put("ads_campaign_id", campaignId ?: JSONObject.NULL)
                    val pendingAt: Any? = updated.pendingGestionappAtMs
                    val text = withCampaign.put("pending_gestionapp_at_ms", pendingAt ?: JSONObject.NULL)
                        .toString()
                    val bytes = text.toByteArray(Charsets.UTF_8)
                    // same steps as AtomicFile: write to ".new", then rename over the base file
                    val file = File(directory, "state.json")
                    val newFile = File(file.path + ".new")
                    val backupFile = File(file.path + ".bak")
                    // A leftover .bak is first restored as state.json, so the compare below and
                    // the rename work against the last committed file.
                    if (backupFile.exists()) {
                        MiscUtils.renameFile(backupFile, file)
                    }
                    // Opening .new throws FileNotFoundException when the directory is missing. In
                    // that case the parent directories are created and the open is tried once
                    // more.
                    val stream: FileOutputStream = try {
                        FileOutputStream(newFile)
                    } catch (e: FileNotFoundException) {
                        // If mkdirs returns false, Checks.fail is called and invoke returns null.
                        // A second open failure is thrown as IOException with the file in the
                        // message.
                        if (!newFile.parentFile.mkdirs()) {
                            Checks.fail(Concat.prefixFile(newFile, "Failed to create directory for "))
                            return null
                        }
                        try {
                            FileOutputStream(newFile)
                        } catch (e2: FileNotFoundException) {
                            throw IOException(Concat.prefixFile(newFile, "Failed to create new file "), e2)
                        }
                    }
                    try {
                        stream.write(bytes)
                        stream.fd.sync()
                        var synced = false
                        try {
                            stream.fd.sync()
                            synced = true
                        } catch (e: IOException) {
                            // reported below
                        }
                        if (!synced) {
                            // A failed sync is only logged, and the close and rename still go
                            // ahead.
                            Log.e("AtomicFile", "Failed to sync file output stream")
                        }
                        try {
                            stream.close()
                        } catch (e: IOException) {
                            Log.e("AtomicFile", "Failed to close file output stream", e)
                        }
                        // Renaming .new over state.json is the commit point. Before it, readers
                        // still see the previous file.
                        MiscUtils.renameFile(newFile, file)
                        val descriptor = Os.open(directory.path, OsConstants.O_RDONLY, 0)
                        try {
                            Os.fsync(descriptor)
                        } finally {
                            Os.close(descriptor)
                        }
                        // Reading the file back and comparing it with updated turns a silent
                        // mismatch into the failure path below.
                        if (store.attributionState() != updated) {
                            throw IOException("Attribution state replacement failed")
                        }
                        written = true
                    } catch (e: Exception) {
                        // On failure the .new file is synced, closed and deleted, so no partial
                        // file is left beside state.json. The problem is then rethrown as
                        // IOException.
                        try {
                            stream.fd.sync()
                        } catch (e2: IOException) {
                            Log.e("AtomicFile", "Failed to sync file output stream")
                        }
                        try {
                            stream.close()
                        } catch (e2: IOException) {
                            Log.e("AtomicFile", "Failed to close file output stream", e2)
                        }
                        if (!newFile.delete()) {
                            Log.e("AtomicFile", "Failed to delete new file $newFile")
                        }
                        throw IOException("Cannot persist install attribution", e)
                    }
                }
                written
            }
            // Kind 3 hands key and params to the listener directly when it is called on the main
            // looper. A null listener drops the call there. From any other thread the pair goes to
            // MainThreadPoster, which is not given this listener.
            3 -> {
                val listener = first as ResultListener?
                val key = third as String
                val params = second as Map<*, *>
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener?.handle(key, params)
                } else {
                    MainThreadPoster.post(key, params)
                }
            }
            4 -> {
                // Kind 4 wraps the RuntimeException in EventError before emitting, while kind 5
                // emits its payload unchanged.
                val emitter = first as EventEmitter
                val key = second as EventKey
                val error = third as RuntimeException
                emitter.emit(key, EventError(error))
                Unit
            }
            5 -> {
                (first as EventEmitter).emit(second as EventKey, third as EventPayload)
                Unit
            }
            // Kind 6 marks the lifecycle destroyed first. It then decrements a packed counter
            // whose bits 27 to 30 hold a generation number.
            6 -> {
                val lifecycle = first as TaskLifecycle
                val holder = second as CounterHolder
                val decrement = third as Decrement
                lifecycle.markDestroyed()
                val counter: AtomicInteger = holder.counter as PackedCounter
                val generation = decrement.generation
                var current: Int
                // decrement only while bits 27..30 still hold the expected generation
                do {
                    current = counter.get()
                } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == generation) current - 1 else current))
                Unit
            }
            // Kind 7 runs before, then after, then fires the trigger with its fixed tag. If either
            // function throws, the trigger does not fire.
            7 -> {
                val before = first as Function0<*>
                val after = second as Function0<*>
                val trigger = third as RevealTrigger
                before.invoke()
                after.invoke()
                RevealTrigger.fire(trigger, "reveil")
                Unit
            }
            // Kind 8 dismisses the screen if a handler is given, resets the screen state, clears
            // the query, hides the overlay and releases the session. The app instance is read
            // twice, and if it is null at either read, failState is called and the branch yields
            // null.
            8 -> {
                val onDismiss = first as OnDismiss?
                val screenState = second as ScreenState
                val query = third as MutableFlow
                if (onDismiss != null) {
                    (onDismiss as DismissHandler).dismiss()
                }
                ScreenState.reset(screenState)
                query.value = ""
                val app = MyGestionApp.instance
                if (app != null) {
                    app.overlayVisible.value = false
                    val appAgain = MyGestionApp.instance
                    if (appAgain != null) {
                        appAgain.getSession()?.release()
                        Unit
                    } else {
                        Checks.failState("MyGestionApp must be initialized.")
                        null
                    }
                } else {
                    Checks.failState("MyGestionApp must be initialized.")
                    null
                }
            }
            // Kind 9 acts only when the checker is ready. It launches an auto-save coroutine in
            // scope and then sets the flag to false. When the checker is not ready, the flag is
            // left unchanged.
            9 -> {
                val checker = first as BillingChecker
                val scope = second as CoroutineScope
                val flag = third as MutableFlow
                if (checker.isReady()) {
                    Coroutines.launch(scope, null, null, AutoSaveAction(checker, null, 1.toByte()), 3, null)
                    flag.value = false
                }
                Unit
            }
            // Kind 10 handles the filter choice. A null filter clears the selection and dispatches
            // a LOCAL load, while a non-null filter is selected and dispatches a POPULAR load. It
            // then dismisses, resets the screen, clears loading and hides the overlay, in that
            // order.
            10 -> {
                val filter = first as LocalFilter?
                val onDismiss = second as OnDismiss?
                val screenState = third as ScreenState
                if (filter == null) {
                    MyGestionApp.get().controller().selectedFilter.value = null
                    MyGestionApp.get().controller().dispatch(LoadEvent("LOCAL"))
                } else {
                    MyGestionApp.get().controller().selectedFilter.value = filter
                    MyGestionApp.get().controller().dispatch(LoadEvent("POPULAR"))
                }
                if (onDismiss != null) {
                    (onDismiss as DismissHandler).dismiss()
                }
                ScreenState.reset(screenState)
                MyGestionApp.get().controller().setLoading(false)
                MyGestionApp.get().overlayVisible.value = false
                Unit
            }
            // Kind 11 passes the request, dismiss handler and screen state to the app controller.
            // It needs MyGestionApp.instance to be set; otherwise failState is called and the
            // branch yields null.
            11 -> {
                val request = first as NavigationRequest
                val onDismiss = second as OnDismiss?
                val screenState = third as ScreenState
                val app = MyGestionApp.instance
                if (app != null) {
                    app.controller().navigate(request, onDismiss, screenState)
                    Unit
                } else {
                    Checks.failState("MyGestionApp must be initialized.")
                    null
                }
            }
            // Kind 12 assigns both panel contents, start first, with no check between the two
            // assignments.
            12 -> {
                val panel = first as PanelState
                val startContent = second as PanelContent
                val endContent = third as PanelContent
                panel.startContent = startContent
                panel.endContent = endContent
                Unit
            }
            // Kind 13 returns true whether or not the change is allowed. The launch happens only
            // when canChangeTo accepts Expanded, and the task targets third, which need not be the
            // same PanelState as first.
            13 -> {
                val panel = first as PanelState
                val scope = second as CoroutineScope
                val target = third as PanelState
                if (panel.canChangeTo.invoke(PanelMode.Expanded) as Boolean) {
                    Coroutines.launch(scope, null, null, PanelTask(target, null, 5.toByte()), 3, null)
                }
                true
            }
            // Kind 14 gets the rectangle of the layout relative to the host and shifts it by the
            // negated relocation offset. It yields null when localRectOf finds no rectangle.
            14 -> {
                val host = first as BringIntoViewHost
                val bounds = BringIntoViewHost.localRectOf(host, second as LayoutState, third as BoundsSource)
                if (bounds != null) {
                    val node = host.containerNode
                    // A viewport size of -1 is taken to mean the parents are not placed yet. A
                    // warning is reported, but the calculation continues with that size.
                    if (node.viewportSize == -1L) {
                        Warnings.report("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // xor flips the sign bits of both packed coordinates, negating the offset
                    bounds.translate(node.relocationOffset(bounds, node.containerSize(), 0L) xor 0x8000000080000000uL.toLong())
                } else {
                    null
                }
            }
            // Kind 15 reads the items at call time and returns the measurer's result for them in
            // the request's style.
            15 -> {
                val textMeasure = first as TextMeasure
                val source = second as ItemSource
                val request = third as MeasureRequest
                val measurer = textMeasure.measurer
                val items = source.items()
                measurer.measure(request.params.style, items)
            }
            // Kind 16 works from the end of the queue. It removes requests whose bounds are null
            // or fully visible and resumes each continuation with success. It stops at the first
            // request that is still not fully visible. It then updates focus tracking and stores a
            // new scroll delta.
            16 -> {
                val node = first as BringIntoViewNode
                val offsetHolder = second as OffsetHolder
                val animation = third as ScrollAnimation
                val queue = node.requestQueue
                // resume every pending request whose bounds are already visible
                while (true) {
                    val vector = queue.requests as ObjectVector
                    var size = vector.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        CollectionChecks.fail("MutableVector is empty.")
                        return null
                    }
                    size--
                    val bounds = (vector.content[size] as BringIntoViewRequest).currentBounds.invoke() as Rect2?
                    if (if (bounds == null) false else !BringIntoViewNode.isFullyVisible(node, bounds, 0L, 0L, 3)) {
                        break
                    }
                    val current = queue.requests as ObjectVector
                    (current.removeAt(current.size - 1) as BringIntoViewRequest).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking is turned off once the focused bounds are fully visible. Null
                // focused bounds leave tracking on.
                if (node.isTrackingFocus) {
                    val focused = node.focusedBounds.invoke() as Rect2?
                    if (focused != null && BringIntoViewNode.isFullyVisible(node, focused, 0L, 0L, 3)) {
                        node.isTrackingFocus = false
                    }
                }
                // The delta is computed after the queue has been trimmed and is handed back
                // through offsetHolder.
                offsetHolder.value = node.calculateScrollDelta(animation, 0L)
                Unit
            }
            // Kind 17 runs runner.process in a temporary context. The reader's scope is set to
            // scope, the provider is replaced, the pending ints and map are cleared, and reading
            // is disabled.
            17 -> {
                val runner = first as CompositionRunner
                val scope = second as CompositionScope
                val provider = third as ValueProvider
                val reader = runner.readerState
                val previousScope = reader.currentScope
                // The nested finally blocks restore each saved value, innermost first, even if
                // process throws. The runner and reader therefore leave with the same scope,
                // provider, pending values and enabled flag they had on entry.
                try {
                    reader.currentScope = scope
                    val previousProvider = runner.currentProvider
                    val previousInts = runner.pendingInts
                    val previousMap = runner.pendingMap
                    runner.pendingInts = null
                    runner.pendingMap = null
                    try {
                        runner.currentProvider = provider
                        val previousEnabled = reader.enabled
                        try {
                            reader.enabled = false
                            runner.process(null, null)
                        } finally {
                            reader.enabled = previousEnabled
                        }
                    } finally {
                        runner.currentProvider = previousProvider
                        runner.pendingInts = previousInts
                        runner.pendingMap = previousMap
                    }
                } finally {
                    reader.currentScope = previousScope
                }
                Unit
            }
            // Kind 18 unregisters the network callback only when the ref records that it was
            // registered, and logs before doing so.
            18 -> {
                val registered = first as Ref.BooleanRef
                val manager = second as ConnectivityManager
                val callback = third as ConstraintNetworkCallback
                if (registered.element) {
                    WorkManagerLogger.get().log(LogTag.TAG, "NetworkRequestConstraintController unregister callback")
                    manager.unregisterNetworkCallback(callback)
                }
                Unit
            }
            // Kind 19 resolves only when the state's current key is this very key object; it uses
            // identity, not equals. Otherwise it yields null without calling fallback.
            19 -> {
                val state = first as ProviderState
                val key = second as PlaybackKey
                val fallback = third as Function0<*>
                if (state.current === key) state.resolve(key, fallback) else null
            }
            // Kind 20 reads the value and the parent's source when invoked and builds a new
            // ObservedState from them. Nothing is kept between calls.
            20 -> {
                val reader = first as StateReader
                val host = second as ObserverHost
                val observer = third as StateObserver
                val value = reader.getValue() as Value
                val source = host.parent.sourceState.getValue() as ValueSource
                val pair = SourcePair(source, value)
                ObservedState(host, value, observer, pair)
            }
            // Kind 21 creates the holder's node map and the node for key on first use, clears the
            // node's stale mark and passes it to action. Later calls with the same key reuse that
            // node.
            21 -> {
                val action = first as Function2<Any?, Any?, Any?>
                val holderRef = second as Ref.ObjectRef<*>
                val key = third as NodeKey
                val holder = holderRef.element as NodeHolder
                var nodes = holder.nodes
                if (nodes == null) {
                    nodes = NodeMap()
                    holder.nodes = nodes
                }
                var existing = nodes.get(key)
                if (existing == null) {
                    existing = Node(holder, key)
                    nodes.set(key, existing)
                }
                val node = existing as Node
                node.isStale = false
                action.invoke(node, key)
                Unit
            }
            // Kind 22 passes the third slot as the ad unit string and the second as the session,
            // matching the argument order of requestAd.
            22 -> {
                AdViewModel.requestAd(first as AdViewModel, third as String, second as AppSession)
            }
            // Kind 23 chooses the spec for a banner load. NEW always gets a fresh spec. FAILED, or
            // RECEIVED with a stored response id, gets one only when the view is idle and still
            // shows that id. Any other status, or a mismatch, gets null. The state is then marked
            // LOADING and the ad is requested.
            23 -> {
                val model = first as AdViewModel
                val config = second as AdRequestConfig
                val adView: BaseAdView = third as AdView
                val request = AdRequestFactory.build(model.targeting)
                val state = model.bannerState
                val status = state.status as AdStatus
                val isNew = status == AdStatus.NEW
                val canReuse = status == AdStatus.FAILED ||
                    (status == AdStatus.RECEIVED && state.lastResponseId as String? != null)
                val spec: AdSpec?
                if (!isNew) {
                    if (canReuse) {
                        val responseId = state.lastResponseId as String?
                        // only refresh when the view still shows the last received response
                        val matches = runCatching {
                            if (!adView.isLoading) {
                                adView.responseInfo?.responseId == responseId
                            } else {
                                false
                            }
                        }.getOrDefault(false)
                        spec = if (matches) {
                            (state.specFactory as Function1<Any?, Any?>).invoke(false) as AdSpec?
                        } else {
                            null
                        }
                    } else {
                        spec = null
                    }
                } else {
                    spec = (state.specFactory as Function1<Any?, Any?>).invoke(false) as AdSpec?
                }
                state.currentSpec = spec
                // isRefresh is true for every status except NEW, even when no spec was produced.
                state.isRefresh = !isNew
                state.status = AdStatus.LOADING
                val adUnitId = config.adView.adUnitId
                val suffix: String
                if (adUnitId != null) {
                    // Takes up to four trailing characters from the part after the last slash.
                    // Exactly four digits are logged as they are, and anything else logs unknown.
                    // Example: an id ending in /1234 logs 1234, while one ending in /12a4 or /123
                    // logs unknown.
                    val tail = adUnitId.substringAfterLast('/', "").takeLast(4)
                    suffix = if (tail.length == 4 && tail.all { Character.isDigit(it) }) tail else "unknown"
                } else {
                    suffix = "unknown"
                }
                config.log("admob_initial_request",
                    Concat.start("unit=", config.unitName, " ", config.attachState(config.adView.isAttachedToWindow), " unitSuffix=")
                        .append(suffix).toString())
                adView.loadAd(request)
                Unit
            }
            // Kind 24 forwards the context and a possibly null callback to the permission helper.
            24 -> {
                (first as PermissionHelper).request(second as Context, third as PermissionCallback?)
                Unit
            }
            // Kind 25 reacts only if container is the same object as the one in the pending flow.
            // An error for any other container is ignored. The pending params and container are
            // cleared before the error is scheduled on the main thread, so a later error for the
            // same flow does nothing.
            25 -> {
                val controller = first as InAppPurchaseManager
                val container = second as MyGestionApp
                val error = third as Exception
                val pending = controller.resultHolder
                if (container === pending.container as MyGestionApp?) {
                    pending.params = null
                    pending.container = null
                    Log.w("DEBUG_MY_INAPP", "Unable to prepare billing flow", error)
                    val billingError = BillingError(error, 14.toByte())
                    controller.runOnMainThread(DelayedAction(controller, billingError, 15.toByte()))
                }
                Unit
            }
            // Kind 26 asks for audio focus on the spec's stream type and returns the code from
            // requestAudioFocus.
            26 -> {
                (first as AudioManager).requestAudioFocus(second as FocusListener, (third as AudioFocusSpec).streamType, 1)
            }
            // Kind 27 runs configure on the shared scratch scope and compares its shape, clip and
            // outline bounds with the layer's last values. It stores the new values when any of
            // them differ. The changed flag reports only a change in outline bounds.
            27 -> {
                val configure = first as Function1<Any?, Any?>
                val layer = second as LayoutState
                val changed = third as Ref.BooleanRef
                var clipBounds: Rect2 = Rect2.ZERO
                val scope = LayoutState.scratchScope
                configure.invoke(scope)
                val sameShape = layer.lastShape == scope.shape
                var clipChanged = false
                if (layer.lastClip != scope.clip) {
                    clipChanged = true
                }
                val outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
                scope.outline = outline
                val sameBounds = layer.lastOutlineBounds == outline?.bounds()
                changed.element = !sameBounds
                if (!sameShape || clipChanged || !sameBounds) {
                    layer.lastShape = scope.shape
                    layer.lastClip = scope.clip
                    // Without an outline, the stored outline bounds fall back to Rect2.ZERO, and
                    // so does the clip rectangle.
                    layer.lastOutlineBounds = scope.outline?.bounds() ?: clipBounds
                    val currentOutline = scope.outline
                    if (currentOutline != null) {
                        val rect = currentOutline.bounds()
                        if (rect != null) {
                            // Outline bounds are rounded through toBounds before they become the
                            // float clip rectangle.
                            val rounded = MiscUtils.toBounds(rect)
                            clipBounds = Rect2(rounded.left.toFloat(), rounded.top.toFloat(),
                                rounded.right.toFloat(), rounded.bottom.toFloat())
                        }
                    }
                    layer.clipBounds = clipBounds

                    // The layer is invalidated only after its first run. It also needs either the
                    // clip flag to have toggled, or the clip to be on while the shape changed. A
                    // change in bounds alone does not invalidate.
                    if (layer.isInitialized && (clipChanged || layer.lastClip && !sameShape)) {
                        layer.owner.invalidateLayer()
                    }
                }
                // This is set after the comparison, so the first call for a layer never
                // invalidates it.
                layer.isInitialized = true
                Unit
            }
            // Kind 28 scrolls to the anchor if one is given and takes the key of the first visible
            // entry. It loads the entries after that key and puts them ahead of the visible ones.
            // The first loaded entry takes that key in place of its own and moves to the end of
            // the loaded part. Example: loaded [a, b, c] with key 7 become [b, c, a with key 7],
            // followed by the visible entries.
            28 -> {
                val anchor = first as ListAnchor?
                val listState = second as ListState
                val loader = third as PageLoader
                if (anchor != null) {
                    // The anchor's offset is made relative to baseOffset before scrolling.
                    listState.scrollTo(listState.offsetOf(anchor) - listState.baseOffset)
                }

                val visible = ListSupport.visibleEntries(listState, null, listState.baseOffset, null)
                val lastVisible = CollectionUtils.firstOrNull(visible) as ListEntry?
                var key: Int? = null
                if (lastVisible != null) {
                    key = lastVisible.key
                }
                var entries = loader.entriesAfter(key)
                if (key != null && !entries.isEmpty()) {
                    val head = CollectionUtils.first(entries) as ListEntry
                    val rest = CollectionUtils.drop(entries as Iterable<*>, 1)
                    val replaced = CollectionUtils.listOfSingle(ListEntry(head.index, head.state, key)) as Collection<*>
                    entries = CollectionUtils.concat(rest as Iterable<*>, replaced)
                }
                val combined = CollectionUtils.concat(entries as Iterable<*>, visible as Collection<*>)
                // hasMore is asked after entriesAfter has run, so it reflects the loader's state
                // after this load.
                val hasMore = loader.hasMore()
                PagedResult(combined, hasMore)
            }
            else -> {
                // Any other kind builds the conflicting-assignment message from first, third and
                // the field's name. The branch returns whatever Messages.finish returns.
                val value = first
                val other = third as String
                val assignment = second as FieldAssignment
                Messages.finish(StringBuilder("Attempting to assign conflicting values '").append(value)
                    .append("' and '").append(other as Any?).append("' to field '"),
                    (assignment.field as FieldDescriptor).name, '\'')
            }
        }
    }

}
