/*
 * Holder for a single Throwable, stored as given.
 */
package unnamed;

public final class ThrowableHolder {
   public final Throwable throwable;

   public ThrowableHolder(Throwable throwable) {
      this.throwable = throwable;
   }
}
