/*
 * The app's background work: a request names a worker class with its input data, constraints and
 * tags; WorkScheduler runs it on a worker thread, again after a back-off while it asks for a
 * retry; work that needs a connected network waits for one. A unique name that is still pending
 * is kept and a new request under it is dropped.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * InputData adds nothing to Data. It is the type that InputDataChecks.check and JobSpec.input
 * accept.
 */
class InputData(values: Map<String, Any?>) : Data(values)

object InputDataChecks {
    /** Input data is kept small, as for WorkManager: at most 10240 bytes of text. */
    @JvmStatic
    fun check(data: InputData) {
        // The limit is counted in characters. Each entry adds its key's length plus the length of
        // its value's toString(), so a null value counts 4 for "null". For example, key "url" with
        // a 20-character value adds 23. Kotlin's check throws IllegalStateException with the
        // message below when the total passes 10240.
        check(data.values.entries.sumOf { it.key.length + it.value.toString().length } <= 10240) {
            "Data cannot occupy more than 10240 bytes when serialized"
        }
    }
}

/**
 * Only CONNECTED changes scheduling. run() waits for a network when any request in the chain
 * carries it.
 */
enum class NetworkRequirement { NOT_REQUIRED, CONNECTED }

class NetworkSpec(@JvmField val request: Any?) {
    companion object {
        @JvmField
        val DEFAULT = NetworkSpec(null)
    }
}

/**
 * WorkScheduler reads only requirement from these fields; the others are carried along unread.
 */
class WorkConstraints(
    @JvmField val network: NetworkSpec,
    @JvmField val requirement: NetworkRequirement,
    @JvmField val requiresCharging: Boolean,
    @JvmField val requiresDeviceIdle: Boolean,
    @JvmField val requiresBatteryNotLow: Boolean,
    @JvmField val requiresStorageNotLow: Boolean,
    @JvmField val contentTriggerUpdateDelay: Long,
    @JvmField val contentTriggerMaxDelay: Long,
    @JvmField val contentUriTriggers: Set<*>,
)

/**
 * workerClass needs a public (Context, WorkerParameters) constructor, because run() creates each
 * worker through it by reflection. A null constraints value is treated by run() as no network
 * requirement.
 */
class JobSpec(@JvmField val workerClass: Class<out Worker>) {
    @JvmField
    var input: InputData = InputData(emptyMap())

    @JvmField
    var constraints: WorkConstraints? = null
}

/**
 * One entry of the request list that WorkScheduler.enqueue runs in order.
 */
class ScheduledRequest(@JvmField val spec: JobSpec, @JvmField val tags: Set<String>)

class WorkRequestBuilder(workerClass: Class<out Worker>) {
    @JvmField
    val spec: Any = JobSpec(workerClass)

    @JvmField
    val tags: Any = LinkedHashSet<String>()

    /**
     * build() copies the tags into a new LinkedHashSet, so tags added to the builder afterwards do
     * not reach a built request. The JobSpec is passed on as is and stays shared with the builder.
     */
    @Suppress("UNCHECKED_CAST")
    fun build() = ScheduledRequest(spec as JobSpec, LinkedHashSet(tags as Set<String>))
}

class ResultFuture : CompletableFuture<Unit>()

class WorkChain(private val scheduler: WorkScheduler, private val uniqueName: String, private val requests: List<*>) {
    @JvmField
    val future: Any = ResultFuture()

    /**
     * The future completes as soon as the list is handed to the scheduler, before any worker runs.
     * It also completes when enqueue dropped the list because its name was still pending. Every
     * element of requests must be a ScheduledRequest, or the cast throws ClassCastException before
     * anything is scheduled.
     */
    fun enqueue(): WorkChain {
        scheduler.enqueue(uniqueName, requests.map { it as ScheduledRequest })
        (future as ResultFuture).complete(Unit)
        return this
    }
}

/**
 * All runs and retries share one daemon thread. Workers of different chains therefore never
 * overlap, and a long doWork delays every other chain and every pending retry.
 */
class WorkScheduler private constructor(private val context: Context) {
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "work").apply { isDaemon = true } }
    /**
     * Holds a unique name from enqueue until its chain ends with a result other than RETRY. The
     * name stays in the set through back-offs and network waits.
     */
    private val pending = ConcurrentHashMap.newKeySet<String>()

    fun enqueue(uniqueName: String, requests: List<ScheduledRequest>) {
        // add returns false for a name already pending. The new requests are then dropped, not
        // queued and not swapped in for the running ones.
        if (!pending.add(uniqueName)) return
        executor.execute { run(uniqueName, requests, 0) }
    }

    private fun run(uniqueName: String, requests: List<ScheduledRequest>, attempt: Int) {
        // The check runs on every attempt, retries included. When it fails nothing runs, and the
        // same attempt number is resubmitted once a network is available.
        if (requests.any { it.spec.constraints?.requirement == NetworkRequirement.CONNECTED } && !connected()) {
            whenConnected { executor.execute { run(uniqueName, requests, attempt) } }
            return
        }
        val result = try {
            // Workers run in list order, and the fold stops building workers at the first result
            // other than SUCCESS, which becomes the chain's result. An empty list yields SUCCESS.
            // For example, with results SUCCESS then RETRY, the third request is never
            // constructed, and the retry starts again from the first request.
            requests.fold(Worker.Result.SUCCESS) { result, request ->
                if (result != Worker.Result.SUCCESS) result else request.spec.workerClass
                    .getConstructor(Context::class.java, WorkerParameters::class.java)
                    .newInstance(context, WorkerParameters(request.spec.input, attempt)).doWork()
            }
        } catch (e: Exception) {
            // Any exception fails the whole chain with no retry, and the name is freed. This
            // covers reflection errors, a constructor's own throw wrapped in
            // InvocationTargetException, and a throw from doWork.
            Log.e("MY_DEBUG", "Work $uniqueName failed", e)
            Worker.Result.FAILURE
        }
        // The delay is 10000 ms shifted left by the attempt. Attempt 0 waits 10 s, 1 waits 20 s, 2
        // waits 40 s and 5 waits 320 s.
        if (result == Worker.Result.RETRY) {
            // Exponential back-off from 10 seconds, as WorkManager's default.
            executor.schedule({ run(uniqueName, requests, attempt + 1) }, 10_000L shl attempt, TimeUnit.MILLISECONDS)
        } else {
            // Removing the name only here lets a later enqueue under it start again. SUCCESS and
            // FAILURE end alike.
            pending.remove(uniqueName)
        }
    }

    /**
     * With no active network, activeNetworkInfo is null, so the comparison yields false.
     */
    @Suppress("DEPRECATION")
    private fun connected() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** Runs the block once, when a network next becomes available; the callback is unregistered first. */
    private fun whenConnected(block: () -> Unit) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val registered = Ref.BooleanRef()
        // block only resubmits run() to the executor, so the worker never runs on the connectivity
        // callback's thread. DeferredTask gets the flag, the manager and the callback's argument
        // before that.
        val callback = ConstraintNetworkCallback {
            DeferredTask(registered, manager, it, 18).invoke()
            block()
        }
        manager.registerDefaultNetworkCallback(callback)
        registered.element = true
    }

    companion object {
        /**
         * Volatile, so the unlocked read in getInstance sees a fully built scheduler.
         */
        @Volatile
        private var instance: WorkScheduler? = null

        @JvmStatic
        fun getInstance(context: Context): WorkScheduler =
            instance?.takeIf { it.context === context.applicationContext } ?: synchronized(this) {
                instance?.takeIf { it.context === context.applicationContext }
                    ?: WorkScheduler(context.applicationContext).also { instance = it }
            }
    }
}
