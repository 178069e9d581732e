/*
 * The application the manifest starts. onCreate publishes it as instance, which the alarm screen,
 * the alarm receiver and the other parts read ("MyGestionApp must be initialized." when unset),
 * and marks the startup parameters ready for the screens that wait for them.
 */
package unnamed;

import com.selridex.algerie.MyApplication;

import kotlin.coroutines.Continuation;

public class MyGestionApp extends MyApplication {
    public static MyGestionApp instance;

    public final RefreshState refreshState = new RefreshState();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        refreshState.ready.setValue(true);
    }

    /** Suspends until the startup parameters are ready. */
    public Object awaitStartupParameters(Continuation<? super kotlin.Unit> continuation) {
        return refreshState.await(continuation);
    }

    public AlarmRepository getSessionManager() {
        return AlarmRepository.Companion.getInstance(this);
    }
}
