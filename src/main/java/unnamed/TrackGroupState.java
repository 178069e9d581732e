/*
 * Immutable state for one r0e group, pairing it with per-track ids and support flags whose lengths
 * must match the group's a count. Both arrays are cloned on construction, so later changes to the
 * caller's arrays do not affect this object. equals and hashCode use the group, repeatMode and the
 * array contents, not the length field.
 */
package unnamed;

import java.util.Arrays;

public final class TrackGroupState {
   public final int length;
   public final r0e group;
   public final boolean repeatMode;
   public final int[] trackIds;
   public final boolean[] supported;

   static {
      // Forces plf's static initialisation
      String initTrigger = plf.a;
   }

   public TrackGroupState(r0e group, boolean enabled, int[] trackIds, boolean[] supported) {
      this.length = group.a;
      // w1g.b receives false when either array's length differs from group.a.
      w1g.b(this.length == trackIds.length && this.length == supported.length);
      this.group = group;
      // True only when enabled is set and the group has at least two tracks, so a one-track group
      // is always false.
      this.repeatMode = enabled && this.length > 1;
      this.trackIds = (int[]) trackIds.clone();
      this.supported = (boolean[]) supported.clone();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other != null && TrackGroupState.class == other.getClass()) {
            TrackGroupState that = (TrackGroupState) other;
            return this.repeatMode == that.repeatMode && this.group.equals(that.group) && Arrays.equals(this.trackIds, that.trackIds) && Arrays.equals(this.supported, that.supported);
         }
         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int result = this.group.hashCode();
      result = (result * 31 + (this.repeatMode ? 1 : 0)) * 31 + Arrays.hashCode(this.trackIds);
      return result * 31 + Arrays.hashCode(this.supported);
   }
}
