/*
 * App start-up components: an initializer (yl5) names the initializers it depends on and is
 * created once; lkf, one per application, creates a component after its dependencies and
 * keeps each created component so that it is never created twice.
 */
package unnamed

import android.content.Context

interface yl5 {
    /** The initializers that must be created before this one. */
    fun a(): List<Class<out yl5>>

    fun create(context: Context)
}

class lkf private constructor(private val context: Context) {
    /** Every component created so far, by class. */
    @JvmField
    val initialized = HashMap<Class<out yl5>, yl5>()

    /** Creates the component after its dependencies, unless it has already been created. */
    fun j(component: Class<out yl5>) {
        synchronized(initialized) {
            if (component in initialized) return
            val initializer = component.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            initializer.a().forEach { j(it) }
            initializer.create(context)
            initialized[component] = initializer
        }
    }

    companion object {
        private var instance: lkf? = null

        @JvmStatic
        @Synchronized
        fun p(context: Context): lkf {
            val application = context.applicationContext
            return instance?.takeIf { it.context === application } ?: lkf(application).also { instance = it }
        }
    }
}
