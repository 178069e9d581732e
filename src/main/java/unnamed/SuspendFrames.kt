/*
 * Continuation frames for suspending code written by hand: a frame (mn1) resumes by running
 * invokeSuspend and, unless that suspends, resumes its completion with the outcome. SuspendBlock
 * is a frame for a suspend lambda that create copies per call. c47 owns a suspending method Q
 * that takes its frame; vg9 wraps an outcome that did not suspend. CoroutineLambdaBase is the
 * base of a two-argument hand-written lambda, and the helpers below make suspending calls
 * (timeouts, flows, callbacks) from such frames.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

abstract class mn1(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.getOrThrow())
        } catch (e: Throwable) {
            completion?.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion?.resumeWith(Result.success(outcome))
    }
}

@Suppress("UNCHECKED_CAST")
abstract class SuspendBlock(@JvmField val arity: Int, completion: Continuation<*>?) : mn1(completion as Continuation<Any?>?) {
    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<*>
}

/** Owns the suspending method that a SuspendingContinuation resumes. */
interface c47 {
    fun Q(frame: Continuation<*>): Any?
}

data class vg9(@JvmField val value: Any?)

/** A result whose state flag is set once the block that made it has completed. */
class TrackedResult(@JvmField val value: Any?) {
    @JvmField
    val state = TrackState()
}

class TrackState {
    @JvmField
    val flag: Any = AtomicBoolean(false)
}

/** A function object that knows its arity. */
abstract class LambdaBase(@JvmField val arity: Int)

/** A two-argument suspend lambda written by hand: invoke makes a fresh frame with create and runs it. */
abstract class CoroutineLambdaBase(@JvmField val arity: Int, completion: Continuation<Any?>?) : mn1(completion), Function2<Any?, Any?, Any?> {
    abstract fun create(value: Any?, completion: Continuation<*>?): Continuation<*>
}

/**
 * Bridges a callback to a suspending frame: getResult gives the value when the callback came
 * first, else COROUTINE_SUSPENDED, and a later callback resumes the delegate.
 */
class SuspendContinuation(private val mode: Int, private val delegate: Continuation<Any?>) : Continuation<Any?> {
    private val state = java.util.concurrent.atomic.AtomicReference<Any?>(PENDING)

    @JvmField
    var cancellable = false

    override val context: CoroutineContext
        get() = delegate.context

    fun enableCancellation() {
        cancellable = true
    }

    fun getResult(): Any? {
        if (state.compareAndSet(PENDING, COROUTINE_SUSPENDED)) return COROUTINE_SUSPENDED
        return (state.get() as Result<Any?>).getOrThrow()
    }

    /** Only the first result counts; it resumes the delegate when the frame has suspended. */
    override fun resumeWith(result: Result<Any?>) {
        if (state.compareAndSet(PENDING, result)) return
        if (state.compareAndSet(COROUTINE_SUSPENDED, result)) delegate.resumeWith(result)
    }

    private companion object {
        val PENDING = Any()
    }
}

object ContinuationUtils {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun intercepted(continuation: Continuation<*>): Continuation<Any?> =
        (continuation as Continuation<Any?>).intercepted()
}

/** Suspending calls made from hand-written frames: each returns its value or COROUTINE_SUSPENDED. */
object CoroutineUtils {
    /** Runs block, giving up (null) after timeMs. */
    @Suppress("UNCHECKED_CAST")
    fun runWithTimeout(timeMs: Long, block: Any, frame: Continuation<Any?>): Any? =
        (suspend { withTimeoutOrNull(timeMs) { (block as suspend (CoroutineScope) -> Any?).invoke(this) } }).startCoroutineUninterceptedOrReturn(frame)

    @Suppress("UNCHECKED_CAST")
    fun collect(flow: Any, collector: Any, frame: Continuation<Any?>): Any? =
        (suspend { (flow as Flow<Any?>).collect(collector as FlowCollector<Any?>) }).startCoroutineUninterceptedOrReturn(frame)
}

object FlowUtils {
    /** The first value of the flow (or of a ValueFlow's state) that filter accepts. */
    @Suppress("UNCHECKED_CAST")
    fun firstMatching(flow: Any, filter: (Any?) -> Boolean, frame: Continuation<Any?>): Any? {
        val values = if (flow is ValueFlow) flow.state else flow as Flow<Any?>
        return (suspend { values.first { filter(it) } }).startCoroutineUninterceptedOrReturn(frame)
    }
}

/** A flow of one value at a time, starting empty (null). */
class ValueFlow {
    @JvmField
    val state = kotlinx.coroutines.flow.MutableStateFlow<Any?>(null)
}

/** Kinds 6 and 13: a list of services is ready once it holds one. */
class FilterLambda(private val arity: Int, completion: Any?, private val kind: Byte) : (Any?) -> Boolean {
    override fun invoke(value: Any?) = (value as? Collection<*>)?.isNotEmpty() == true
}
