/*
 * One test of the cast options provider. The receiver application id must come from the
 * receiver_application_id string resource. A tap on the cast notification must launch
 * MainActivity, compared by class name.
 */
package com.selridex.algerie.cast;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selridex.algerie.MainActivity;
import com.selridex.algerie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CastOptionsProviderTest {
    @Test
    public void givesReceiverIdFromResourcesAndMainActivityAsNotificationTarget() {
        final Context app = RuntimeEnvironment.getApplication();
        final CastOptionsProvider provider = new CastOptionsProvider();
        assertEquals(app.getString(R.string.receiver_application_id), provider.getApplicationId(app));
        assertEquals(MainActivity.class.getName(), provider.getClassNameLaunchedByClickNotif());
    }
}
