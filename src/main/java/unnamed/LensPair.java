/*
 * Immutable pair of ValueHolders whose operations return new pairs instead of changing this one.
 * withLab maps only the first holder, the flag copy maps both, and withFirst puts in a new first
 * holder while keeping the second. withPolicy and bindPolicy both go through copyWithPolicy.
 */
package unnamed;

public final class LensPair extends AbstractWrapper {
    public final ValueHolder second;
    public final ValueHolder first;

    @Override
    public final HolderBase withPolicy(Policy policy) {
        return copyWithPolicy(policy);
    }

    @Override
    public final Lensed convertLab(Lab lab) {
        return withLab(lab);
    }

    @Override
    public final ValueHolder withFlag(boolean flag) {
        return copyWithFlag(flag);
    }

    @Override
    public final ValueHolder bindPolicy(Policy policy) {
        return copyWithPolicy(policy);
    }

    @Override
    public final AbstractWrapper withFirst(ValueHolder first) {
        return new LensPair(first, second);
    }

    @Override
    public final ValueHolder getFirst() {
        return first;
    }

    @Override
    public final ValueHolder withLab(Lab lab) {
        // lab.getClass() throws NullPointerException for a null lab before any copy is built.
        lab.getClass();
        return new LensPair(first.withLab(lab), second);
    }

    @Override
    public final LensPair copyWithFlag(boolean c) {
        return new LensPair(first.withFlag(c), second.withFlag(c));
    }

    @Override
    public final LensPair copyWithPolicy(Policy policy) {
        return new LensPair(first.bindPolicy(policy), second.bindPolicy(policy));
    }

    public LensPair(ValueHolder first, ValueHolder second) {
        // The getClass() calls reject null holders with NullPointerException at construction.
        first.getClass();
        second.getClass();
        this.first = first;
        this.second = second;
    }
}
