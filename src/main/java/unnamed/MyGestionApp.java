/*
 * The application the manifest starts. onCreate publishes it as instance, which the alarm screen,
 * the alarm receiver and the other parts read ("MyGestionApp must be initialized." when unset),
 * marks the startup parameters ready for the screens that wait for them, starts the start-up
 * components (the emoji start waits for the first activity) and records the install acquisition
 * event.
 */
package unnamed;

import androidx.startup.AppInitializer;

import com.jalretor.radiolib.utils.ActivityEmojiInitializer;
import com.selridex.algerie.MyApplication;

import kotlin.coroutines.Continuation;

public class MyGestionApp extends MyApplication {
    public static MyGestionApp instance;

    public final RefreshState refreshState = new RefreshState();
    /** Whether an overlay covers the screens, and the controller that moves between them. */
    public final MutableFlow overlayVisible = new MutableFlow(false);
    private final AppController controller = new AppController();

    /** The started application ("MyGestionApp must be initialized." until then). */
    public static MyGestionApp get() {
        if (instance == null) Checks.failState("MyGestionApp must be initialized.");
        return instance;
    }

    public AppController controller() {
        return controller;
    }

    /** The ad gate's session over the screen in front, if one runs. */
    public AppSession getSession() {
        final AdGateManager manager = AdGateManager.instance;
        return manager == null ? null : manager.currentSession();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        refreshState.ready.setValue(true);
        AppInitializer.getInstance(this).initializeComponent(ActivityEmojiInitializer.class);
        AdGateManager manager = new AdGateManager(this);
        AdGateManager.instance = manager;
        Coroutines.launch(manager, null, null, new ManagerTask(manager, null, 0), 3, null);
        // The install event has a stable id, so each start sends the same one event.
        AcquisitionEventRecorder.INSTANCE.recordAcquisitionEvent(this, "ads_install_attributed", System.currentTimeMillis(), null, null, null);
    }

    /** Suspends until the startup parameters are ready. */
    public Object awaitStartupParameters(Continuation<? super kotlin.Unit> continuation) {
        return refreshState.await(continuation);
    }

    public AlarmRepository getSessionManager() {
        return AlarmRepository.Companion.getInstance(this);
    }
}
