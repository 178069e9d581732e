/*
 * Wraps a two-argument block as a resumable suspend lambda with two modes chosen by the byte ad.
 * Mode 0 passes a TrackedResult to the block and sets that result's state flag on completion. Any
 * other value passes a CoroutineScope and returns Unit. invoke builds a fresh instance through
 * create, carrying the argument in input, and then runs invokeSuspend. The instance is handed to
 * the block as its continuation, so a block that suspends later resumes invokeSuspend with its
 * result.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class ScopedSuspendLambda(
    val block: Function2<Any?, Any?, Any?>,
    continuation: Continuation<*>?,
    val ad: Byte,
) : SuspendBlock(2, continuation), Function2<Any?, Any?, Any?> {
    var resumed: Boolean = false
    var input: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        // Every nonzero mode becomes 1 in the copy. Each call gets its own resumed flag and input.
        when (ad.toInt()) {
            0 -> {
                val lambda = ScopedSuspendLambda(block, completion, 0)
                lambda.input = value
                return lambda
            }
            else -> {
                val lambda = ScopedSuspendLambda(block, completion, 1)
                lambda.input = value
                return lambda
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (ad.toInt()) {
            0 -> (create(p1 as TrackedResult, p2 as Continuation<*>) as ScopedSuspendLambda).invokeSuspend(Unit)
            else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as ScopedSuspendLambda).invokeSuspend(Unit)
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        when (ad.toInt()) {
            // Runs the block and marks the returned result as completed
            0 -> {
                val current = input as TrackedResult?
                var outcome = result
                // On the first pass, resumed is false and the block runs. After a suspension,
                // result carries the block's value and the block is not run again.
                if (!resumed) {
                    input = null
                    resumed = true
                    outcome = block.invoke(current, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return outcome
                    }
                }
                // The tracked result is returned only after its flag is set to true.
                val tracked = outcome as TrackedResult
                (tracked.state.flag as AtomicBoolean).set(true)
                return tracked
            }
            // Runs the block in the given scope and discards its result
            else -> {
                if (!resumed) {
                    val scope = input as CoroutineScope?
                    resumed = true
                    if (block.invoke(scope, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
        }
    }
}
