/*
 * Tracks a byte stream's timestamps with a ByteQueue buffer, a MediaClock started at zero, first
 * and last timestamps with flags for whether each was read, a duration and a finished flag. The
 * static helpers read values straight from a byte array or a queue and keep no state. writeHeader
 * empties the buffer, marks the reader finished and rewinds the caller's SeekPosition.
 */
package unnamed;

public final class StreamReader {
    public final ByteQueue buffer;
    public final MediaClock clock;
    public final byte mode;
    public long firstTimestamp;
    public long lastTimestamp;
    public long duration;
    public boolean finished;
    public boolean firstTimestampRead;
    public boolean lastTimestampRead;

    public StreamReader(byte b) {
        this.mode = b;
        switch (b) {
            case 1:
               this.clock = new MediaClock(0L);
               // Timestamps and duration start at Long.MIN_VALUE + 1, the value parseTimestamp
               // returns when it finds no timestamp, so they count as unset until assigned.
               this.firstTimestamp = -9223372036854775807L;
               this.lastTimestamp = -9223372036854775807L;
               this.duration = -9223372036854775807L;
               this.buffer = new ByteQueue();
               return;
            default:
                this.clock = new MediaClock(0L);
                this.firstTimestamp = -9223372036854775807L;
                this.lastTimestamp = -9223372036854775807L;
                this.duration = -9223372036854775807L;
                this.buffer = new ByteQueue();
                return;
        }
    }

    public static int readIntBigEndian(int n, byte[] data) {
        // Masking each byte with 255 stops sign extension, so bytes 00 00 01 02 at n give 258.
        // Index n + 3 must lie inside data, or the array access throws.
        return (data[n] & 255) << 24 | (data[n + 1] & 255) << 16 | (data[n + 2] & 255) << 8 | data[n + 3] & 255;
    }

    // Reads the 33-bit timestamp packed into the next 9 bytes without consuming them;
    // returns -9223372036854775807L when the marker bits do not match.
    public static long parseTimestamp(ByteQueue queue) {
        int position = queue.position;
        if (queue.bytesLeft() >= 9) {
            byte[] array = new byte[9];
            queue.readBytes(array, 0, 9);
            // Restoring the saved position leaves the queue unchanged, so a caller can peek before
            // it consumes anything.
            queue.setPosition(position);
            byte first = array[0];
            // Byte 0 needs top bits 01 and bit 2 set, bytes 2 and 4 need bit 2, byte 5 needs bit 0
            // and byte 8 needs bits 1 and 0; any mismatch falls through to the no-value result.
            if ((first & 196) == 68) {
                byte third = array[2];
                if ((third & 4) == 4) {
                    byte fifth = array[4];
                    if ((fifth & 4) == 4 && (array[5] & 1) == 1 && (array[8] & 3) == 3) {
                        long high = first;
                        long upper = (56L & high) >> 3 << 30 | (high & 3L) << 28 | (array[1] & 255L) << 20;
                        long middle = third;
                        // Bits 5 to 3 of byte 0 become bits 32 to 30, its bits 1 and 0 become bits
                        // 29 and 28, byte 1 fills bits 27 to 20, byte 2 bits 7 to 3 and 1 to 0
                        // fill bits 19 to 13, byte 3 fills bits 12 to 5 and byte 4 bits 7 to 3
                        // fill bits 4 to 0. Bytes 44 00 04 00 0C with byte 5 = 01 and byte 8 = 03
                        // give 1.
                        return upper | (middle & 248L) >> 3 << 15 | (middle & 3L) << 13 | (array[3] & 255L) << 5 | (fifth & 248L) >> 3;
                    }
                }
            }
        }
        return -9223372036854775807L;
    }

    public final void writeHeader(SeekPosition input) {
        switch (this.mode) {
            case 0: {
                byte[] empty = ByteArrays.EMPTY;
                this.buffer.reset(empty, empty.length);
                this.finished = true;
                input.offset = 0;
                return;
            } default: {
                byte[] empty = ByteArrays.EMPTY;
                this.buffer.reset(empty, empty.length);
                this.finished = true;
                input.offset = 0;
                return;
            }
        }
    }
}
