/*
 * Stand-in for the start-up library (an AAR not served): an Initializer names the initializers it
 * depends on and is created once; the AppInitializer, one per application, creates a component
 * after its dependencies and keeps each created component so that it is never created twice.
 */
package androidx.startup

import android.content.Context

interface Initializer<T> {
    /** The initializers that must be created before this one. */
    fun dependencies(): List<Class<out Initializer<*>>>

    fun create(context: Context): T
}

class AppInitializer private constructor(private val context: Context) {
    /** Every component created so far, by class. */
    @JvmField
    val initialized = HashMap<Class<out Initializer<*>>, Initializer<*>>()

    /** Creates the component after its dependencies, unless it has already been created. */
    fun initializeComponent(component: Class<out Initializer<*>>) {
        synchronized(initialized) {
            if (component in initialized) return
            val initializer = component.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            initializer.dependencies().forEach { initializeComponent(it) }
            initializer.create(context)
            initialized[component] = initializer
        }
    }

    companion object {
        private var instance: AppInitializer? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppInitializer {
            val application = context.applicationContext
            return instance?.takeIf { it.context === application } ?: AppInitializer(application).also { instance = it }
        }
    }
}
