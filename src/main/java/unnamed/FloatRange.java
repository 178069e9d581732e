/*
 * Closed float range, inclusive at both ends, where a tests membership and b returns the start. A
 * range for which start <= end fails counts as empty. Empty ranges are all equal to each other and
 * all hash to -1.
 */
package unnamed;

public final class FloatRange implements q71 {
   public final float start;
   public final float end;

   public FloatRange(float start, float end) {
      this.start = start;
      this.end = end;
   }

   /**
    * E.g. for 1..3, both 1 and 3 are inside and 3.5 is not.
    */
   public final boolean a(Comparable value) {
      float number = ((Number) value).floatValue();
      return number >= this.start && number <= this.end;
   }

   public final Comparable b() {
      return this.start;
   }

   /**
    * Compares its two arguments with each other, not with this range's bounds.
    */
   public final boolean c(Float first, Float second) {
      return first.floatValue() <= second.floatValue();
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof FloatRange) {
         FloatRange that = (FloatRange) other;
         // Two empty ranges are equal
         if (!(this.start <= this.end) && !(that.start <= that.end)) {
            return true;
         }
         return this.start == that.start && this.end == that.end;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      int result;
      // Non-empty ranges combine both bound hashes as start * 31 + end.
      if (this.start <= this.end) {
         result = Float.hashCode(this.start);
         int endHash = Float.hashCode(this.end);
         result = result * 31 + endHash;
      } else {
         result = -1;
      }

      return result;
   }

   @Override
   public final String toString() {
      return this.start + ".." + this.end;
   }
}
