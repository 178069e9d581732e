/*
 * Serializer for DaysValue with a single int element at index 0. Both directions share the
 * singleton INSTANCE and a descriptor that is created lazily on first use.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class DaysSerializer implements KSerializer<Object> {
    public static final Lazy descriptorLazy;
    public static final DaysSerializer INSTANCE;

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = this.getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        int seen = 0;
        int days = 0;
        int index;
        while (true) {
            // An index of -1 ends decoding. The value is returned only if index 0 was seen;
            // otherwise an error naming days is thrown.
            if ((index = compositeDecoder.decodeElementIndex(INSTANCE.getDescriptor())) == -1) {
                compositeDecoder.endStructure(serialDescriptor);
                if (seen != 0) {
                    return new DaysValue(days);
                }
                throw new MissingFieldException("days", this.getDescriptor().getSerialName());
            }
            // Any index other than 0 or -1 leaves the loop and is an unknown field; a
            // repeated index 0 just overwrites days.
            if (index != 0) break;
            days = compositeDecoder.decodeIntElement(INSTANCE.getDescriptor(), 0);
            seen |= 1;
        }
        throw new UnknownFieldException(index);
    }

    @Override
    public final void serialize(Encoder encoder, Object object) {
        DaysValue value = (DaysValue) object;
        SerialDescriptor serialDescriptor = this.getDescriptor();
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        // Writes days as element 0 and then finishes the structure.
        compositeEncoder.encodeIntElement(INSTANCE.getDescriptor(), 0, value.days);
        compositeEncoder.endStructure(serialDescriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return (SerialDescriptor) descriptorLazy.getValue();
    }

    static {
        INSTANCE = new DaysSerializer();
        DescriptorInitializer descriptorInitializer = new DescriptorInitializer((byte) 8);
        descriptorLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, descriptorInitializer);
    }
}
