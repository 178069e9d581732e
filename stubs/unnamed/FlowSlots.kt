/*
 * Stand-in for the coroutines library's shared-flow slot internals (not public API): a slot
 * base, the flow that owns slots (n6a: j the sequence of the next value, k the lowest sequence a
 * collector still holds), and the emitters waiting for buffer space, which u hands back when the
 * lowest holder lets go.
 */
package unnamed

import kotlin.coroutines.Continuation

open class l3

abstract class m3 {
    abstract fun a(slot: l3): Boolean

    abstract fun b(slot: l3): Array<Continuation<Unit>?>
}

/** A collector suspended on a slot. */
class fy0(@JvmField val continuation: Continuation<Unit>)

class n6a : l3() {
    @JvmField var j = 0L
    @JvmField var k = Long.MAX_VALUE
    @JvmField val waiting = ArrayList<Continuation<Unit>>()

    fun u(released: Long): Array<Continuation<Unit>?> {
        if (released != k) return emptyArray()
        k = Long.MAX_VALUE
        return waiting.toTypedArray<Continuation<Unit>?>().also { waiting.clear() }
    }
}
