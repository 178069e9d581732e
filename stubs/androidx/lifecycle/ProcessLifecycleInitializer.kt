/*
 * Stand-in for the lifecycle library's process initializer (the AAR is not served): a plain
 * start-up component with no dependencies.
 */
package androidx.lifecycle

import android.content.Context
import androidx.startup.Initializer

class ProcessLifecycleInitializer : Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) {}
}
