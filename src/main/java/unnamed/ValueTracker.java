/*
 * Passes a value through holder.a and records in holder.e and holder.f whether the result is
 * positive or negative. NaN returns 0 without touching either flag.
 */
package unnamed;

public final class ValueTracker implements vv9 {
    public final q72 holder;

    public ValueTracker(q72 holder) {
        this.holder = holder;
    }

    @Override
    public final float a(float value) {
        if (Float.isNaN(value)) {
            return 0.0F;
        }

        q72 target = this.holder;
        float result = ((Number) target.a.invoke(value)).floatValue();
        target.e.setValue(result > 0.0F);
        target.f.setValue(result < 0.0F);
        return result;
    }
}
