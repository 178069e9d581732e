/*
 * Stand-in for androidx.fragment's Fragment (the AAR is not served), with only the five static
 * steps a deferred fragment action calls, each handed the fragment and a bundle: d sets the
 * arguments, c restores saved state, r saves state into the bundle, i marks the fragment added,
 * b marks it removed; and the transaction states, transition info and animation operations that
 * deferred tasks reach.
 */
package androidx.fragment.app

import android.os.Bundle

open class Fragment {
    @JvmField var arguments: Bundle? = null
    @JvmField var savedState: Bundle? = null
    @JvmField var added = false
    @JvmField var enterTransitionCallback: Any? = null

    fun getEnterTransitionCallback() = enterTransitionCallback

    companion object {
        @JvmStatic
        fun d(fragment: Fragment, bundle: Bundle?) {
            fragment.arguments = bundle
        }

        @JvmStatic
        fun c(fragment: Fragment, bundle: Bundle?) {
            fragment.savedState = bundle
        }

        @JvmStatic
        fun r(fragment: Fragment, bundle: Bundle?) {
            fragment.savedState?.let { bundle?.putAll(it) }
        }

        @JvmStatic
        fun i(fragment: Fragment, bundle: Bundle?) {
            fragment.added = true
        }

        @JvmStatic
        fun b(fragment: Fragment, bundle: Bundle?) {
            fragment.added = false
        }
    }
}

/** A fragment's state in a transaction: its fragment (c). */
class b0(@JvmField val c: Fragment)

/** Transition info between two fragments: o says whether the second one's callback applies. */
class g(@JvmField val o: Boolean)

/** A running animation's operation, whose controller (c.a) completes it. */
class c(@JvmField val c: OperationHolder)

class OperationHolder(@JvmField val a: AnimationController)

class AnimationController {
    @JvmField
    val completed = ArrayList<c>()

    fun c(operation: c) {
        completed += operation
    }
}
