/*
 * The futures AsyncCallableTask runs on: a ListenableFuture is a CompletableFuture whose derived
 * futures are ListenableFutures too, a ListeningExecutor runs work into one, and FuturesHelper
 * transforms, times out and recovers them. The flags say whether signals are collected and how
 * long an input may take; a failure ends as a FailedResult.
 */
package unnamed

import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.function.Function

open class ListenableFuture<V> : CompletableFuture<V>() {
    override fun <U> newIncompleteFuture(): CompletableFuture<U> = ListenableFuture()
}

class ListeningExecutor(private val executor: Executor) {
    fun submit(work: Callable<*>): ListenableFuture<Any?> {
        val future = ListenableFuture<Any?>()
        executor.execute {
            try {
                future.complete(work.call())
            } catch (e: Throwable) {
                future.completeExceptionally(e)
            }
        }
        return future
    }
}

interface AsyncCallable {
    fun getStage(): Int

    fun runAsync(): ListenableFuture<*>
}

/** An input that arrives later, as a future. */
class FutureInput : ListenableFuture<Any?>()

/** Loads a value for the provider's input. */
fun interface DataSource {
    fun load(input: ProviderInput?): Any?
}

class ProviderInput(@JvmField val value: Any?)

/** The end of a task that did not produce a value: the error, a reason code and a value. */
class FailedResult(@JvmField val error: Throwable?, @JvmField val reason: Byte, @JvmField val value: Int)

/** A task's work: kind 13 loads from its data source, kind 26 calls its callable. */
class FutureRunnable(private val task: AsyncCallableTask, private val kind: Byte) : Callable<Any?> {
    override fun call(): Any? = when (kind.toInt()) {
        13 -> (task.input as DataSource).load(task.scheduler as ProviderInput?)
        26 -> (task.input as Callable<*>).call()
        else -> throw IllegalArgumentException("Unknown work kind $kind")
    }
}

/** Recovers a task's failure as a FailedResult with the task's reason code. */
class ExceptionHandler(private val task: AsyncCallableTask, private val reason: Byte) : Function<Throwable, ListenableFuture<*>> {
    override fun apply(error: Throwable): ListenableFuture<*> = FuturesHelper.immediateFuture(FailedResult(error, reason, -1))
}

class ConfigFlag(@JvmField val name: String, @JvmField val defaultValue: Any)

object ConfigKeys {
    @JvmField val INPUT_TIMEOUT_MS = ConfigFlag("input_timeout_ms", 1000)
    @JvmField val SIGNAL_ENABLED = ConfigFlag("signal_enabled", true)
    @JvmField val SIGNAL_COLLECTION_ENABLED = ConfigFlag("signal_collection_enabled", true)
}

class DynamicFlag<T>(private val value: T) {
    fun getValue(): T = value
}

object DynamicFlags {
    @JvmField val TIMEOUT_ENABLED = DynamicFlag(true)
    @JvmField val TIMEOUT_MILLIS = DynamicFlag(1000L)
}

object FutureCallbacks {
    /** The input as it came. */
    @JvmField val INPUT_TRANSFORM = Function<Any?, Any?> { it }

    /** An input that failed or timed out ends as a FailedResult with reason 1. */
    @JvmField val THROWABLE_FALLBACK = Function<Throwable, Any?> { FailedResult(it, 1, -1) }

    /** The task's result as it came. */
    @JvmField val TASK_RESULT_TRANSFORM = Function<Any?, Any?> { it }
}

object TaskWrapper {
    @JvmStatic
    fun fromTask(task: Task<*>): ListenableFuture<Any?> = FuturesHelper.immediateFuture(task.getResult())
}

object FuturesHelper {
    @JvmStatic
    fun <T> immediateFuture(value: T): ListenableFuture<T> = ListenableFuture<T>().also { it.complete(value) }

    @JvmStatic
    fun transform(future: ListenableFuture<*>, function: Function<Any?, Any?>, executor: ListeningExecutor): ListenableFuture<*> =
        future.thenApplyAsync(function) { executor.submit { it.run() } } as ListenableFuture<*>

    /** Fails the future with a TimeoutException unless it completes in time. */
    @JvmStatic
    fun withTimeout(future: ListenableFuture<*>, timeout: Long, unit: TimeUnit, scheduler: ScheduledExecutorService): ListenableFuture<*> {
        scheduler.schedule({ future.completeExceptionally(TimeoutException()) }, timeout, unit)
        return future
    }

    @JvmStatic
    fun catching(future: ListenableFuture<*>, type: Class<out Throwable>, fallback: Function<Throwable, Any?>, executor: ListeningExecutor) =
        catchingAsync(future, type, { immediateFuture(fallback.apply(it)) }, executor)

    @JvmStatic
    fun catchingAsync(
        future: ListenableFuture<*>, type: Class<out Throwable>, fallback: Function<Throwable, ListenableFuture<*>>, executor: ListeningExecutor,
    ): ListenableFuture<*> {
        val result = ListenableFuture<Any?>()
        future.whenComplete { value, failure ->
            val error = if (failure is CompletionException && failure.cause != null) failure.cause!! else failure
            when {
                error == null -> result.complete(value)
                !type.isInstance(error) -> result.completeExceptionally(error)
                else -> executor.submit { fallback.apply(error).whenComplete { v, e -> if (e == null) result.complete(v) else result.completeExceptionally(e) } }
            }
        }
        return result
    }
}
