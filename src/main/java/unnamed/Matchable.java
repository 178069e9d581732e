/*
 * Contract for an object that tests zaa candidates and reports whether it is complete.
 */
package unnamed;

public interface Matchable {
   boolean accepts(zaa candidate);

   boolean isComplete();
}
