/*
 * Packs up to three untyped arguments with a one-byte opcode, so one Runnable type can carry many
 * unrelated deferred jobs: ad loading and caching, player analytics setup, audio teardown,
 * broadcast completion, HTTP callback delivery and emoji font loading among them. run casts the
 * three fields to the types the chosen branch expects and does that job on whatever thread runs
 * it. Some branches hand off to private helpers that read the same fields. Branches coordinate
 * through static or thread-local state such as the executor counter and the per-thread task queue,
 * and a wrong argument type surfaces as a ClassCastException at the cast.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioTrack
import android.os.Handler
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.work.impl.WorkDatabase

import com.google.android.gms.common.stats.ConnectionTracker
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessagingService
import com.mbridge.msdk.config.component.info.InfoCpt
import com.my.tracker.campaign.CampaignService

import io.bidmachine.AdPlacementConfig
import io.bidmachine.AdRequest
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import io.bidmachine.BidTokenCallback
import io.bidmachine.protobuf.sdk.MaskedSignals

import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.Pair
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

import org.matomo.sdk.extra.InstallReferrerReceiver

import timber.log.Timber

// Runs one of several deferred tasks, chosen by opcode, on up to three captured arguments.
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val opcode: Byte,
) : Runnable {


    /**
     * Used by opcode 21. When no metrics listener can be created from the context, it only logs a
     * warning and leaves the player and session untouched. Otherwise it registers the listener
     * with the player's analytics collector first, then writes the listener's session id into the
     * holder's session under the holder's monitor.
     */
    private fun attachExoPlayerSession() {
        val context = first as Context
        val player = second as ExoPlayerImpl
        val sessionHolder = third as PlayerSessionHolder
        val fromContext = MediaMetricsListener.create(context)
        if (fromContext == null) {
            PlayerLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.")
            return
        }
        player.analyticsCollector.listeners.add(fromContext)
        val sessionId = fromContext.getLogSessionId()
        synchronized(sessionHolder) {
            sessionHolder.session.setLogSessionId(sessionId)
        }
    }

    /**
     * Opcode 20 counterpart of attachExoPlayerSession for the legacy types, with the same order:
     * warn and stop if no listener, else register it, then set the log session id under the holder
     * lock.
     */
    private fun attachExoPlayerSessionLegacy() {
        val context = first as Context
        val player = second as ExoPlayerImplLegacy
        val sessionHolder = third as PlayerSessionHolderLegacy
        val fromContext = MediaMetricsListenerLegacy.create(context)
        if (fromContext == null) {
            PlayerLogLegacy.warn("ExoPlayerImpl", "MediaMetricsService unavailable.")
            return
        }
        player.analyticsCollector.listeners.add(fromContext)
        val sessionId = fromContext.getLogSessionId()
        synchronized(sessionHolder) {
            sessionHolder.session.setLogSessionId(sessionId)
        }
    }

    /**
     * Used by opcode 23. The pending task runs before its adId is read, so the id is whatever the
     * task left there. Removal from the per-format map happens under the registry lock; if the
     * format has no map, the ?. call removes nothing.
     */
    private fun removeCachedAdByFormat() {
        val registry = first as AdCacheRegistry
        val pendingTask = second as PendingAdTask
        val ad = third as AdsFormat
        pendingTask.run()
        val adId = pendingTask.adId as String
        synchronized(registry.lock) {
            (registry.cachedByFormat.get(ad) as MutableMap<String, *>?)?.remove(adId)
        }
    }

    /**
     * Used by opcode 27. The store is created lazily with double-checked locking: the outer read
     * skips locking once the instance exists, and the second read under the class lock stops two
     * threads from each building one. It is built from the application context. apply() queues the
     * write, and the broadcast's pending result is finished last.
     */
    private fun storeReferrerExtras() {
        val context = first as Context
        val exTras = second as String
        val goAsync = third as BroadcastReceiver.PendingResult
        val referrerTag = InstallReferrerReceiver.a
        val applicationContext = context.applicationContext
        var referrerStore = ReferrerStore.instance
        if (referrerStore == null) {
            synchronized(ReferrerStore::class.java) {
                referrerStore = ReferrerStore.instance
                if (referrerStore == null) {
                    referrerStore = ReferrerStore(applicationContext)
                    ReferrerStore.instance = referrerStore
                }
            }
        }
        (referrerStore!!.preferences as SharedPreferences).edit().putString("referrer.extras", exTras).apply()
        val tag = InstallReferrerReceiver.a
        val tree = Timber.Forest
        tree.tag(tag)
        tree.i("Stored Google Play referrer extras: %s", exTras)
        goAsync.finish()
    }

    /**
     * Each branch casts first, second and third to its own types and returns when done. Any
     * unmatched opcode, negative bytes included, falls to the ad loading branch at the end.
     */
    override fun run() {

        when (opcode) {
            0.toByte() -> {
                AdRequest.n(first as io.bidmachine.o, second as MaskedSignals.Builder, third as MaskedSignalsCallback)
                return
            }
            1.toByte() -> {
                val source = first as EventSource
                val info = second as EventInfo
                val listener = source.listener
                // A source without a listener drops the event; opcodes 2 and 22 behave the same
                // way.
                if (listener != null) {
                    listener.onInfo(source, info, third as EventPayload)
                    return
                }
                return
            }
            2.toByte() -> {
                val source = first as EventSource
                val state = second as EventState
                val details = third as StateDetails
                val listener = source.listener
                if (listener != null) {
                    listener.onStateChanged(source, state, details)
                    return
                }
                return
            }
            3.toByte() -> {
                val host = first as ActionModeHost
                val handler = second as ActionModeHandler
                val session = third as ActionModeSession
                // Type 1 is ActionMode.TYPE_FLOATING. If the view returns null instead of an
                // action mode, the session is closed at once rather than left open without one.
                host.actionMode = host.view.startActionMode(ActionModeCallbackWrapper(handler), 1)
                if (host.actionMode == null) {
                    session.close()
                }
                return
            }
            4.toByte() -> {
                val audioTrack = first as AudioTrack
                // The listener post and the executor bookkeeping run whether flush and release
                // succeed or throw; the catch repeats them, then rethrows the original throwable.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                    val handler = second as Handler
                    // Posting happens only while the handler's looper thread is alive.
                    if (handler.looper.thread.isAlive()) {
                        handler.post(ArgRunnable(third as AudioSinkListener, 22.toByte()))
                    }
                    synchronized(ExecutorHolder.lock) {
                        // The counter tracks users of the shared executor: whoever brings it to
                        // zero shuts it down and nulls the field. With two tracks releasing, the
                        // first leaves 1 and the second shuts it down.
                        ExecutorHolder.activeCount--
                        if (ExecutorHolder.activeCount == 0) {
                            ExecutorHolder.executor!!.shutdown()
                            ExecutorHolder.executor = null
                        }
                    }
                } catch (th: Throwable) {
                    val handler2 = second as Handler
                    if (handler2.looper.thread.isAlive()) {
                        handler2.post(ArgRunnable(third as AudioSinkListener, 22.toByte()))
                    }
                    synchronized(ExecutorHolder.lock) {
                        ExecutorHolder.activeCount--
                        if (ExecutorHolder.activeCount == 0) {
                            ExecutorHolder.executor!!.shutdown()
                            ExecutorHolder.executor = null
                        }
                        throw th
                    }
                }
                return
            }
            5.toByte() -> {
                val atomicBoolean = first as AtomicBoolean
                val checker = second as StateChecker
                val function0 = third as Function0<*>
                // The flag is set before anything runs, so it is true even if the task later
                // throws.
                atomicBoolean.set(true)
                val queueLocal = checker.taskQueue as ThreadLocal<ArrayDeque<Function0<*>>?>
                val deque = queueLocal.get()
                // An existing queue means an outer call on this thread is draining it, so the task
                // runs after the current one instead of nested inside it. If A schedules B while
                // running, B runs after A returns, in the same loop.
                if (deque != null) {
                    deque.addLast(function0)
                } else {
                    // This call owns the queue: drain it, including tasks queued while running.
                    val deque2 = ArrayDeque<Function0<*>>()
                    deque2.addLast(function0)
                    queueLocal.set(deque2)
                    var exc: Exception? = null
                    try {
                        while (!deque2.isEmpty()) {
                            val f = deque2.removeFirst()
                            try {
                                f.invoke()
                            } catch (e: Exception) {
                                // Ordinary exceptions do not stop the drain: the first is kept,
                                // later distinct ones are attached to it as suppressed, and it is
                                // thrown once the queue is empty.
                                if (exc == null) {
                                    exc = e
                                } else if (exc !== e) {
                                    CoreUtils.addSuppressed(exc, e)
                                }
                            } catch (th: Throwable) {
                                // Non-Exception throwables mark the checker failed, carry any
                                // earlier exception as suppressed and end the drain immediately.
                                checker.markFailed()
                                if (exc != null) {
                                    th.addSuppressed(exc)
                                }
                                throw th
                            }
                        }
                    } finally {
                        // Clearing and removing the thread-local even on failure lets the next
                        // call on this thread own a fresh queue.
                        deque2.clear()
                        queueLocal.remove()
                    }
                    if (exc != null) {
                        throw exc
                    }
                }
                return
            }
            6.toByte() -> {
                val atomicBoolean2 = first as AtomicBoolean
                val checker2 = second as StateChecker
                val request = third as CheckRequest
                atomicBoolean2.set(true)
                // beginCheck decides under the checker's lock whether this request may run; when
                // it returns false the check function is skipped and a null result is dispatched.
                val acquired = synchronized(checker2.lock) {
                    checker2.beginCheck(request)
                }
                val result = if (acquired) {
                    // Exceptions from the check function become a CheckFailure value; only
                    // non-Exception throwables mark the checker failed, end the check and rethrow,
                    // skipping the dispatch.
                    try {
                        CheckSuccess((checker2.checkFunction as CheckFunction).invoke() as Boolean?)
                    } catch (e2: Exception) {
                        CheckFailure(e2)
                    } catch (th2: Throwable) {
                        checker2.markFailed()
                        checker2.endCheck(request)
                        throw th2
                    }
                } else {
                    null
                }
                // The result, possibly null, is handed to the checker's dispatch wrapped in a
                // DeferredRunnable built with opcode 5.
                checker2.dispatch(DeferredRunnable(checker2, request, result, 5.toByte()))
                return
            }
            7.toByte() -> {
                val queue = first as CallbackQueue
                val handler3 = second as Handler
                val runnable = third as Runnable
                // Pending entries are discarded before the runnable is posted.
                queue.pending.clear()
                handler3.post(runnable)
                return
            }
            8.toByte() -> {
                BidMachine.b(first as BidTokenCallback, second as Context, third as AdPlacementConfig)
                return
            }
            9.toByte() -> {
                val action = first as ReceiverAction
                val booleanRef = second as Ref.BooleanRef
                val goAsync2 = third as BroadcastReceiver.PendingResult?
                if (!booleanRef.element) {
                    // The shared ref makes the action one-shot: a later run with the same ref
                    // finds it true and does nothing, not even finishing its pending result. Being
                    // set before invoke, it stays set if the action throws.
                    booleanRef.element = true
                    try {
                        action.invoke()
                        return
                    } finally {
                        // In finally, so the broadcast is completed even when the action throws; a
                        // null pending result is skipped.
                        if (goAsync2 != null) {
                            goAsync2.finish()
                        }
                    }
                }
                return
            }
            10.toByte() -> {
                CampaignService.b(
                    first as CampaignService,
                    second as String,
                    third as ArgRunnable,
                )
                return
            }
            11.toByte() -> {
                val workDatabase = first as WorkDatabase
                val name = second as String
                val workContext = third as WorkContext
                val dao = workDatabase.v()
                // Each string the query returns is applied to the work context in the order
                // returned.
                for (str in DbUtils.performQuery(
                    dao.database,
                    true,
                    false,
                    QueryFunction(name, 29.toByte())
                ) as List<String>) {
                    WorkOperations.applyTo(workContext, str)
                }
                return
            }
            12.toByte() -> {
                (first as ConnectionTracker).unbindService(second as Context, third as GmsServiceConnection)
                return
            }
            13.toByte() -> {
                (first as BiConsumer<String, ResultPayload>).accept(
                    second as String,
                    third as ResultPayload,
                )
                return
            }

            14.toByte() -> {
                val wrapper = first as AsyncCallWrapper
                val callback = second as HttpCallback
                val response = third as HttpResponse
                val call = wrapper.call as HttpCall
                // A canceled call gets onFailure with an IOException even though a response
                // exists, so the callback receives exactly one of the two.
                if (call.transmitter.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
                return
            }
            15.toByte() -> {
                val wrapper2 = first as AsyncCallWrapper
                val callback2 = second as HttpCallback
                callback2.onFailure(wrapper2.call as HttpCall, third as Throwable)
                return
            }

            16.toByte() -> {
                val viewGroup = first as ViewGroup
                val cVar = third as androidx.fragment.app.c
                viewGroup.endViewTransition(second as View)
                cVar.c.a.c(cVar)
                return
            }

            17.toByte() -> {
                val b0Var = first as androidx.fragment.app.b0
                val b0Var2 = second as androidx.fragment.app.b0
                val gVar = third as androidx.fragment.app.g
                val fragment: Fragment = b0Var.c
                val fragment2: Fragment = b0Var2.c
                val chooseSecond = gVar.o
                val transitionImpl = FragmentTransitionHelper.defaultImpl
                if (chooseSecond) {
                    fragment2.getEnterTransitionCallback()
                } else {
                    fragment.getEnterTransitionCallback()
                }
                return
            }

            18.toByte() -> {
                val fontSource = first as FontLoaderSource
                val loadCallback = second as LoadCallback
                val threadPoolExecutor = third as ThreadPoolExecutor
                try {
                    val config = DefaultEmojiConfigFactory.create(fontSource.context)
                    // A null config is turned into an exception that the branch's own catch
                    // handles, so a missing provider takes the same onFailed and shutdown path as
                    // any other failure.
                    if (config != null) {
                        val loader = config.metadataLoader as FontMetadataLoader
                        // The executor is stored on the loader under its lock before load starts.
                        synchronized(loader.lock) {
                            loader.executor = threadPoolExecutor
                        }
                        config.metadataLoader.load(
                            LoaderCallbackImpl(
                                loadCallback,
                                threadPoolExecutor,
                            )
                        )
                        return
                    }
                    throw RuntimeException("EmojiCompat font provider not available on this device.")
                } catch (th3: Throwable) {
                    // On success the executor keeps running for the loader callback; on any
                    // failure the caller is told and the executor is shut down.
                    loadCallback.onFailed(th3)
                    threadPoolExecutor.shutdown()
                    return
                }
            }

            19.toByte() -> {
                val firebaseMessagingService = first as FirebaseMessagingService
                val intent = second as Intent
                val taskCompletionSource = third as TaskCompletionSource<Any?>
                // setResult(null) runs in finally, so the task completes even when handling the
                // intent throws; that throwable still propagates out of run.
                try {
                    firebaseMessagingService.b(intent)
                } finally {
                    taskCompletionSource.setResult(null)
                }
                return
            }
            20.toByte() -> {
                attachExoPlayerSessionLegacy()
                return
            }
            21.toByte() -> {
                attachExoPlayerSession()
                return
            }
            22.toByte() -> {
                val source = first as SecondaryEventSource
                val info = second as EventInfo
                val callback = source.callback
                if (callback != null) {
                    callback.onSourceInfo(source, info, third as EventPayload)
                    return
                }
                return
            }
            23.toByte() -> {
                removeCachedAdByFormat()
                return
            }
            24.toByte() -> {
                val controller = first as GateController
                // A finished controller gets no frame callback.
                if (!controller.finished) {
                    Choreographer.getInstance().postFrameCallback(
                        FrameCallbackImpl(controller, second as View, third as GateToken)
                    )
                }
                return
            }
            25.toByte() -> {
                val controller2 = first as GateController
                val recorder = third as MetricsRecorder
                // The timeout takes effect only while the controller is unfinished and the gate
                // accepts expiring this token; otherwise nothing is counted and no job is
                // cancelled. On success it counts one timeout, runs handleTimeout and cancels any
                // pending job.
                if (!controller2.finished && controller2.gate.tryExpire(second as GateToken)) {
                    recorder.count("gate_timeout", 1L)
                    val gateEvents = GateEvents.all
                    controller2.handleTimeout()
                    MapUtils.singletonMap(Pair("timeoutMs", "2200"))
                    val pendingJob = controller2.pendingJob
                    if (pendingJob != null) {
                        pendingJob.cancel()
                    }
                }
                return
            }
            26.toByte() -> {
                InfoCpt.u(first as InfoCpt, second as AtomicBoolean, third as com.mbridge.msdk.config.component.base.b)
                return
            }
            27.toByte() -> {
                storeReferrerExtras()
                return
            }
            28.toByte() -> {
                val context2 = first as Context
                val exTras2 = second as String
                val openCallback = third as OpenCallback
                // The extras are normalized before being resolved against the context.
                val normalized = CoreUtils.normalize(exTras2)
                val defaultConfig = LinkOpener.defaultConfig
                LinkOpener.open(LinkResolver.resolve(context2, normalized), openCallback)
                return
            }
            else -> {
                val adLoader = first as InternalAdLoader
                try {
                    // State 2 is set before load, so it stays set if load throws; the catch
                    // reports the throwable and gives the listener a failure built from it instead
                    // of letting it escape run.
                    adLoader.state = 2
                    adLoader.load(
                        second as Context,
                        third as AdLoadListener,
                    )
                    return
                } catch (th4: Throwable) {
                    ErrorReporter.report(th4)
                    (third as AdLoadListener).onLoadFailed(
                        adLoader,
                        AdErrors.fromThrowable("Exception loading InternalAd object", th4),
                    )
                    return
                }
            }
        }


    }
}
