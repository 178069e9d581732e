/*
 * Adds nothing of its own; it only passes the RequestSource to BaseAdapter.
 */
package unnamed;

public final class WrappedRequest extends BaseAdapter {
    public WrappedRequest(RequestSource requestSource) {
        super(requestSource);
    }
}
