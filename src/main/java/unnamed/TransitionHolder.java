/*
 * Mutable record grouping a View with its Animator, tag, WindowId and two state objects; it has no
 * behaviour.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class TransitionHolder {
   public View view;
   public Animator animator;
   public String tag;
   public WindowId windowId;
   public b7b transitionState;
   public p7b viewState;
}
