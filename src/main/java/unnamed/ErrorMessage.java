/*
 * Error text whose toString returns it unchanged, built from either a string or a Throwable.
 */
package unnamed;

public final class ErrorMessage {
   public final String message;

   @Override
   public final String toString() {
      return this.message;
   }

   public ErrorMessage(String message) {
      this.message = message;
   }

   public ErrorMessage(Throwable error) {
      String text = error.getMessage();
      // A null Throwable message is replaced by a fixed placeholder, so this constructor never
      // stores null.
      this.message = text == null ? "Empty throwable" : text;
   }
}
