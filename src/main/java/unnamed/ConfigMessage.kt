/*
 * The config message that ConfigBuilder fills. A ConfigSource knows which fields are set (by
 * field number, 1 to 27 in the builder's order); MessageInternal holds the values and the item
 * list. BaseBuilder copies the message it was given on the first change, so the given message
 * stays as it was. GeneratedMessageBase is the base of messages that answer by method number.
 */
package unnamed

import android.os.Build
import java.util.concurrent.ConcurrentHashMap

open class ConfigSource {
    @JvmField
    protected var present = 0L

    fun isFlagSet(flag: Byte): Boolean = present and (1L shl flag.toInt()) != 0L

    open fun copy(): ConfigSource = ConfigSource().also { it.present = present }
}

class Item(@JvmField val values: Map<String, Any?>)

class ItemBuilder(private val values: Map<String, Any?>) {
    fun build(): Any = Item(values)
}

class Payload(@JvmField val values: Map<String, Any?>)

class PayloadBuilder(private val values: Map<String, Any?>) {
    fun build(): Any = Payload(values)
}

class MessageInternal : ConfigSource() {
    private val values = HashMap<Int, Any?>()
    private val items = ArrayList<Item>()

    private fun set(field: Int, value: Any?) {
        values[field] = value
        present = present or (1L shl field)
    }

    private fun clear(field: Int) {
        values.remove(field)
        present = present and (1L shl field).inv()
    }

    override fun copy() = MessageInternal().also {
        it.present = present
        it.values.putAll(values)
        it.items.addAll(items)
    }

    fun setEnabled(value: Boolean) = set(1, value)
    fun setName(value: String) = set(2, value)
    fun setTimestamp(value: Long) = set(3, value)
    fun setCount(value: Int) = set(4, value)
    fun setLabel(value: String) = set(5, value)
    fun setSource(value: String) = set(6, value)
    fun setTarget(value: String) = set(7, value)
    fun setToken(value: String) = set(8, value)
    fun setLevel(value: Int) = set(9, value)
    fun setTag(value: String) = set(10, value)
    fun setDuration(value: Long) = set(11, value)
    fun setHost(value: String) = set(12, value)
    fun setPath(value: String) = set(13, value)
    fun setOffset(value: Long) = set(14, value)
    fun setPayload(value: Payload) = set(15, value)
    fun setExpiry(value: Long) = set(16, value)
    fun setStartTime(value: Long) = set(17, value)
    fun setModel() = set(19, Build.MODEL)
    fun setRegion(value: String) = set(20, value)
    fun setQuality(value: Int) = set(21, value)
    fun setLocale(value: String) = set(22, value)
    fun setVersion(value: String) = set(23, value)
    fun setBrand(value: String) = set(24, value)
    fun setSize(value: Long) = set(25, value)
    fun setKey(value: String) = set(26, value)

    fun clearName() = clear(2)
    fun clearLabel() = clear(5)
    fun clearExpiry() = clear(16)
    fun clearStartTime() = clear(17)
    fun clearEndTime() = clear(18)

    fun getLocale(): String = values[22] as String? ?: ""

    fun getItemList(): List<Item> = items
    fun getItemCount() = items.size
    fun getItem(index: Int) = items[index]

    fun setItem(index: Int, item: Item) {
        items[index] = item
        present = present or (1L shl 27)
    }

    fun addItem(item: Item) = addAllItems(listOf(item))

    fun addAllItems(list: List<*>) {
        list.forEach { items.add(it as Item) }
        present = present or (1L shl 27)
    }

    fun removeItem(index: Int) {
        items.removeAt(index)
        if (items.isEmpty()) clearItems()
    }

    fun clearItems() {
        items.clear()
        present = present and (1L shl 27).inv()
    }
}

abstract class BaseBuilder(source: ConfigSource) {
    @JvmField
    protected var instance: Any = source
    private var copied = false

    /** Copies the given message before the first change. */
    protected fun ensureMutable() {
        if (!copied) {
            instance = (instance as ConfigSource).copy()
            copied = true
        }
    }
}

abstract class GeneratedMessageBase {
    /** Answers method number 3 (message info), 4 (new message), 5 (builder) or 6 (default). */
    abstract fun dispatchMethod(method: Int, other: GeneratedMessageBase?): Any?

    companion object {
        private val defaults = ConcurrentHashMap<Class<*>, GeneratedMessageBase>()

        @JvmStatic
        fun registerDefaultInstance(type: Class<*>, instance: GeneratedMessageBase) {
            defaults[type] = instance
        }
    }
}

/** A message's schema: its default instance, field info text and field objects. */
class ProtoInfoMessage(@JvmField val defaultInstance: GeneratedMessageBase, @JvmField val info: String, @JvmField val objects: Array<Any>)

/** A builder that starts from the default instance. */
class ProtoDefaultValue(@JvmField val defaultInstance: GeneratedMessageBase)
