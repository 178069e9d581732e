/*
 * Supplies lower and upper bounds, in milliseconds, for a query signature duration.
 */
package unnamed;

public interface QuerySignatureLimits {
    long getMinimumQuerySignatureDurationInMs();

    long getMaximumQuerySignatureDurationInMs();
}
