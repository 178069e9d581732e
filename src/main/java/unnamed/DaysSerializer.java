/*
 * Serializer for DaysValue with a single int element at index 0. Both directions share the
 * singleton INSTANCE and a descriptor that is created lazily on first use.
 */
package unnamed;

import kotlin.Lazy;

public final class DaysSerializer implements Serializer2 {
    public static final Lazy descriptorLazy;
    public static final DaysSerializer INSTANCE;

    @Override
    public final Object deserialize(t12 decoder) {
        f2a serialDescriptor = this.getDescriptor();
        ef1 compositeDecoder = decoder.b(serialDescriptor);
        int seen = 0;
        int days = 0;
        int index;
        while (true) {
            // An index of -1 ends decoding. The value is returned only if index 0 was seen;
            // otherwise an error naming days is thrown.
            if ((index = compositeDecoder.y(INSTANCE.getDescriptor())) == -1) {
                compositeDecoder.a(serialDescriptor);
                if (seen != 0) {
                    return new DaysValue(days);
                }
                throw new bc7("days", this.getDescriptor().i());
            }
            // Any index other than 0 or -1 leaves the loop and goes to throwUnknownIndex; a
            // repeated index 0 just overwrites days.
            if (index != 0) break;
            days = compositeDecoder.l(INSTANCE.getDescriptor(), 0);
            seen |= 1;
        }
        SerializationErrors.throwUnknownIndex(index);
        throw null;
    }

    @Override
    public final void serialize(w44 encoder, Object object) {
        DaysValue value = (DaysValue) object;
        f2a serialDescriptor = this.getDescriptor();
        ff1 compositeEncoder = encoder.b(serialDescriptor);
        CompositeEncoderImpl encoderImpl = (CompositeEncoderImpl) compositeEncoder;
        // Writes days as element 0 and then finishes the structure; the cast above makes an
        // encoder of any other class throw ClassCastException.
        encoderImpl.writeIntElement(0, value.days, INSTANCE.getDescriptor());
        encoderImpl.finish(serialDescriptor);
    }

    @Override
    public final f2a getDescriptor() {
        return (f2a) descriptorLazy.getValue();
    }

    static {
        INSTANCE = new DaysSerializer();
        DescriptorInitializer descriptorInitializer = new DescriptorInitializer((byte) 8);
        descriptorLazy = TextLayout.lazyOf(LazyMode.PUBLICATION, descriptorInitializer);
    }
}
