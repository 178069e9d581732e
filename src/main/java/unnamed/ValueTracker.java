/*
 * Passes a value through holder.onDelta and records in holder.lastScrollForward and
 * holder.lastScrollBackward whether the result is positive or negative. NaN returns 0 without touching either flag.
 */
package unnamed;

public final class ValueTracker implements ScrollScope {
    public final DefaultScrollableState holder;

    public ValueTracker(DefaultScrollableState holder) {
        this.holder = holder;
    }

    @Override
    public final float scrollBy(float value) {
        if (Float.isNaN(value)) {
            return 0.0F;
        }

        DefaultScrollableState target = this.holder;
        float result = ((Number) target.onDelta.invoke(value)).floatValue();
        target.lastScrollForward.setValue(result > 0.0F);
        target.lastScrollBackward.setValue(result < 0.0F);
        return result;
    }
}
