/*
 * Holds per-child measurement state: two measure caches, the left one sized by the layout default
 * capacity and the right one by 4, plus the last size and layout flags, which start at zero and
 * false.
 */
package unnamed;

public final class ChildMeasureState extends MeasureStateBase {
   public final MeasureCache leftCache;
   public final MeasureCache rightCache;
   public int lastWidth;
   public int lastHeight;
   public boolean needsLayout;
   public boolean isDirty;

   public ChildMeasureState(MeasureOwner owner) {
      super(owner);
      this.leftCache = new MeasureCache(LayoutConstants.DEFAULT_CAPACITY);
      this.rightCache = new MeasureCache(4);
   }
}
