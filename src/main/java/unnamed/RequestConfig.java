/*
 * An immutable bundle of nullable values copied from a RequestConfigBuilder, with value-based
 * equality. The constructor copies the builder fields and reconciles pcmEnabled, pcmEncoding and
 * pcmType, so that setting the enabled flag or the encoding fills in the related values. toBuilder
 * hands the current values back to a builder for making modified copies. equals and hashCode
 * compare colorInfo by content and every other compared field with Objects.equals.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class RequestConfig {
    /**
     * Built from an empty builder whose extras is DefaultExtras.EMPTY, so every other field is
     * null and the constructor derives nothing.
     */
    public static final RequestConfig DEFAULT;
    public final CharSequence label;
    public final CharSequence accessibilityChannel;
    public final CharSequence selectionFlags;
    public final CharSequence containerMimeType;
    public final CharSequence sampleMimeType;
    public final byte[] colorInfo;
    public final Integer frameRate;
    public final Integer metadata;
    public final Integer tag;
    public final Integer pcmEncoding;
    public final Boolean pcmEnabled;
    public final Integer roleFlags;
    /**
     * Always holds the same value as roleFlags; equals, hashCode and toBuilder read this field.
     */
    public final Integer effectiveRoleFlags;
    public final Integer channelCount;
    public final Integer sampleRate;
    public final Integer width;
    public final Integer height;
    public final Integer stereoMode;
    public final CharSequence language;
    public final CharSequence title;
    public final CharSequence description;
    public final Integer bitrate;
    public final Integer peakBitrate;
    public final CharSequence id;
    public final CharSequence name;
    public final Integer pcmType;
    public final RequestExtras extras;

    static {
        RequestConfigBuilder requestConfigBuilder = new RequestConfigBuilder();
        int extrasFlags = RequestExtras.FLAGS;
        requestConfigBuilder.extras = DefaultExtras.EMPTY;
        DEFAULT = new RequestConfig(requestConfigBuilder);
        int templateId = PacketTemplates.BASE_ID;
    }

    public RequestConfig(RequestConfigBuilder builder) {
        Boolean enabled = builder.pcmEnabled;
        Integer encoding = builder.pcmEncoding;
        Integer type = builder.pcmType;
        // The switches below overwrite only some cases, so these starting values (mapped 1, result
        // 0) are the outcomes for the cases they leave unlisted.
        int mapped = 1;
        int result = 0;
        // pcmEncoding and pcmType are derived from each other when only one of them is set
        if (enabled != null) {
            // An explicit false forces pcmEncoding to -1 and keeps pcmType as given.
            if (!enabled) {
                encoding = -1;
            } else if (encoding == null || encoding.intValue() == -1) {
                if (type != null) {
                    // Types 1–19 and 31–35 give encoding 1, types 21–25 give 2–6, and any other
                    // type gives 0. Example: pcmType 22 gives pcmEncoding 3, and pcmType 20 gives
                    // 0.
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                            break;
                        case 21:
                            mapped = 2;
                            break;
                        case 22:
                            mapped = 3;
                            break;
                        case 23:
                            mapped = 4;
                            break;
                        case 24:
                            mapped = 5;
                            break;
                        case 25:
                            mapped = 6;
                            break;
                        default:
                            mapped = 0;
                            break;
                    }
                    result = mapped;
                }
                encoding = result;
            }
        } else if (encoding != null) {
            // With enabled unset, encoding -1 yields enabled false and any other encoding yields
            // true.
            if (encoding.intValue() == -1) {
                mapped = 0;
            }
            enabled = mapped != 0;
            // pcmType is derived only when enabled comes out true and no type was given.
            if (mapped != 0 && type == null) {
                // Encodings 2–6 map to types 21–25, encoding 1 leaves result at 0, and any other
                // encoding gives 20. Example: encoding 4 gives type 23, and encoding 0 gives
                // enabled true with type 20.
                switch (encoding) {
                    case 1:
                        break;
                    case 2:
                        result = 21;
                        break;
                    case 3:
                        result = 22;
                        break;
                    case 4:
                        result = 23;
                        break;
                    case 5:
                        result = 24;
                        break;
                    case 6:
                        result = 25;
                        break;
                    default:
                        result = 20;
                        break;
                }
                type = result;
            }
        }
        // When pcmEnabled and pcmEncoding are both null, all three pcm values are stored as given.
        this.label = builder.label;
        this.accessibilityChannel = builder.accessibilityChannel;
        this.selectionFlags = builder.selectionFlags;
        this.containerMimeType = builder.containerMimeType;
        this.sampleMimeType = builder.sampleMimeType;
        // The array is assigned as it is, without a copy in this constructor; equality still
        // compares its content.
        this.colorInfo = builder.colorInfo;
        this.frameRate = builder.frameRate;
        this.metadata = builder.metadata;
        this.tag = builder.tag;
        this.pcmEncoding = encoding;
        this.pcmEnabled = enabled;
        // Both fields come from builder.roleFlags.
        this.effectiveRoleFlags = this.roleFlags = builder.roleFlags;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
        this.width = builder.width;
        this.height = builder.height;
        this.stereoMode = builder.stereoMode;
        this.language = builder.language;
        this.title = builder.title;
        this.description = builder.description;
        this.bitrate = builder.bitrate;
        this.peakBitrate = builder.peakBitrate;
        this.id = builder.id;
        this.name = builder.name;
        this.pcmType = type;
        this.extras = builder.extras;
    }

    /**
     * The derived pcm values are copied back, and building from this builder gives the same three
     * values, because each derived combination passes through the constructor's rules unchanged.
     * roleFlags is taken from effectiveRoleFlags.
     */
    public final RequestConfigBuilder toBuilder() {
        RequestConfigBuilder builder = new RequestConfigBuilder();
        builder.label = label;
        builder.accessibilityChannel = accessibilityChannel;
        builder.selectionFlags = selectionFlags;
        builder.containerMimeType = containerMimeType;
        builder.sampleMimeType = sampleMimeType;
        builder.colorInfo = colorInfo;
        builder.frameRate = frameRate;
        builder.metadata = metadata;
        builder.tag = tag;
        builder.pcmEncoding = pcmEncoding;
        builder.pcmEnabled = pcmEnabled;
        builder.roleFlags = effectiveRoleFlags;
        builder.channelCount = channelCount;
        builder.sampleRate = sampleRate;
        builder.width = width;
        builder.height = height;
        builder.stereoMode = stereoMode;
        builder.language = language;
        builder.title = title;
        builder.description = description;
        builder.bitrate = bitrate;
        builder.peakBitrate = peakBitrate;
        builder.id = id;
        builder.name = name;
        builder.pcmType = pcmType;
        builder.extras = extras;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class; colorInfo is compared by content and roleFlags only
        // through effectiveRoleFlags.
        if (obj != null && RequestConfig.class == obj.getClass()) {
            RequestConfig other = (RequestConfig) obj;
            if (Objects.equals(label, other.label) && Objects.equals(accessibilityChannel, other.accessibilityChannel)
                    && Objects.equals(selectionFlags, other.selectionFlags)
                    && Objects.equals(containerMimeType, other.containerMimeType)
                    && Objects.equals(sampleMimeType, other.sampleMimeType) && Arrays.equals(colorInfo, other.colorInfo)
                    && Objects.equals(frameRate, other.frameRate) && Objects.equals(metadata, other.metadata)
                    && Objects.equals(tag, other.tag) && Objects.equals(pcmEncoding, other.pcmEncoding)
                    && Objects.equals(pcmEnabled, other.pcmEnabled)
                    && Objects.equals(effectiveRoleFlags, other.effectiveRoleFlags)
                    && Objects.equals(channelCount, other.channelCount) && Objects.equals(sampleRate, other.sampleRate)
                    && Objects.equals(width, other.width) && Objects.equals(height, other.height)
                    && Objects.equals(stereoMode, other.stereoMode) && Objects.equals(language, other.language)
                    && Objects.equals(title, other.title) && Objects.equals(description, other.description)
                    && Objects.equals(bitrate, other.bitrate) && Objects.equals(peakBitrate, other.peakBitrate)
                    && Objects.equals(id, other.id) && Objects.equals(name, other.name)
                    && Objects.equals(pcmType, other.pcmType) && Objects.equals(extras, other.extras)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field has a fixed slot, so moving one changes every hash; the null slots and the
        // constant true add the same amount for every instance. Hashing colorInfo by content keeps
        // the hash consistent with equals.
        Object[] values = new Object[35];
        Integer colorInfoHash = Arrays.hashCode(colorInfo);
        Boolean constantFlag = true;
        values[0] = label;
        values[1] = accessibilityChannel;
        values[2] = selectionFlags;
        values[3] = containerMimeType;
        values[4] = null;
        values[5] = null;
        values[6] = sampleMimeType;
        values[7] = null;
        values[8] = null;
        values[9] = null;
        values[10] = colorInfoHash;
        values[11] = frameRate;
        values[12] = null;
        values[13] = metadata;
        values[14] = tag;
        values[15] = pcmEncoding;
        values[16] = pcmEnabled;
        values[17] = null;
        values[18] = effectiveRoleFlags;
        values[19] = channelCount;
        values[20] = sampleRate;
        values[21] = width;
        values[22] = height;
        values[23] = stereoMode;
        values[24] = language;
        values[25] = title;
        values[26] = description;
        values[27] = bitrate;
        values[28] = peakBitrate;
        values[29] = id;
        values[30] = null;
        values[31] = name;
        values[32] = pcmType;
        values[33] = constantFlag;
        values[34] = extras;
        // The array is passed as the varargs array, so the result equals Arrays.hashCode(values).
        return Objects.hash(values);
    }

}
