/*
 * The serialization types DaysSerializer names: DescriptorInitializer builds the serial
 * descriptors by kind, and DaysValue is the value with one int element, days.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

data class DaysValue(@JvmField val days: Int)

/** Builds a serial descriptor by kind; kind 8 is DaysValue's. */
class DescriptorInitializer(private val kind: Byte) : () -> SerialDescriptor {
    override fun invoke(): SerialDescriptor = when (kind.toInt()) {
        8 -> buildClassSerialDescriptor("unnamed.DaysValue") { element<Int>("days") }
        else -> throw IllegalArgumentException("Unknown descriptor kind $kind")
    }
}
