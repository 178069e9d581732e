/*
 * Continuation frames for suspending code written by hand: a frame (mn1) resumes by running
 * invokeSuspend and, unless that suspends, resumes its completion with the outcome. SuspendBlock
 * is a frame for a suspend lambda that create copies per call. c47 owns a suspending method Q
 * that takes its frame; vg9 wraps an outcome that did not suspend.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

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

object hp1 {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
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
