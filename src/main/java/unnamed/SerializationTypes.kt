/*
 * The serialization types DaysSerializer names, over kotlinx.serialization: Serializer2 is a
 * KSerializer written against f2a (a serial descriptor), t12/ef1 (decoder and composite decoder)
 * and w44/ff1 (encoder and composite encoder). DescriptorInitializer builds the descriptors by
 * kind, and DaysValue is the value with one int element, days.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(SealedSerializationApi::class)
class f2a(private val descriptor: SerialDescriptor) : SerialDescriptor by descriptor {
    fun i(): String = serialName
}

class t12(private val decoder: Decoder) {
    fun b(descriptor: f2a) = ef1(decoder.beginStructure(descriptor))
}

class ef1(private val decoder: CompositeDecoder) {
    /** The next element's index, or -1 at the end. */
    fun y(descriptor: f2a): Int = decoder.decodeElementIndex(descriptor)

    fun l(descriptor: f2a, index: Int): Int = decoder.decodeIntElement(descriptor, index)

    fun a(descriptor: f2a) = decoder.endStructure(descriptor)
}

class w44(private val encoder: Encoder) {
    fun b(descriptor: f2a): ff1 = CompositeEncoderImpl(encoder.beginStructure(descriptor))
}

open class ff1(@JvmField protected val encoder: CompositeEncoder)

class CompositeEncoderImpl(encoder: CompositeEncoder) : ff1(encoder) {
    fun writeIntElement(index: Int, value: Int, descriptor: f2a) = encoder.encodeIntElement(descriptor, index, value)

    fun finish(descriptor: f2a) = encoder.endStructure(descriptor)
}

interface Serializer2 : KSerializer<Any?> {
    override val descriptor: f2a

    fun deserialize(decoder: t12): Any?

    fun serialize(encoder: w44, value: Any?)

    override fun deserialize(decoder: Decoder): Any? = deserialize(t12(decoder))

    override fun serialize(encoder: Encoder, value: Any?) = serialize(w44(encoder), value)
}

/** A required field that the input lacks. */
class bc7(field: String, serialName: String) :
    SerializationException("Field '$field' is required for type with serial name '$serialName', but it was missing")

object SerializationErrors {
    @JvmStatic
    fun throwUnknownIndex(index: Int): Nothing = throw SerializationException("An unknown field for index $index")
}

data class DaysValue(@JvmField val days: Int)

/** Builds a serial descriptor by kind; kind 8 is DaysValue's. */
class DescriptorInitializer(private val kind: Byte) : () -> f2a {
    override fun invoke(): f2a = when (kind.toInt()) {
        8 -> f2a(buildClassSerialDescriptor("unnamed.DaysValue") { element<Int>("days") })
        else -> throw IllegalArgumentException("Unknown descriptor kind $kind")
    }
}

object LazyMode {
    @JvmField
    val PUBLICATION = LazyThreadSafetyMode.PUBLICATION
}

object TextLayout {
    @JvmStatic
    fun <T> lazyOf(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = lazy(mode, initializer)
}
