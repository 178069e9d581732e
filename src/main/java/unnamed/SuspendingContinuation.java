/*
 * Continuation frame for the suspending method c47.Q. invokeSuspend stores the resumed result,
 * sets the sign bit of labelState and calls Q again with this frame. A result that is not
 * COROUTINE_SUSPENDED is wrapped in vg9.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendingContinuation extends mn1 {
   public Object resultValue;
   public int labelState;
   public final c47 owner;

   public SuspendingContinuation(c47 owner, mn1 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.resultValue = result;
      this.labelState = this.labelState | Integer.MIN_VALUE;
      Object outcome = this.owner.Q(this);
      return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : new vg9(outcome);
   }
}
