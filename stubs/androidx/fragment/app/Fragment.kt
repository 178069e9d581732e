/*
 * Stand-in for androidx.fragment's Fragment (the AAR is not served), with only the five static
 * steps a deferred fragment action calls, each handed the fragment and a bundle: d sets the
 * arguments, c restores saved state, r saves state into the bundle, i marks the fragment added,
 * b marks it removed.
 */
package androidx.fragment.app

import android.os.Bundle

open class Fragment {
    @JvmField var arguments: Bundle? = null
    @JvmField var savedState: Bundle? = null
    @JvmField var added = false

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
