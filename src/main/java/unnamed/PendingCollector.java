/*
 * Claims and releases a sequence-numbered slot on an n6a owner. a claims the slot when it is free
 * and records the owner's current sequence. b frees it again and returns the continuations the
 * owner hands back for that sequence.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PendingCollector extends m3 {
   public long pendingSeq = -1L;
   public fy0 pendingNode;

   @Override
   public final boolean a(l3 slot) {
      n6a owner = (n6a) slot;
      // A non-negative pendingSeq means the slot is taken; b stores -1 to mark it free again.
      if (this.pendingSeq >= 0L) {
         return false;
      } else {
         long seq = owner.j;
         // Keeps owner.k no greater than the sequence being claimed.
         if (seq < owner.k) {
            owner.k = seq;
         }

         this.pendingSeq = seq;
         return true;
      }
   }

   @Override
   public final Continuation[] b(l3 slot) {
      n6a owner = (n6a) slot;
      long seq = this.pendingSeq;
      this.pendingSeq = -1L;
      this.pendingNode = null;
      return owner.u(seq);
   }
}
