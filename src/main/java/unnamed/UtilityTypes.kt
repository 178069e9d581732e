/*
 * Small types that the utility files name: the range, key, matcher, preset, wrapper and view
 * contracts, and the equality, hashing and text helpers of SystemIdInfo.
 */
package unnamed

import android.content.Context
import android.view.View

/** A closed range of comparable values (FloatRange). */
interface q71

/** Decides which values a CacheKey treats as the same. */
interface KeyHasher {
    fun equivalent(first: Any?, second: Any?): Boolean

    fun hash(value: Any?): Int
}

/** How a CacheKey's value is held. */
interface KeyMode

/** A candidate that a Matchable tests. */
interface zaa

class ValuePreset private constructor() {
    companion object {
        @JvmField
        val STANDARD = ValuePreset()
    }
}

/** A described value (DescribedWrapper), its value, scope and factory. */
interface gf2

interface s99

interface up8

interface ff2

/** Describes one constant of an enum: its name, ordinal and enum class. */
open class EnumDescriptor(@JvmField val name: String, @JvmField val ordinal: Int, @JvmField val type: Class<*>)

/** A view whose size follows another view's layout (AspectRatioLayoutListener). */
open class ResizableView(context: Context) : View(context)

object Checks {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun failState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun checkRadix(radix: Int) {
        if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) throw IllegalArgumentException("radix $radix")
    }
}

object Hashing {
    /** Adds value to the running hash and multiplies by factor for the next field. */
    @JvmStatic
    fun mix(value: Int, hash: Int, factor: Int): Int = (hash + value) * factor
}

object Texts {
    /** "first" + text + "second" + value + "third", open for the next field. */
    @JvmStatic
    fun builder(value: Int, first: String, text: String, second: String, third: String): StringBuilder =
        StringBuilder(first).append(text).append(second).append(value).append(third)

    @JvmStatic
    fun concat(vararg parts: String): String = parts.joinToString("")
}

/** A map that is mutable until frozen: b says whether it may still change. */
class frg : LinkedHashMap<Any?, Any?>() {
    @JvmField
    var b = true

    /** A mutable copy. */
    fun i(): frg = frg().also { it.putAll(this) }

    /** Refuses changes to a frozen map. */
    fun k() {
        if (!b) throw UnsupportedOperationException()
    }
}

/** Double bit helpers. */
object q6g {
    @JvmStatic
    fun c(value: Double): Boolean = value.isFinite()

    /** The significand, with the implicit leading bit for normal values. */
    @JvmStatic
    fun a(value: Double): Long {
        val bits = java.lang.Double.doubleToRawLongBits(value) and 0xFFFFFFFFFFFFFL
        return if (Math.getExponent(value) == -1023) bits shl 1 else bits or 0x10000000000000L
    }
}

object w1g {
    @JvmStatic
    fun b(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }

    @JvmStatic
    fun d(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }
}

object v6g {
    /** Rounding was asked not to be needed. */
    @JvmStatic
    fun c(condition: Boolean) {
        if (!condition) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
    }
}

object s1d {
    @JvmStatic
    fun j(): Nothing = throw AssertionError()
}
