/*
 * Stand-in for Play services' API feature descriptor (the play-services-basement AAR is not
 * served): a name, a version and whether the feature is fully rolled out.
 */
package com.google.android.gms.common;

public final class Feature {
    public final String name;
    public final int version;
    public final boolean fullyRolledOut;

    public Feature(String name, int version, boolean fullyRolledOut) {
        this.name = name;
        this.version = version;
        this.fullyRolledOut = fullyRolledOut;
    }
}
