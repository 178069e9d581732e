/*
 * Immutable record that links a work spec ID and its generation to an integer system ID, with
 * equality and hashing based on all three fields.
 */
package unnamed;

public final class SystemIdInfo {
   public final String workSpecId;
   public final int generation;
   public final int systemId;

   public SystemIdInfo(String workSpecId, int generation, int systemId) {
      // Fails at once with a NullPointerException on a null ID.
      workSpecId.getClass();
      this.workSpecId = workSpecId;
      this.generation = generation;
      this.systemId = systemId;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SystemIdInfo)) {
         return false;
      } else {
         SystemIdInfo info = (SystemIdInfo)other;
         // Checks the ID first, then the generation, then the system ID, so two records are equal
         // only when all three match.
         if (!Checks.areEqual(this.workSpecId, info.workSpecId)) {
            return false;
         } else if (this.generation != info.generation) {
            return false;
         } else {
            int ownId = this.systemId;
            int otherId = info.systemId;
            boolean same;
            if (ownId == otherId) {
               same = true;
            } else {
               same = false;
            }

            return same;
         }
      }
   }

   @Override
   public final int hashCode() {
      int idHash = this.workSpecId.hashCode();
      int generation = this.generation;
      int systemIdHash = Integer.hashCode(this.systemId);
      int combined = Hashing.mix(generation, idHash * 31, 31);
      // Combines the same three fields that equals compares, so equal records always produce the
      // same hash.
      return combined + systemIdHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = Texts.builder(this.generation, "SystemIdInfo(workSpecId=", this.workSpecId, ", generation=", ", systemId=");
      return StringConcat.finish(this.systemId, ")", builder);
   }
}
