/*
 * Static helpers for doubles, plus one map-merging helper. isPowerOfTwo and isWholeNumber first
 * check q6g.c and then inspect q6g.a of the value. log2Ceiling uses isPowerOfTwo to decide whether
 * the base-2 exponent must be rounded up.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.AbstractMap;

public abstract class DoubleMathUtil {
    /**
     * An empty second map returns first unchanged. Otherwise, when first's b flag is false, first
     * is replaced by the result of i() before k() and putAll run, so the passed map itself is
     * changed only when b is set.
     */
    public static final frg mergeMaps(Object first, Object second) {
        frg target = (frg) first;
        AbstractMap other = (frg) second;
        if (!other.isEmpty()) {
            if (!target.b) {
                target = target.i();
            }
            target.k();
            if (!other.isEmpty()) {
                target.putAll(other);
            }
        }
        return target;
    }

    public static boolean isPowerOfTwo(double x) {
      if (x > 0.0D && q6g.c(x)) {
         long significand = q6g.a(x);
         // n & (n - 1) clears the lowest set bit, so the result is zero only when n is 0 or has
         // one bit set; e.g. 8 & 7 = 0 but 12 & 11 = 8.
         if ((significand & (significand - 1L)) == 0L) {
            return true;
         }
      }
      return false;
   }

   public static int log2Ceiling(double x) {
      // The mode is fixed to CEILING, so only that case runs. E.g. 5.0 has exponent 2 and is not a
      // power of two, giving 3, while 4.0 gives 2.
      RoundingMode mode = RoundingMode.CEILING;
      w1g.d("x must be positive and finite", x > 0.0 && q6g.c(x));
      int exponent = Math.getExponent(x);
      if (Math.getExponent(x) < -1022) {
         // Subnormal values are scaled into the normal range first
         return log2Ceiling(x * 4.503599627370496E15) - 52;
      } else {
         boolean increment;
         switch (mode) {
            case UNNECESSARY:
               v6g.c(isPowerOfTwo(x));
               // fall through
            case FLOOR:
               return exponent;
            case CEILING:
               increment = !isPowerOfTwo(x);
               break;
            case DOWN:
               increment = exponent < 0 & !isPowerOfTwo(x);
               break;
            case UP:
               increment = exponent >= 0 & !isPowerOfTwo(x);
               break;
            case HALF_EVEN:
            case HALF_UP:
            case HALF_DOWN:
               double normalized = Double.longBitsToDouble(Double.doubleToRawLongBits(x) & 4503599627370495L | 4607182418800017408L);
               increment = normalized * normalized > 2.0;
               break;
            default:
               s1d.j();
               return 0;
         }

         if (increment) {
            return exponent + 1;
         } else {
            return exponent;
         }
      }
   }

   public static boolean isWholeNumber(double value) {
      boolean result;
      // Finite values pass when they are zero or when 52 minus the trailing-zero count of
      // q6g.a(value) is at most Math.getExponent(value).
      if (q6g.c(value) && (value == 0.0 || 52 - Long.numberOfTrailingZeros(q6g.a(value)) <= Math.getExponent(value))) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
