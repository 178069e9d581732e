/*
 * Stand-in for the cast library's options-provider base (the library and the cast framework are a
 * device host that is not served here). Only the members the app's CastOptionsProvider overrides.
 */
package com.ravencorp.ravenesslibrarycast.core;

import android.content.Context;

public abstract class CastOptionsProviderAbstract {
    public abstract String getApplicationId(Context context);

    public abstract String getClassNameLaunchedByClickNotif();
}
