/*
 * The application the manifest starts. onCreate publishes it as instance, which the alarm screen,
 * the alarm receiver and the other parts read ("MyGestionApp must be initialized." when unset).
 */
package unnamed;

import com.selridex.algerie.MyApplication;

public class MyGestionApp extends MyApplication {
    public static MyGestionApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
