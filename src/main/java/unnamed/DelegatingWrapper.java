/*
 * q73 subclass holding a single final cd3 reference.
 */
package unnamed;

public final class DelegatingWrapper extends q73 {
   public final cd3 delegate;

   public DelegatingWrapper(cd3 delegate) {
      this.delegate = delegate;
   }
}
