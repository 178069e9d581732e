/*
 * The media types that the stream, track and request files name: a byte queue read from a
 * position, the clock and seek position of a stream reader, a track group of a counts, the
 * request builder with its extras, and the array comparator of ByteArrayPool.
 */
package unnamed

/** Orders byte arrays by length (ByteArrayPool sorts with kind 27). */
class LengthComparator(private val kind: Byte) : Comparator<ByteArray> {
    override fun compare(first: ByteArray, second: ByteArray) = first.size - second.size
}

/** A group of a tracks. */
data class r0e(@JvmField val a: Int)

/** The media library's module name; reading it registers the module. */
object plf {
    @JvmField
    val a = "media.common"
}

object ByteArrays {
    @JvmField
    val EMPTY = ByteArray(0)
}

/** Bytes up to limit, read from position on. */
class ByteQueue {
    private var data = ByteArrays.EMPTY
    private var limit = 0

    @JvmField
    var position = 0

    fun bytesLeft() = limit - position

    fun readBytes(target: ByteArray, offset: Int, length: Int) {
        if (length > bytesLeft()) throw IndexOutOfBoundsException("$length bytes, ${bytesLeft()} left")
        System.arraycopy(data, position, target, offset, length)
        position += length
    }

    fun setPosition(position: Int) {
        if (position !in 0..limit) throw IllegalArgumentException("position $position, limit $limit")
        this.position = position
    }

    fun reset(data: ByteArray, limit: Int) {
        this.data = data
        this.limit = limit
        position = 0
    }
}

/** Time offsets of a stream, from the first sample's timestamp. */
class MediaClock(@JvmField val firstSampleTimestampUs: Long)

/** Where an extractor asks the caller to continue reading. */
class SeekPosition {
    @JvmField
    var offset = 0L
}

open class RequestExtras {
    companion object {
        @JvmField
        val FLAGS = 0
    }
}

object DefaultExtras {
    @JvmField
    val EMPTY = RequestExtras()
}

object PacketTemplates {
    @JvmField
    val BASE_ID = 0
}

class RequestConfigBuilder {
    @JvmField var label: CharSequence? = null
    @JvmField var accessibilityChannel: CharSequence? = null
    @JvmField var selectionFlags: CharSequence? = null
    @JvmField var containerMimeType: CharSequence? = null
    @JvmField var sampleMimeType: CharSequence? = null
    @JvmField var colorInfo: ByteArray? = null
    @JvmField var frameRate: Int? = null
    @JvmField var metadata: Int? = null
    @JvmField var tag: Int? = null
    @JvmField var pcmEncoding: Int? = null
    @JvmField var pcmEnabled: Boolean? = null
    @JvmField var roleFlags: Int? = null
    @JvmField var channelCount: Int? = null
    @JvmField var sampleRate: Int? = null
    @JvmField var width: Int? = null
    @JvmField var height: Int? = null
    @JvmField var stereoMode: Int? = null
    @JvmField var language: CharSequence? = null
    @JvmField var title: CharSequence? = null
    @JvmField var description: CharSequence? = null
    @JvmField var bitrate: Int? = null
    @JvmField var peakBitrate: Int? = null
    @JvmField var id: CharSequence? = null
    @JvmField var name: CharSequence? = null
    @JvmField var pcmType: Int? = null
    @JvmField var extras: RequestExtras? = null
}
