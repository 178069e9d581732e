/*
 * Stand-in for the lifecycle library's process initializer (the AAR is not served): a plain
 * start-up component with no dependencies.
 */
package androidx.lifecycle

import android.content.Context
import unnamed.yl5

class ProcessLifecycleInitializer : yl5 {
    override fun a(): List<Class<out yl5>> = emptyList()

    override fun create(context: Context) {}
}
