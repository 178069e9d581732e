/*
 * A concurrent cache whose entries hold their keys weakly, split into segments by hash. Each
 * segment is a lock with a table of entry chains; ReferenceCleanupSegment unlinks the entries
 * whose keys were collected.
 */
package unnamed

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.locks.ReentrantLock

/** An entry: a weak key in a chain of entries with the same bucket. */
class CacheReference(key: Any, queue: ReferenceQueue<Any>?, private val hash: Int, @JvmField var nextEntry: CacheReference?) :
    WeakReference<Any>(key, queue) {
    fun getHash() = hash

    fun next() = nextEntry
}

abstract class SegmentBase(@JvmField val cache: ReferenceCache, capacity: Int) : ReentrantLock() {
    /** Chains by bucket; the length is a power of two. */
    @JvmField
    var table = AtomicReferenceArray<CacheReference?>(Integer.highestOneBit(maxOf(capacity, 1) * 2 - 1))

    @JvmField
    var modCount = 0

    @JvmField
    var count = 0

    abstract fun drainQueue()

    abstract fun removeCollected()

    abstract fun segment(): SegmentBase

    /** Unlinks entry from the chain that starts at first and returns the chain's head. */
    fun removeEntry(first: CacheReference, entry: CacheReference): CacheReference? {
        if (first === entry) return entry.nextEntry
        var previous = first
        while (previous.nextEntry != null && previous.nextEntry !== entry) previous = previous.nextEntry!!
        previous.nextEntry = entry.nextEntry
        return first
    }
}

class ReferenceCache(segmentCount: Int) {
    private val segments = Array<SegmentBase>(Integer.highestOneBit(maxOf(segmentCount, 1))) { ReferenceCleanupSegment(this, 16) }

    fun segmentFor(hash: Int): SegmentBase = segments[(hash ushr 16) and (segments.size - 1)]
}
