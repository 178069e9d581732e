/*
 * Stand-in for the Timber logging library (an AAR not served): its Forest, a tree that logs to
 * Android's log; tag sets the tag of the next message, i logs a message and e an error under it.
 */
package timber.log

import android.util.Log

class Timber private constructor() {
    open class Tree {
        private val explicitTag = ThreadLocal<String>()

        fun tag(tag: String) = apply { explicitTag.set(tag) }

        fun i(message: String, vararg args: Any?) = Log.i(takeTag(), String.format(message, *args)).let { }

        fun e(error: Throwable) = Log.e(takeTag(), error.message, error).let { }

        private fun takeTag() = (explicitTag.get() ?: "Timber").also { explicitTag.remove() }
    }

    companion object Forest : Tree()
}
