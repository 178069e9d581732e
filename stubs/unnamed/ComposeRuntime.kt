/*
 * Stand-in for the Compose runtime's composer (the Android runtime is not served as a JAR, and the
 * desktop one names its members otherwise), with the members the first commit's composables call.
 * Each group is known by the keys of the groups around it and keeps the slots read in it, in
 * order: a value remembered in a group comes back when the group runs again. Composition locals
 * are provided around content, and disposable effects run once and are disposed with the
 * composition. Nodes a pass emits make a tree of UiNodes (see ComposeUi.kt) that compose() builds
 * anew on each pass from the root; nothing is drawn. No group is skipped: each pass runs the whole
 * content again.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

class EmptyMarker

object ComposerConstants {
    @JvmField
    val EMPTY = EmptyMarker()
}

object ScatterMapConstants {
    @JvmField
    val EMPTY_GROUP = longArrayOf(-0x7f7f7f7f7f7f7f01L)
}

/** A hash map under the name the holder gives its registries. */
class SparseMap : HashMap<Any?, Any?>()

class SlotReader {
    @JvmField
    var parent = -1
}

/** What recomposes a restart group: the block that runs it again. */
class RecomposeScope {
    @JvmField
    var updateBlock: Function2<Any?, Any?, Any?>? = null
}

fun interface ComposableContent : Function2<Any?, Any?, Any?>

fun interface DisposableEffectResult {
    fun dispose()
}

class CompositionLocalKey(private val default: Any?) {
    fun provides(value: Any?) = ProvidedValue(this, value)

    fun current(composer: Composer): Any? = composer.local(this, default)
}

class ProvidedValue(@JvmField val key: CompositionLocalKey, @JvmField val value: Any?)

class Composer {
    @JvmField var inserting = true
    @JvmField var reusing = false
    @JvmField var reusingGroup = -1
    @JvmField val reader = SlotReader()
    @JvmField var compoundKeyHash = 0L

    private val slots = hashMapOf<List<Any?>, MutableList<Any?>>(emptyList<Any?>() to ArrayList())
    private val scopes = HashMap<List<Any?>, RecomposeScope>()
    private val path = ArrayList<Any?>()
    private val cursors = arrayListOf(0)
    private val locals = ArrayList<Map<CompositionLocalKey, Any?>>()
    private val disposables = ArrayList<DisposableEffectResult>()
    private val insertingAround = ArrayList<Boolean>()

    private fun start(key: Any?) {
        insertingAround += inserting
        path += key
        cursors += 0
        inserting = !slots.containsKey(path)
        slots.getOrPut(ArrayList(path)) { ArrayList() }
        compoundKeyHash = path.hashCode().toLong()
    }

    private fun endGroup(): List<Any?> {
        val ended = ArrayList(path)
        path.removeAt(path.lastIndex)
        cursors.removeAt(cursors.lastIndex)
        inserting = insertingAround.removeAt(insertingAround.lastIndex)
        compoundKeyHash = path.hashCode().toLong()
        return ended
    }

    fun startRestartGroup(key: Int) = start(key)

    fun startReusableGroup(key: Any?) = start(key)

    fun startReplaceableGroup(key: Int) = start(key)

    fun end(reusable: Boolean) {
        endGroup()
    }

    fun endRestartGroup(): RecomposeScope? = scopes.getOrPut(endGroup()) { RecomposeScope() }

    fun skipToGroupEnd() {}

    fun shouldExecute(parametersChanged: Int, execute: Boolean) = true

    fun startDefaults() = start(-127)

    fun endDefaults() {
        endGroup()
    }

    fun getDefaultsInvalid() = false

    fun consume(key: CompositionLocalKey) = key.current(this)

    fun getCurrentCompositionLocalMap() = ComposeNode(locals.toList())

    @JvmField
    val root = UiNode("root")
    private val nodes = arrayListOf(root)

    val currentNode: UiNode get() = nodes.last()

    fun emit(node: UiNode) {
        currentNode.children += node
    }

    /** Emits node and runs content with it as the parent of what content emits. */
    fun inside(node: UiNode, content: () -> Unit) {
        emit(node)
        nodes += node
        try {
            content()
        } finally {
            nodes.removeAt(nodes.lastIndex)
        }
    }

    fun startNode() = start("node")

    fun createNode(factory: Any?) {
        val node = UiNode("layout")
        emit(node)
        nodes += node
    }

    fun useNode() = createNode(null)

    fun endNode(isNode: Boolean) {
        if (isNode) nodes.removeAt(nodes.lastIndex)
        endGroup()
    }

    /** Runs content as a new pass from the root: the tree is emitted again, remembered values stay. */
    fun compose(content: () -> Unit) {
        root.children.clear()
        cursors[0] = 0
        content()
    }

    fun rememberedValue(): Any? {
        val group = slots[path] ?: return ComposerConstants.EMPTY
        val index = cursors[cursors.lastIndex]
        cursors[cursors.lastIndex] = index + 1
        return if (index < group.size) group[index] else ComposerConstants.EMPTY
    }

    fun updateRememberedValue(value: Any?) {
        val group = slots.getValue(path)
        val index = cursors[cursors.lastIndex] - 1
        while (group.size <= index) group += ComposerConstants.EMPTY
        group[index] = value
    }

    /** Whether value differs from the one this slot held; the slot keeps the new one. */
    fun changed(value: Any?): Boolean {
        val previous = rememberedValue()
        if (previous == value) return false
        updateRememberedValue(value)
        return true
    }

    fun local(key: CompositionLocalKey, default: Any?): Any? {
        for (provided in locals.asReversed()) if (provided.containsKey(key)) return provided[key]
        return default
    }

    fun provide(values: Array<ProvidedValue>, content: () -> Unit) {
        locals += values.associate { it.key to it.value }
        try {
            content()
        } finally {
            locals.removeAt(locals.lastIndex)
        }
    }

    fun onDispose(result: DisposableEffectResult) {
        disposables += result
    }

    /** Runs the restart group at path again, as recomposition does. */
    fun recompose(vararg keys: Any?) {
        scopes[keys.toList()]?.updateBlock?.invoke(this, 0)
    }

    /** Ends the composition: every effect is disposed, last first. */
    fun dispose() {
        disposables.asReversed().forEach { it.dispose() }
        disposables.clear()
    }
}

object ChangedFlags {
    /** The change flags a restarted group passes on: this composer never skips, so they stay. */
    @JvmStatic
    fun update(flags: Int) = flags
}

object CompositionLocals {
    @JvmField
    val DENSITY = CompositionLocalKey(Density(1f))

    @JvmStatic
    fun provide(values: Array<ProvidedValue>, content: ComposableContent, composer: Composer, changed: Int) =
        composer.provide(values) { content.invoke(composer, changed) }
}

object Effects {
    /** Collects flow into state for the composition: its current value on each pass. */
    @JvmStatic
    fun startCollecting(flow: StateFlow<*>, context: Any?, composer: Composer, changed: Int) = StateCollectors.collectAsState(flow, composer)

    /** Runs block once for key, and again when key changes; called at once, not on a coroutine. */
    @JvmStatic
    fun sideEffect(composer: Composer, key: Any?, block: Function2<Any?, Any?, Any?>) {
        if (composer.changed(key)) block.invoke(null, null)
    }

    private class Registered(val key: Any?, val result: DisposableEffectResult)

    /** Runs effect once for key; it runs again, after disposing, when key changes. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun disposableEffect(key: Any?, effect: Function1<*, *>, composer: Composer) {
        val previous = composer.rememberedValue()
        if (previous is Registered && previous.key == key) return
        (previous as? Registered)?.result?.dispose()
        val result = (effect as Function1<Any?, Any?>).invoke(null) as DisposableEffectResult
        composer.updateRememberedValue(Registered(key, result))
        composer.onDispose(result)
    }
}
