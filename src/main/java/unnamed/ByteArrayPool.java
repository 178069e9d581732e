/*
 * Pools byte arrays whose combined length is kept at or below 4096. sortedArrays is ordered by
 * length so a lookup finds the smallest array that fits, and recentArrays keeps release order so
 * the oldest arrays are evicted first. totalSize is the sum of the lengths of all pooled arrays.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class ByteArrayPool {
    public static final LengthComparator SIZE_COMPARATOR = new LengthComparator((byte) 27);
    public final ArrayList recentArrays = new ArrayList();
    public final ArrayList sortedArrays = new ArrayList(64);
    public int totalSize = 0;

    /**
     * Returns the first, and so the shortest, pooled array at least size long, which may be longer
     * than asked. A new array is allocated when none fits.
     */
    public final synchronized byte[] getBuffer(int size) {
        for (int i2 = 0; i2 < this.sortedArrays.size(); i2++) {
            byte[] buffer = (byte[]) this.sortedArrays.get(i2);
            if (buffer.length >= size) {
                this.totalSize -= buffer.length;
                this.sortedArrays.remove(i2);
                // Array equals is identity, so this removes exactly the buffer being handed out.
                this.recentArrays.remove(buffer);
                return buffer;
            }
        }
        return new byte[size];
    }

    public final void releaseBuffer(byte[] buffer) {
        synchronized (this) {
            if (buffer != null) {
                // Null buffers and buffers longer than 4096 are not pooled.
                if (buffer.length <= 4096) {
                    this.recentArrays.add(buffer);
                    int length = buffer.length;
                    ArrayList<byte[]> arrayList = this.sortedArrays;
                    // A negative search result encodes the insertion point as -(point + 1), which
                    // keeps the list sorted by length.
                    int binarySearch = Collections.binarySearch(arrayList, buffer, SIZE_COMPARATOR);
                    if (binarySearch < 0) {
                        binarySearch = -(binarySearch + 1);
                    }
                    arrayList.add(binarySearch, buffer);
                    this.totalSize += length;
                    synchronized (this) {
                        // Evicts the oldest buffers until the pool fits its limit
                        while (this.totalSize > 4096) {
                            byte[] oldest = (byte[]) this.recentArrays.remove(0);
                            this.sortedArrays.remove(oldest);
                            this.totalSize -= oldest.length;
                        }
                    }
                    return;
                }
            }
        }
    }
}
