/*
 * Defers one of five static Fragment calls, each given the same fragment and bundle, so the call
 * can be posted and run later; the action byte picks which call runs.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class FragmentActionRunnable implements Runnable {
    public final byte action;
    public final Fragment fragment;
    public final Bundle bundle;

    public FragmentActionRunnable(Fragment fragment, Bundle bundle, byte b) {
        this.action = b;
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Actions 0 to 3 each map to one call. Any other byte, including negative values, falls to
        // the default call.
        switch (this.action) {
            case 0:
                Fragment.d(this.fragment, this.bundle);
                return;
            case 1:
                Fragment.c(this.fragment, this.bundle);
                return;
            case 2:
                Fragment.r(this.fragment, this.bundle);
                return;
            case 3:
                Fragment.i(this.fragment, this.bundle);
                return;
            default:
                Fragment.b(this.fragment, this.bundle);
                return;
        }
    }
}
