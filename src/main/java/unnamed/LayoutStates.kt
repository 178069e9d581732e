/*
 * Types that the layout and transition state holders name: a scroll state that turns a delta
 * into consumed scroll and tracks its direction (DefaultScrollableState, used through ScrollScope),
 * the measure cache a child's measure state keeps, and the transition's and view's states.
 */
package unnamed

/** Consumes a scroll delta and returns the part consumed. */
interface ScrollScope {
    fun scrollBy(value: Float): Float
}

/** Scroll state: the delta handler and whether the last scroll went forward or backward. */
class DefaultScrollableState(@JvmField val onDelta: Function1<Float, Float>) {
    @JvmField
    val lastScrollForward = MutableFlow(false)

    @JvmField
    val lastScrollBackward = MutableFlow(false)
}

/** Caches measured sizes, up to its capacity. */
class MeasureCache(capacity: Int) {
    @JvmField
    val sizes = LinkedHashMap<Long, Long>(capacity)
}

/** What a child's measure state belongs to. */
interface MeasureOwner

abstract class MeasureStateBase(@JvmField val owner: MeasureOwner)

object LayoutConstants {
    @JvmField
    val DEFAULT_CAPACITY = 16
}

/** A transition's state and a view's state while it runs. */
interface b7b

interface p7b
