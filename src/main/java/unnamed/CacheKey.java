/*
 * Key that combines a value, a KeyHasher and a KeyMode. Equality and hashing hand the value to the
 * hasher, so two keys match when their hashers are equal, the hasher treats their values as
 * equivalent and their modes are the same.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CacheKey {
    public final Object value;
    public final KeyHasher codec;
    public final KeyMode mode;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof CacheKey) {
            CacheKey cacheKey = (CacheKey) other;
            if (Intrinsics.areEqual(this.codec, cacheKey.codec)) {
                if (this.codec.equivalent(this.value, cacheKey.value)) {
                    if (this.mode == cacheKey.mode) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // With mode hash 1, codec hash 2 and value hash 3 this gives (3 + 2 * 31) * 31 + 1 = 2016;
        // a null codec or mode throws here.
        return this.mode.hashCode() + (this.codec.hash(this.value) + this.codec.hashCode() * 31) * 31;
    }

    public CacheKey(Object value, KeyHasher codec, KeyMode mode) {
        this.value = value;
        this.codec = codec;
        this.mode = mode;
    }
}
