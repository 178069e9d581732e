/*
 * Stand-in for Compose's animation and layout internals that the enter/exit transition node uses
 * (not served as JARs for Android), under the names the first commit gives them. A transition
 * (e7b) has a current and a target EnterExitState; a deferred animation (r6b) gives, as its
 * value, what its target function says for the current state. Layout is by packed sizes (width in
 * the high 32 bits): a measurable (hw6) measures to a placeable (uh8), a measure scope (ow6)
 * builds a measure result (mw6) whose placement block places placeables at offsets.
 */
package unnamed

enum class EnterExitState { PreEnter, Visible, PostExit }

/** A state holder whose J1 gives its value. */
class StateValue(@JvmField var value: Any?) {
    fun J1(): Any? = value
}

/** A transition segment from one state to another; c asks whether it goes from initial to target. */
class TransitionSegment(private val initial: Any?, private val target: Any?) {
    fun c(from: Any?, to: Any?) = initial == from && target == to
}

/** A transition between EnterExitStates: a holds the current state, c the target. */
class e7b(current: EnterExitState, target: EnterExitState) {
    @JvmField val a = StateValue(current)
    @JvmField val c = MutableFlow(target)

    fun f() = TransitionSegment(a.J1(), c.value)

    /** The transition reaches its target. */
    fun settle() {
        a.value = c.value
    }
}

/** A read-only state. */
class q6b(private val value: Any?) {
    fun getValue() = value
}

/** A deferred animation on a transition: its value is its target function at the transition's current state. */
class r6b(private val transition: e7b) {
    @Suppress("UNCHECKED_CAST")
    fun a(spec: Any?, initial: Any?, extra: Any?, target: Any?): q6b = q6b((target as (Any?) -> Any?).invoke(transition.a.J1()))
}

/** Packed integer size and offset, the value of size and offset animations. */
class ip5(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun a(first: Long, second: Long) = first == second
    }
}

class ap5(@JvmField val a: Long)

/** A transform origin, packed. */
class c6b(@JvmField val a: Long)

/** An alignment. */
class af(@JvmField val name: String)

/** A size change: its alignment and the size it starts or ends at, from the full size. */
class x11(@JvmField val a: af, @JvmField val b: (Long) -> Long)

/** A scale change with its packed transform origin. */
class wt9(@JvmField val b: Long)

/** One side of a transition: its size change (c) and scale (d). */
class e64(@JvmField val c: x11?, @JvmField val d: wt9?)

class r64(@JvmField val a: e64)

class xa4(@JvmField val a: e64)

/** An animation spec. */
class dq

/** Layer values: b says whether f (alpha), g (scale), h (origin) and i (slide) seed the animations. */
class s6a(
    @JvmField val f: Float,
    @JvmField val g: Float,
    @JvmField val h: Long,
    @JvmField val i: Long,
    private val seeded: Boolean,
) {
    @JvmField val y = dq()
    @JvmField val z = dq()

    fun b() = seeded
}

/** The layer block's inputs: fade (a), layer values (b), scale (c), state (d), enter and exit data, origin (g). */
class h64(
    @JvmField val a: r6b?,
    @JvmField val b: s6a,
    @JvmField val c: r6b?,
    @JvmField val d: d7b,
    @JvmField val e: r64,
    @JvmField val f: xa4,
    @JvmField val g: r6b?,
)

class d7b(@JvmField val a: StateValue)

/** A modifier node, and the local values it provides. */
abstract class p86
interface aeh {
    companion object {
        /** A channel's element that was not delivered goes to its handler, if any. */
        @JvmStatic fun o(handler: Function1<Any?, *>?, element: Any?, context: kotlin.coroutines.CoroutineContext) {
            handler?.invoke(element)
        }
    }
}
class d86

class caa : aeh {
    @JvmField
    val j = MutableFlow(null)
}

interface b86 {
    fun F(): aeh

    fun Y(node: d86)
}

interface dd7 {
    fun c(scope: ow6, measurable: hw6, constraints: Long): mw6

    fun J0()
}

/** Packed constraints: the largest width in the high 32 bits, the largest height in the low. */
object uk1 {
    /** Constraints with the given largest sizes; bits of mask leave a bound open (1, 2: width; 4, 8: height). */
    @JvmStatic
    fun b(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, mask: Int): Long {
        val width = if (mask and 2 != 0) Int.MAX_VALUE else maxWidth
        val height = if (mask and 8 != 0) Int.MAX_VALUE else maxHeight
        return width.toLong() shl 32 or (height.toLong() and 0xFFFFFFFFL)
    }

    /** The size brought inside the constraints. */
    @JvmStatic
    fun d(constraints: Long, size: Long): Long {
        val width = minOf((size shr 32).toInt(), (constraints shr 32).toInt())
        val height = minOf(size.toInt(), constraints.toInt())
        return width.toLong() shl 32 or (height.toLong() and 0xFFFFFFFFL)
    }
}

/** A measured child: width b, height c; placed records where. */
class uh8(@JvmField val b: Int, @JvmField val c: Int) {
    @JvmField
    var placedAt: Long? = null
}

/** A child to measure: its own size, brought inside the constraints. */
class hw6(private val size: Long) {
    @JvmField
    var measured: uh8? = null

    fun U(constraints: Long): uh8 {
        val size = uk1.d(constraints, size)
        return uh8((size shr 32).toInt(), size.toInt()).also { measured = it }
    }
}

/** Alignment lines of a measure result. */
class g44 {
    companion object {
        @JvmField
        val b = g44()
    }
}

/** Places placeables at packed offsets. */
class PlacementScope {
    fun place(placeable: uh8, offset: Long) {
        placeable.placedAt = offset
    }
}

/** A layout's size and the block that places its children. */
class mw6(@JvmField val width: Int, @JvmField val height: Int, private val placement: (PlacementScope) -> Any?) {
    fun place() {
        placement(PlacementScope())
    }
}

/** A measure pass: H says whether it is the lookahead pass. */
class ow6(private val lookingAhead: Boolean) {
    fun H() = lookingAhead

    @Suppress("UNCHECKED_CAST")
    fun b0(width: Int, height: Int, lines: g44, placement: Any?) = mw6(width, height, placement as (PlacementScope) -> Any?)
}

/** Kinds 4 and 5: place the child at the origin. */
class q0(private val placeable: uh8, private val kind: Byte) : (PlacementScope) -> Any? {
    override fun invoke(scope: PlacementScope): Any? {
        scope.place(placeable, 0L)
        return Unit
    }
}

/** A spec chooser by kind; kind 8 for the origin, 9 for the offset. */
class ck2(private val kind: Byte)

/** The specs and targets of the fade (kinds 0, 1) and scale (kinds 2, 3): fully shown when visible, 0 otherwise. */
class i64(private val enter: r64, private val exit: xa4, private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = if (state == EnterExitState.Visible) 1f else 0f
}

/** The origin's target: the given one, else the center. */
class `in`(private val target: c6b?, private val enter: r64, private val exit: xa4, private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = target ?: c6b(0L)
}

/** The spec of the size (kind 0) or slide (kind 1) animation of a node. */
class l64(private val node: EnterExitTransitionNode, private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(segment: Any?): Any? = dq()
}

/**
 * Targets by state, from the base size: kind 0 the size (the size change's size before entering
 * and after exiting, the full size when visible), kinds 1 and 2 the offset and slide (none).
 */
class m64(private val node: EnterExitTransitionNode, private val baseSize: Long, private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? {
        if (kind.toInt() != 0) return ap5(0L)
        val change = when (state) {
            EnterExitState.PreEnter -> node.enterData.a.c
            EnterExitState.PostExit -> node.exitData.a.c
            else -> null
        }
        return ip5(change?.b?.invoke(baseSize) ?: baseSize)
    }
}

/** The layer block: alpha, scale and origin from their animations, else the layer values. */
class yn(private val spec: s6a, private val fade: q6b?, private val scale: q6b?, private val origin: q6b?, private val kind: Byte) {
    fun alpha() = fade?.getValue() as Float? ?: spec.f
}

/** Places the child inside the animated box at the offset plus the slide. */
class n64(
    private val node: EnterExitTransitionNode,
    private val slide: q6b?,
    private val measuredSize: Long,
    private val baseSize: Long,
    private val resultSize: Long,
    private val placeable: uh8,
    private val offset: Long,
    private val layer: yn,
) : (PlacementScope) -> Any? {
    override fun invoke(scope: PlacementScope): Any? {
        scope.place(placeable, offset + ((slide?.getValue() as ap5?)?.a ?: 0L))
        return Unit
    }
}
