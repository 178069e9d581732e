/* Stand-in for Timber's tree: k (tag) sets the tag of the next message; log logs a message and c an error under it. */
package unnamed

import android.util.Log

class l0b {
    private val tag = ThreadLocal<String>()

    fun k(tag: String) = apply { this.tag.set(tag) }

    fun tag(tag: String) = k(tag)

    fun log(format: String, vararg args: Any?) {
        Log.i(tag.get() ?: "Timber", String.format(format, *args))
        tag.remove()
    }

    fun c(error: Throwable) {
        Log.e(tag.get() ?: "Timber", error.message, error)
        tag.remove()
    }
}
