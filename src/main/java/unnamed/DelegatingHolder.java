/*
 * Holds a reference to another BaseHolder, set once at construction.
 */
package unnamed;

public final class DelegatingHolder extends BaseHolder {

    public final BaseHolder wrapped;

    public DelegatingHolder(BaseHolder wrapped) {
        super();
        this.wrapped = wrapped;
    }
}
