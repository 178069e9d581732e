/*
 * Holds an s99 value and prints as the class's simple name followed by that value; the scope and
 * factory arguments are not kept.
 */
package unnamed;

public final class DescribedWrapper implements gf2 {
   public final s99 wrapped;

   public DescribedWrapper(s99 wrapped, up8 scope, ff2 factory) {
      this.wrapped = wrapped;
   }

   @Override
   public final String toString() {
      return new StringBuilder(DescribedWrapper.class.getSimpleName()).append(": ").append(this.wrapped).toString();
   }
}
