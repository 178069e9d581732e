/*
 * Exposes ValuePreset.STANDARD as the shared default preset for every implementer.
 */
package unnamed;

public interface DefaultValues {
    public static final ValuePreset defaults = ValuePreset.STANDARD;
}
