/*
 * Stand-in for the Compose runtime and activity host (not served as JARs): setContent gives the
 * content a vertical LinearLayout as its composer, mutable state is a MutableStateFlow, and a
 * composable lambda calls its block.
 */
package unnamed

import android.app.Activity
import android.widget.LinearLayout
import kotlinx.coroutines.flow.MutableStateFlow

object ComposeSetup {
    @JvmStatic
    fun setContent(activity: Activity, content: Function2<Any?, Any?, Any?>) {
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        activity.setContentView(root)
        content.invoke(root, 0)
    }
}

class MutableFlow(initial: Any?) {
    private val state = MutableStateFlow(initial)

    var value: Any?
        get() = state.value
        set(value) { state.value = value }
}

object ComposeFlowFactory {
    @JvmStatic
    fun create(initial: Any?) = MutableFlow(initial)
}

/** A composable lambda over its block, of two arguments (composer, changed) or three (scope first). */
@Suppress("UNCHECKED_CAST")
class ComposableLambda(private val key: Int, private val tracked: Boolean, private val block: Any) :
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?) = (block as Function2<Any?, Any?, Any?>).invoke(composer, changed)

    override fun invoke(scope: Any?, composer: Any?, changed: Any?) = (block as Function3<Any?, Any?, Any?, Any?>).invoke(scope, composer, changed)
}

/** The time picker's state: the hour and minute chosen, null until one is. */
class TimePickerState(var hour: Int?, var minute: Int?)
