/*
 * Checked exception that carries no message, cause or fields.
 */
package unnamed;

final class InterruptedSignal extends Exception {
   public InterruptedSignal() {
   }
}
