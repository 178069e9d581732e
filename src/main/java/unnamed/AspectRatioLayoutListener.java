/*
 * Keeps a weakly held target view sized to the observed view's width, with a height scaled by
 * aspectRatio. It reacts only when the observed size differs from the last one applied.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class AspectRatioLayoutListener implements View.OnLayoutChangeListener {
   public final WeakReference targetView;
   public int lastWidth;
   public int lastHeight;
   public WeakReference cachedRef;
   public final float aspectRatio;

   public AspectRatioLayoutListener(ResizableView target, float aspectRatio) {
      this.aspectRatio = aspectRatio;
      this.targetView = new WeakReference(target);
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      if (view != null) {
         int width = right - left;
         int height = bottom - top;
         if (width != this.lastWidth || height != this.lastHeight) {
            // If the target has been collected, the last size is not recorded, so a later layout
            // with the same size is still compared against the old values.
            View target = (View)this.targetView.get();
            if (target != null) {
               this.lastWidth = width;
               this.lastHeight = height;
               // The width cancels out, so this is the height times the ratio: width 200, height
               // 100 and ratio 1.5 give 150. With width 0 the float division gives NaN, which the
               // int cast turns into 0.
               float targetHeight = height * width * this.aspectRatio / width;
               ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
               // A target without layout params is given new ones; otherwise the existing params
               // are changed in place and a new layout is requested.
               if (layoutParams == null) {
                  target.setLayoutParams(new ViewGroup.LayoutParams(width, (int)targetHeight));
               } else {
                  layoutParams.width = width;
                  layoutParams.height = (int)targetHeight;
                  target.requestLayout();
               }
            }
         }
      }
   }
}
