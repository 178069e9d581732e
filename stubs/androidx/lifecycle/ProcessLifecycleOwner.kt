/*
 * Stand-in for the lifecycle library's process owner (the lifecycle-process AAR is not served):
 * one owner for the process, whose lifecycle keeps its observers and stays created.
 */
package androidx.lifecycle

class ProcessLifecycleOwner private constructor() : LifecycleOwner {
    private val registry = object : Lifecycle() {
        val observers = mutableListOf<LifecycleObserver>()

        override fun addObserver(observer: LifecycleObserver) {
            observers += observer
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers -= observer
        }

        override val currentState = State.CREATED
    }

    override val lifecycle: Lifecycle
        get() = registry

    companion object {
        @JvmField
        val j = ProcessLifecycleOwner()
    }
}
