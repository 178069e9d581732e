/*
 * Stand-in for the integer mixer that DelegatingAdapter.pushFrame takes its depth limit from. The
 * limit is hidden in a constant table, and it is not decoded here: mix throws, so pushFrame throws.
 */
package unnamed

object IntMixer {
    @JvmStatic
    fun mix(first: Int, second: Int, third: Int, fourth: Int): Int =
        throw UnsupportedOperationException("pushFrame's depth limit is hidden in a constant table and is not decoded")
}
