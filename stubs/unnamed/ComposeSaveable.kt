/*
 * Stand-in for Compose's saveable-state library (not served as a JAR for Android), with what the
 * first commit's SaveableStateHolder calls: a registry of value providers restored from saved
 * lists, the holder of one key's registry, the effect that keeps a key's registry while it is
 * composed and saves it when disposed, and the holder's saver.
 */
package unnamed

import android.os.Parcelable
import java.io.Serializable

interface StateHolder {
    fun provideState(key: Any?, content: ComposableContent, composer: Composer, changed: Int)

    fun removeState(key: Any?)
}

/** Values a saved state can hold: what a Bundle stores. */
open class ParentRegistry {
    open fun canBeSaved(value: Any?) = value == null || value is CharSequence || value is Number || value is Boolean ||
        value is Char || value is Parcelable || value is Serializable
}

/** Kind 3: whether a value can be saved, as the holder's parent registry says (any, without one). */
class StateHolderFunction(private val holder: SaveableStateHolder, private val kind: Byte) : (Any?) -> Boolean {
    override fun invoke(value: Any?) = holder.saveableHolder?.canBeSaved(value) ?: true
}

/** Values restored by key, consumed in order, and providers that give the values to save. */
class SaveableRegistry(restored: Map<*, *>?, private val canBeSaved: (Any?) -> Boolean) {
    private val restored = LinkedHashMap<String, MutableList<Any?>>().apply {
        restored?.forEach { (key, values) -> put(key as String, (values as List<*>).toMutableList()) }
    }
    private val providers = LinkedHashMap<String, MutableList<() -> Any?>>()

    fun canBeSaved(value: Any?) = canBeSaved.invoke(value)

    fun consumeRestored(key: String): Any? {
        val values = restored[key] ?: return null
        val value = values.removeAt(0)
        if (values.isEmpty()) restored.remove(key)
        return value
    }

    /** Gives the function that unregisters the provider. */
    fun registerProvider(key: String, provider: () -> Any?): () -> Unit {
        providers.getOrPut(key) { ArrayList() } += provider
        return { providers[key]?.remove(provider) }
    }

    fun performSave(): Map<String, List<Any?>> {
        val saved = LinkedHashMap<String, List<Any?>>(restored)
        providers.forEach { (key, list) ->
            val values = list.map { it() }
            values.forEach { require(canBeSaved(it)) { "$it cannot be saved" } }
            if (values.isNotEmpty()) saved[key] = values
        }
        return saved
    }
}

/** One key's registry, as the holder keeps it while the key is composed. */
class HolderRegistry(@JvmField val registry: SaveableRegistry) {
    fun saveTo(values: MutableMap<Any?, Any?>, key: Any?) {
        val saved = registry.performSave()
        if (saved.isEmpty()) values.remove(key) else values[key] = saved
    }
}

/** Kind 0: keeps the key's registry in the holder while composed; disposed, it saves it unless the key was removed. */
class StateDisposableEffect(private val holder: SaveableStateHolder, private val key: Any?, private val registry: HolderRegistry, private val kind: Byte) :
    (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?): Any? {
        require(!holder.registry.containsKey(key)) { "Key $key was used multiple times" }
        val values = holder.values as MutableMap<Any?, Any?>
        values.remove(key)
        holder.registry[key] = registry
        return DisposableEffectResult { if (holder.registry.remove(key) === registry) registry.saveTo(values, key) }
    }
}

/** Runs provideState again with the same arguments, as a restart group's block. */
class ComposableRestartLambda(private val holder: SaveableStateHolder, private val key: Any?, private val content: ComposableContent, private val changed: Int, private val kind: Byte) :
    (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, force: Any?): Any? {
        holder.provideState(key, content, composer as Composer, changed or 1)
        return Unit
    }
}

/** Kind 17: a holder's saved values, with those of the keys still composed; null when there are none. */
class SaveLambda(private val kind: Byte) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, holder: Any?): Any? {
        holder as SaveableStateHolder
        val saved = LinkedHashMap<Any?, Any?>(holder.values as Map<Any?, Any?>)
        holder.registry.forEach { (key, registry) -> (registry as HolderRegistry).saveTo(saved, key) }
        return saved.ifEmpty { null }
    }
}

/** Kind 20: a holder over saved values. */
class RestoreLambda(private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(saved: Any?): Any? = SaveableStateHolder(LinkedHashMap(saved as Map<*, *>))
}

class StateSaver(private val save: (Any?, Any?) -> Any?, private val restore: (Any?) -> Any?, private val kind: Byte) {
    fun save(value: Any?): Any? = save.invoke(null, value)

    fun restore(saved: Any?): Any? = restore.invoke(saved)
}

object SaveableRegistryLocals {
    @JvmField
    val LOCAL_REGISTRY = CompositionLocalKey(null)
}

object SaveableStateLocals {
    @JvmField
    val LOCAL_STATE = CompositionLocalKey(null)
}
