/*
 * Runs one of many unrelated suspend tasks from a single two-argument coroutine lambda, choosing
 * the task by taskType and reading its inputs from firstArg and secondArg. invoke builds a fresh
 * instance through create and runs invokeSuspend on it, so each call starts from its own state.
 * invokeSuspend works as a resumable state machine: on the first pass started is false, so the
 * task sets it to true and makes its suspending call, returning COROUTINE_SUSPENDED if that call
 * suspends. When the coroutine resumes, invokeSuspend runs again with the call's result, and the
 * started branch carries on from there. Task 6 is the exception: it never suspends and reads
 * started as an input flag.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.appodeal.ads.ImageData
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.modules.common.internal.service.CrashReportingService
import com.appodeal.ads.modules.common.internal.service.RevenueTracker
import com.appodeal.ads.revenue.RevenueInfo
import com.appodeal.ads.utils.Log
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentInfoUpdateCallback
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.OnConsentFormDismissedListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.json.JSONObject
import java.io.File
import java.util.Objects
import java.util.Queue

/**
 * Suspend lambda shared by several coroutine tasks; [taskType] selects which task runs,
 * [firstArg] and [secondArg] hold its captured values.
 */
@Suppress("UNCHECKED_CAST")
class MultiTaskSuspendLambda private constructor(
    @JvmField val taskType: Byte,
    @JvmField var firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField var started: Boolean,
    completion: Continuation<*>?,
) : CoroutineLambdaBase(2, completion as Continuation<Any?>?) {

    /**
     * Selects task 6 and stores success in the started field, where the task 6 branch reads it as
     * a sizing option rather than as resume state.
     */
    constructor(data: ImageData, d: com.appodeal.ads.nativead.downloader.d, success: Boolean, continuation: Continuation<*>?) : this(6, data, d, success, continuation)
    /**
     * General form used for most tasks: p1 goes to firstArg, p2 to secondArg, and the state starts
     * as not started.
     */
    constructor(p1: Any?, p2: Any?, continuation: Continuation<*>?, type: Byte) : this(type, p1, p2, false, continuation)
    /**
     * Leaves firstArg null. Tasks 1, 12 and 13 fill it later from the lambda's input value in
     * create.
     */
    constructor(data: Any?, continuation: Continuation<*>?, type: Byte) : this(type, null, data, false, continuation)

    /**
     * Copies the captured arguments into a new instance bound to completion. For tasks 1, 12 and
     * 13, the value passed to the lambda replaces firstArg. Task 6 keeps its captured flag. Every
     * other task reuses firstArg and secondArg unchanged.
     */
    @Suppress("LocalVariableName")
    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> =
        when (taskType) {
            // Task 1 keeps the captured runner in secondArg and puts the incoming value in
            // firstArg. The task 1 branch later overwrites firstArg with the runner.
            1.toByte() -> MultiTaskSuspendLambda(secondArg, completion, 1.toByte()).apply { firstArg = value }
            // Uses the six-argument path so the started flag is copied as well, since for task 6
            // that flag is data and not progress.
            6.toByte() -> MultiTaskSuspendLambda(firstArg as ImageData, secondArg as com.appodeal.ads.nativead.downloader.d, started, completion)
            // Task 12 later reads the incoming value from firstArg as a List.
            12.toByte() -> MultiTaskSuspendLambda(secondArg, completion, 12.toByte()).apply { firstArg = value }
            // Task 13 later passes the incoming value in firstArg to the session collector as its
            // first argument.
            13.toByte() -> MultiTaskSuspendLambda(secondArg, completion, 13.toByte()).apply { firstArg = value }
            else -> MultiTaskSuspendLambda(firstArg, secondArg, completion, taskType)
        }

    /**
     * Task 1 resumes inside its own try: a failed resume reaches it as its value, which is not
     * Unit, so the task gives null. Every other task's failure goes on to its completion.
     */
    override fun resumeWith(result: Result<Any?>) =
        super.resumeWith(if (taskType == 1.toByte() && result.isFailure) Result.success(result.exceptionOrNull()) else result)

    /**
     * All branches do the same thing: build a fresh instance with p2 as the completion, then run
     * it once with Unit as the initial result.
     */
    @Suppress("unchecked_cast")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (taskType.toInt()) {
            0, 1, 6, 19 -> (create(p1, p2 as Continuation<*>) as MultiTaskSuspendLambda).invokeSuspend(Unit)
            12, 13 -> (create(p1, p2 as Continuation<*>) as MultiTaskSuspendLambda).invokeSuspend(Unit)
            else -> (create(p1, p2 as Continuation<*>) as MultiTaskSuspendLambda).invokeSuspend(Unit)
        }

    /**
     * Gets the result for the selected task. Returns COROUTINE_SUSPENDED when the task's call
     * suspends, and otherwise the task's value, or Unit for tasks that produce none.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // Stays Unit unless a branch assigns it, so branches that only perform side effects finish
        // with Unit.
        var res: Any? = Unit
        val secondArgument = secondArg
        val suspendFlag = COROUTINE_SUSPENDED
        when (taskType) {
            // Resumed with the cacheFiles result, which becomes the value of this task unchanged.
            0.toByte() -> when {
                started -> res = result
                else -> {
                    val processor = (firstArg as PathMediaCache).cacheManager.value
                    // With no cache manager available, the task ends at once and yields a failed
                    // Result rather than throwing.
                    if (processor == null) {
                        res = Result.failure<Any?>(IllegalStateException("`MediaFileCacheManager` not found, check initialization"))
                    } else {
                        val request = secondArgument as MediaCacheRequest
                        // Set before the call so that a resume goes down the started branch and
                        // does not call cacheFiles a second time.
                        started = true
                        res = processor.cacheFiles(request.files, this)
                        if (res === suspendFlag) return suspendFlag
                    }
                }
            }
            // Turns a callback-based runner into a suspending call. Any exception thrown while
            // starting or resuming makes the task return null.
            1.toByte() -> {
                val outcome = try {
                    when {
                        started -> result
                        else -> {
                            val blockRunner = secondArgument as CallbackRunner
                            firstArg = blockRunner
                            started = true
                            // The continuation wraps the intercepted form of this lambda, so
                            // resuming it re-enters invokeSuspend on the right dispatcher.
                            // getResult returns COROUTINE_SUSPENDED until the callback completes
                            // it.
                            val continuation = SuspendContinuation(1, ContinuationUtils.intercepted(this))
                            continuation.enableCancellation()
                            blockRunner.run(ContinuationCallback(continuation))
                            val value = continuation.getResult()
                            if (value === suspendFlag) return suspendFlag
                            value
                        }
                    }
                } catch (e: Throwable) {
                    return null
                }
                // Any failure, including an unexpected result, yields null
                res = try {
                    // A result that is not Unit fails the cast, and the catch below turns it into
                    // null.
                    outcome as Unit
                } catch (e: Throwable) {
                    null
                }
            }
            // When resumed, the wait result is discarded and the task yields Unit.
            2.toByte() -> when {
                started -> Unit
                else -> {
                    val holder = firstArg as io.sentry.internal.debugmeta.c
                    val completionBlock = secondArgument as Function0<*>
                    val waitTask = CrashWait(holder, completionBlock, null)
                    started = true
                    // Passes 20000L along with the wait task. Only a suspension is forwarded, and
                    // any immediate result is dropped so the task yields Unit.
                    if (CoroutineUtils.runWithTimeout(20000L, waitTask, this) === suspendFlag) res = suspendFlag
                }
            }
            // Waits for the first value of the holder's flow that the type 6 filter accepts. It
            // then reports the captured throwable to each CrashReportingService in that value and
            // skips all other elements.
            3.toByte() -> {
                val services = when {
                    started -> result
                    else -> {
                        val flow = (firstArg as io.sentry.internal.debugmeta.c).d as ValueFlow
                        val filter = FilterLambda(2, null, 6.toByte())
                        started = true
                        val value = FlowUtils.firstMatching(flow, filter, this)
                        if (value === suspendFlag) return suspendFlag
                        value
                    }
                }
                val error = secondArgument as Throwable
                (services as Iterable<*>).filterIsInstance<CrashReportingService>().forEach { it.reportThrowable(error) }
            }
            // Same pattern as task 2, using the analytics holder and TrackerWait.
            4.toByte() -> when {
                started -> Unit
                else -> {
                    val holder = firstArg as com.appodeal.ads.analytics.impl.c
                    val completionBlock = secondArgument as Function0<*>
                    val waitTask = TrackerWait(holder, completionBlock, null)
                    started = true
                    if (CoroutineUtils.runWithTimeout(20000L, waitTask, this) === suspendFlag) res = suspendFlag
                }
            }
            // Runs consent initialization with the captured application context. On completion the
            // task yields Unit.
            5.toByte() -> when {
                started -> Unit
                else -> {
                    val initializer = firstArg as ConsentInitializer
                    val appContext = secondArgument as Context
                    started = true
                    if (ConsentInitializer.initialize(initializer, appContext, this) === suspendFlag) res = suspendFlag
                }
            }
            // Resolves an image into a local form. A Remote image is loaded and wrapped in a
            // Result, any other non-null image becomes a successful Result unchanged, and a null
            // image yields null.
            6.toByte() -> {
                val data = secondArgument as com.appodeal.ads.nativead.downloader.d
                val image = firstArg as ImageData?
                res = when {
                    image is ImageData.Remote -> {
                        val imageDownloader = data.b.value as com.appodeal.ads.nativead.downloader.i
                        val value = image.remoteUrl
                        // For this task, started is the flag captured by the constructor, not
                        // resume state.
                        val s = started
                        val context = imageDownloader.a
                        runCatching {
                            val options = BitmapFactory.Options().also { it.inJustDecodeBounds = true }
                            val point = Point()
                            com.appodeal.ads.l0.r(context).defaultDisplay.getSize(point)
                            // Target width is the smaller of 1200 and both screen sides. For
                            // example, a 1080×2340 screen gives 1080. With the flag set that is
                            // reduced to 720 and then capped at 700, and without the flag 1080 is
                            // also capped to 700.
                            val sSize = minOf(1200, point.x, point.y)
                            var csSize = if (s) (sSize / 1.5f).toInt() else sSize
                            if (csSize > 700) csSize = 700
                            // Power-of-two downscale factor that fits the image into the target size
                            var scaleFactor = 1
                            // Doubles the factor until both scaled sides fit. For example, bounds
                            // of 3000×2000 against 1080×700 step through 2 (1500 is still too
                            // wide) to 4 (750×500 fits).
                            while (options.outWidth / scaleFactor > sSize || options.outHeight / scaleFactor > csSize) {
                                scaleFactor = scaleFactor shl 1
                            }
                            // If building the cache file fails, the error is logged and the
                            // loaders below receive a null file.
                            val file = try {
                                File(
                                    com.appodeal.ads.adapters.admobmediation.customevent.b.n(context),
                                    com.appodeal.ads.adapters.admobmediation.customevent.b.N(value),
                                )
                            } catch (e: Exception) {
                                Log.log(e)
                                null
                            }
                            // A non-null result from the first call is used. Otherwise the second
                            // call runs with the URL and scale factor. Any exception inside
                            // runCatching becomes a failed Result.
                            com.appodeal.ads.nativead.downloader.i.a(file, s, options)
                                ?: com.appodeal.ads.nativead.downloader.i.b(value, file, s, options, scaleFactor)
                        }.map { loaded ->
                            when (loaded) {
                                is com.appodeal.ads.nativead.downloader.f ->
                                    ImageData.LocalDrawable(BitmapDrawable(data.a.resources, loaded.a))
                                is com.appodeal.ads.nativead.downloader.g ->
                                    ImageData.LocalUri(Objects.requireNonNull(Uri.parse(loaded.a)))
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                    // Local images need no loading and are returned as a successful Result.
                    image != null -> image.asSuccess()
                    else -> null
                }
            }
            // Runs the request through controller.b.e with the request's four fields. It then
            // reports the outcome to controller.a: g.a on success, or a d holding the exception on
            // failure.
            7.toByte() -> {
                val controller = firstArg as com.appodeal.ads.regulator.o
                val outcome = when {
                    started -> result
                    else -> {
                        val request = secondArgument as com.appodeal.ads.regulator.f
                        started = true
                        controller.b.e(request.a, request.b, request.c, request.d, this)
                    }
                }
                // Only the first pass can return the suspension marker. A resumed result is always
                // a Result.
                if (outcome === suspendFlag) return suspendFlag
                (outcome as Result<*>).let { data ->
                    if (data.isSuccess) controller.a(com.appodeal.ads.regulator.g.a)
                    data.exceptionOrNull()?.let { controller.a(com.appodeal.ads.regulator.d(it)) }
                }
            }
            // Emits the captured state into the controller's flow f and yields Unit once the emit
            // completes.
            8.toByte() -> {
                val emitted = when {
                    started -> Unit
                    else -> {
                        val flow = (firstArg as com.appodeal.ads.regulator.o).f
                        val state = secondArgument as com.appodeal.ads.regulator.h
                        started = true
                        flow.emit(state, this)
                    }
                }
                if (emitted === suspendFlag) return suspendFlag
            }
            // Waits until an activity is resumed, then shows the captured consent form there, with
            // a RegulatorCallback of type 11 bound to the controller.
            9.toByte() -> {
                val controller = firstArg as com.appodeal.ads.regulator.o
                val activity = when {
                    started -> result
                    else -> {
                        started = true
                        val value = controller.a.a.awaitResumedActivity(this)
                        if (value === suspendFlag) return suspendFlag
                        value
                    }
                }
                (secondArgument as ConsentForm).show(activity as Activity, RegulatorCallback(controller, 11.toByte()))
            }
            // Fetches a JSON object for the config holder. On success it updates the shared
            // segment object and then notifies l.a with the context.
            10.toByte() -> {
                val outcome = when {
                    started -> result
                    else -> {
                        val configHolder = firstArg as com.appodeal.ads.i2
                        started = true
                        val value = com.appodeal.ads.adapters.admobmediation.customevent.b.p(
                            configHolder,
                            com.appodeal.ads.networking.processors.c.b, this,
                        )
                        if (value === suspendFlag) return suspendFlag
                        value
                    }
                }
                // A failed Result is ignored, and no update happens.
                val context = secondArgument as Context
                (outcome as Result<*>).let { data ->
                    if (data.isSuccess) with(data.getOrNull() as JSONObject?) {
                        // Created lazily and stored in the static field, so later calls reuse the
                        // same instance. This happens on any success, even when the object is null
                        // or lacks the key.
                        var piggyBank = com.appodeal.ads.segments.h.c
                        if (piggyBank == null) {
                            piggyBank = com.appodeal.ads.segments.h()
                            com.appodeal.ads.segments.h.c = piggyBank
                        }
                        // For example, inapp_amount 4.99 stores 4.99f and sets b_3 to true. An
                        // amount of 0, or a value that is not a number (read as 0.0), sets b_3 to
                        // false.
                        if (this != null && has("inapp_amount")) {
                            piggyBank.a = optDouble("inapp_amount", 0.0).toFloat()
                            piggyBank.b_3 = piggyBank.a > 0.0f
                            com.appodeal.ads.segments.l.a(context, com.appodeal.ads.networking.endpoint.a(11.toByte()))
                        }
                    }
                }
            }
            // Same pattern as task 3: takes the first flow value accepted by the type 13 filter
            // and passes the captured RevenueInfo to each RevenueTracker in it.
            11.toByte() -> {
                val trackers = when {
                    started -> result
                    else -> {
                        val flow = (firstArg as com.appodeal.ads.services.h).c
                        val filter = FilterLambda(2, null, 13.toByte())
                        started = true
                        val value = FlowUtils.firstMatching(flow, filter, this)
                        if (value === suspendFlag) return suspendFlag
                        value
                    }
                }
                val info = secondArgument as RevenueInfo
                (trackers as Iterable<*>).filterIsInstance<RevenueTracker>().forEach { it.trackRevenue(info) }
            }
            12.toByte() -> when {
                started -> Unit
                else -> {
                    val value = firstArg as List<*>
                    // Cleared before suspending so that this instance no longer holds the list
                    // while it waits.
                    firstArg = null
                    started = true
                    if (com.appodeal.ads.l.a.c(value, this) === suspendFlag) res = suspendFlag
                }
            }
            // Collects the session tracker's flow j with a collector built from the incoming value
            // and the tracker. The task ends when that collection ends.
            13.toByte() -> when {
                started -> Unit
                else -> {
                    val coroutineScope = firstArg
                    val sessionTracker = secondArgument as com.appodeal.ads.utils.session.h
                    val collector = com.appodeal.ads.utils.session.g(coroutineScope, sessionTracker, null)
                    firstArg = null
                    started = true
                    if (CoroutineUtils.collect(sessionTracker.j, collector, this) === suspendFlag) res = suspendFlag
                }
            }
            // Tasks 14 and 15 run the same code: fetch a JSON object for the d0 argument and, only
            // on success, pass it (possibly null) to the captured callback.
            14.toByte(), 15.toByte() -> {
                val outcome = when {
                    started -> result
                    else -> {
                        started = true
                        com.appodeal.ads.adapters.admobmediation.customevent.b.p(
                            firstArg as com.appodeal.ads.d0,
                            com.appodeal.ads.networking.processors.c.b, this,
                        )
                    }
                }
                if (outcome === suspendFlag) return suspendFlag
                val callback = secondArgument as com.appodeal.ads.t4
                (outcome as Result<*>).let { data ->
                    if (data.isSuccess) callback.invoke(data.getOrNull() as JSONObject?)
                }
            }
            // Loads consent information. On failure the error goes to callback.onFailed, wrapped
            // as InternalError unless it is already a ConsentManagerError. On success the
            // information is stored on ConsentManager before onUpdated is called.
            16.toByte() -> {
                val callback = secondArgument as ConsentInfoUpdateCallback
                val value = when {
                    started -> result
                    else -> {
                        started = true
                        ConsentManager.`_access$getLoadConsentInfo`(ConsentManager.INSTANCE)
                            .a(firstArg as ConsentUpdateRequestParameters, ConsentManager.`_access$getPrivacyPreferences`(ConsentManager.INSTANCE), this)
                    }
                }
                if (value === suspendFlag) return suspendFlag
                (value as Result<*>).let { data ->
                    data.exceptionOrNull()?.let {
                        it.printStackTrace()
                        callback.onFailed(if (it is ConsentManagerError) it else ConsentManagerError.InternalError(it.message, it))
                    }
                    // A Result is either success or failure, so exactly one of the two callbacks
                    // runs.
                    if (data.isSuccess) {
                        ConsentManager.INSTANCE.`setConsentInformation$consent_release`(data.getOrNull() as ConsentInformation)
                        callback.onUpdated()
                    }
                }
            }
            // Loads the privacy options form using the stored consent information. On success it
            // shows the form in the captured activity with the same listener, and on failure it
            // reports the error to that listener as a dismissal.
            17.toByte() -> {
                val listener = secondArgument as OnConsentFormDismissedListener
                val activity = firstArg as Activity
                val value = when {
                    started -> result
                    else -> {
                        started = true
                        ConsentManager.`_access$getGetPrivacyOptionsForm`(ConsentManager.INSTANCE).a(
                            activity.applicationContext,
                            ConsentManager.`_access$getPrivacyPreferences`(ConsentManager.INSTANCE),
                            ConsentManager.INSTANCE.`getConsentInformation$consent_release`(), this,
                        )
                    }
                }
                if (value === suspendFlag) return suspendFlag
                (value as Result<*>).let { data ->
                    data.exceptionOrNull()?.let {
                        it.printStackTrace()
                        listener.onConsentFormDismissed(if (it is ConsentManagerError) it else ConsentManagerError.InternalError(it.message, it))
                    }
                    if (data.isSuccess) (data.getOrNull() as ConsentForm).show(activity, listener)
                }
            }
            // Bridges a callback-based form load to suspension. The onLoaded and onFailed handlers
            // both hold the continuation and resume this lambda through it.
            18.toByte() -> when {
                started -> res = result
                else -> {
                    val context = firstArg as Context
                    val form = secondArgument as com.appodeal.consent.ump.d
                    started = true
                    val continuation = SuspendContinuation(1, ContinuationUtils.intercepted(this))
                    continuation.enableCancellation()
                    val onLoaded = io.sentry.internal.debugmeta.c(form, continuation, 16.toByte())
                    val onFailed = com.appodeal.ads.regulator.usecases.b(continuation)
                    val components = ConsentComponents.from(context)
                    // Record the time of this request before loading the form
                    (((components.timestampsProvider as ComponentProvider).provide() as RequestHistory).timestamps.get() as Queue<Long>)
                        .add(System.currentTimeMillis())
                    ((components.formLoaderProvider as ComponentProvider).provide() as ConsentFormLoader).load(onLoaded, onFailed, false)
                    // Either the suspension marker, which is returned so the caller suspends, or a
                    // value already delivered by a callback that ran synchronously inside load.
                    res = continuation.getResult()
                }
            }
            // Processes the tracked view with the captured coroutine context and yields the
            // processor's result.
            19.toByte() -> {
                val tracker = firstArg as ViewTracker
                res = when {
                    started -> result
                    else -> {
                        // If the view is no longer available, the task returns null and does not
                        // start processing.
                        val contentView = tracker.viewReference.get() as View? ?: return null
                        val context = secondArgument as CoroutineContext
                        started = true
                        val value = tracker.viewProcessor.process(context, contentView, this)
                        if (value === suspendFlag) return suspendFlag
                        value
                    }
                }
            }
            else -> when {
                // Covers every task number not listed above. It resolves the captured string
                // through the resolver and yields Unit when resumed.
                started -> Unit
                else -> {
                    val resolver = firstArg as StringResolver
                    val url = secondArgument as String
                    started = true
                    if (resolver.resolve(url, this) === suspendFlag) res = suspendFlag
                }
            }
        }
        // Reached by the branches that complete without an early return: the suspension marker,
        // the task's value, or Unit.
        return res
    }
}
