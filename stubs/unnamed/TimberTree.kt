/* Stand-in for Timber's tree: k sets the tag of the next message, c logs an error under it. */
package unnamed

import android.util.Log

class l0b {
    private val tag = ThreadLocal<String>()

    fun k(tag: String) = apply { this.tag.set(tag) }

    fun c(error: Throwable) {
        Log.e(tag.get() ?: "Timber", error.message, error)
        tag.remove()
    }
}
