/*
 * Runs the holder's action as a Runnable. The action field is read when run is called, not when
 * the runnable is built, and both modes invoke it the same way.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final ActionHolder holder;
    public final byte mode;

    public ActionRunnable(ActionHolder holder) {
        this.mode = 0;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.holder.action.invoke();
                return;
            default:
                this.holder.action.invoke();
                return;
        }
    }

    // The second argument only selects mode 1.
    public ActionRunnable(ActionHolder holder, ActionVariant variant) {
        this.mode = 1;
        this.holder = holder;
    }
}
