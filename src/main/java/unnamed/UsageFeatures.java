/*
 * Holds a fixed table of six Play services features, all at version 1, with every entry but
 * el_capitan passing true as the third argument.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public abstract class UsageFeatures {
    public static final Feature[] features = {new Feature("usage_and_diagnostics_listener", 1, true), new Feature("usage_and_diagnostics_consents", 1, true), new Feature("usage_and_diagnostics_check_consents", 1, true), new Feature("usage_and_diagnostics_settings_access", 1, true), new Feature("el_capitan", 1, false), new Feature("stats", 1, true)};
}
