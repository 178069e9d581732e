/*
 * Single-method callback that hands a Payload to its implementer.
 */
package unnamed;

public interface PayloadCallback {
    void onResult(Payload payload);
}
