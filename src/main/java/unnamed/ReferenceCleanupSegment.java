/*
 * Cache segment that owns a ReferenceQueue of collected entries. removeCollected polls that queue
 * and unlinks each polled entry from the segment its hash selects, under that segment's lock.
 * drainQueue discards everything queued without touching any table.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ReferenceCleanupSegment extends SegmentBase {

    public final ReferenceQueue referenceQueue = new ReferenceQueue();

    public ReferenceCleanupSegment(ReferenceCache referenceCache, int i) {
        super(referenceCache, i);
    }

    @Override
    public final void drainQueue() {
        // Empties the queue by polling until it returns null; the tables keep whatever entries
        // those references still hold.
        do {
        } while (this.referenceQueue.poll() != null);
    }

    @Override
    public final void removeCollected() {
        ReferenceQueue referenceQueue = this.referenceQueue;
        int i = 0;
        // Handles at most 16 collected references per call
        do {
            Reference poll = referenceQueue.poll();
            if (poll == null) {
                return;
            }
            CacheReference cacheReference = (CacheReference) poll;
            ReferenceCache referenceCache = this.cache;
            referenceCache.getClass();
            int hash = cacheReference.getHash();
            // The segment for the hash can be a different segment from this one, so that segment's
            // lock is taken, not this one's.
            SegmentBase segmentFor = referenceCache.segmentFor(hash);
            segmentFor.lock();
            try {
                AtomicReferenceArray atomicReferenceArray = segmentFor.table;
                // The mask acts as a modulo only when the table length is a power of two. For
                // example, length 16 and hash 37 give bucket 5.
                int length = (atomicReferenceArray.length() - 1) & hash;
                CacheReference cacheReference2 = (CacheReference) atomicReferenceArray.get(length);
                for (CacheReference cacheReference3 = cacheReference2; cacheReference3 != null; cacheReference3 = cacheReference3.next()) {
                    // Entries are compared by identity. If the entry was already removed from its
                    // chain, the loop finds nothing and the table is left unchanged.
                    if (cacheReference3 == cacheReference) {
                        segmentFor.modCount++;
                        // removeEntry returns the new head of the chain, which is written back to
                        // the bucket. The count is then lowered by one, after modCount has been
                        // raised.
                        CacheReference removeEntry = segmentFor.removeEntry(cacheReference2, cacheReference3);
                        int i2 = segmentFor.count - 1;
                        atomicReferenceArray.set(length, removeEntry);
                        segmentFor.count = i2;
                        break;
                    }
                }
            } finally {
                segmentFor.unlock();
            }
        } while (++i != 16);
    }

    @Override
    public final SegmentBase segment() {
        return this;
    }
}
