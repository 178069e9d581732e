/*
 * Shows an alarm screen over the lock screen, wakes the display and builds its Compose content.
 * onCreate sets the window flags first, then applies the locale configuration and picks the action
 * the content will use to open the app. If the intent is not marked as alarm-triggered, the
 * launcher runs at once and the action is a direct reference to openApp. Otherwise a
 * lifecycle-scoped coroutine and the action share a Boolean flow that starts at false. openApp
 * cancels the alarm notification, dismisses a locked keyguard where it can, and otherwise hands
 * off to openMainActivity, which replaces this screen with MainActivity.
 */
package com.selridex.algerie.screen;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.selridex.algerie.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.BaseActivity;
import unnamed.ComposeSetup;
import unnamed.SuspendFunctionReference;
import unnamed.AwaitAlarmTrigger;
import unnamed.Coroutines;
import unnamed.ComposableLambda;
import unnamed.ComposeContent;
import unnamed.ComposeFlowFactory;
import unnamed.AlarmTriggerAction;
import unnamed.BoundFunctionReference;
import unnamed.KeyguardCallback;
import unnamed.LifecycleOwners;
import unnamed.LocaleHelper;
import unnamed.MutableFlow;
import unnamed.MyGestionApp;
import unnamed.NotificationHelper;
import unnamed.OpenAppCallback;
import unnamed.RefreshState;
import unnamed.Logger;

/**
 * Prominent alarm alert screen.
 */
public final class AlarmRingActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flags are set at the very start of onCreate, ahead of super.onCreate and any
        // content, and FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These legacy window flags are deprecated from API 27; they are still added on every
        // level, and the calls below are also applied from API 27 up.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        super.onCreate(savedInstanceState);

        // The same call is repeated in onConfigurationChanged, so the configuration is applied
        // both at creation and on every later change.
        final Configuration configuration = getResources().getConfiguration();
        LocaleHelper.applyConfiguration(this, configuration);

        // With no app instance the method returns after logging, which leaves the activity without
        // any content set.
        final MyGestionApp app = MyGestionApp.instance;
        if (app == null) {
            Logger.error("MyGestionApp must be initialized.");
            return;
        }

        // Bound to the app instance, this suspend-method reference is passed both to the
        // background coroutine and to the Compose content.
        final SuspendFunctionReference awaitStartupParameters = new SuspendFunctionReference(
                1,
                app,
                MyGestionApp.class,
                "awaitStartupParameters",
                "awaitStartupParameters(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                0,
                (byte) 1
        );

        final MyGestionApp currentApp = MyGestionApp.instance;
        if (currentApp == null) {
            Logger.error("MyGestionApp must be initialized.");
            return;
        }

        final RefreshState refreshState = currentApp.refreshState;
        final OpenAppCallback launcher = new OpenAppCallback(this, (byte) 0);
        final BoundFunctionReference openAppReference = new BoundFunctionReference(
                0,
                this,
                AlarmRingActivity.class,
                "openApp",
                "openApp()V",
                0,
                (byte) 2
        );

        // The action is chosen by the intent extra below, which defaults to false when absent.
        final Function0<Unit> openAction;

        // Check if it came from the alarm
        if (!getIntent().getBooleanExtra("com.jalretor.radiolib.alarm.extra.TRIGGERED_BY_ALARM", false)) {
            // Not alarm-triggered: the launcher is invoked immediately and the content calls
            // openApp directly.
            launcher.invoke();
            openAction = openAppReference;
        } else {
            // The flow starts at false and is shared by the launched coroutine and the action
            // built below.
            final MutableFlow openAppActionFlow = ComposeFlowFactory.create(Boolean.FALSE);

            // Wait for the startup parameters in the background
            Coroutines.launch(
                    LifecycleOwners.getLifecycleScope(this),
                    null,
                    null,
                    new AwaitAlarmTrigger(awaitStartupParameters, this, launcher, openAppActionFlow, null, (byte) 1),
                    3,
                    null
            );

            // This action receives the shared flow, the app's refresh state and the openApp
            // reference.
            openAction = new AlarmTriggerAction(
                    this,
                    openAppActionFlow,
                    refreshState,
                    openAppReference,
                    (byte) 1
            );
        }

        // The content receives the startup-parameter reference and whichever open action was
        // chosen above.
        ComposeSetup.setContent(
                this,
                new ComposableLambda(
                        -1611142137,
                        true,
                        new ComposeContent(awaitStartupParameters, openAction, this, (byte) 2)
                )
        );
    }

    @Override
    public final void onConfigurationChanged(Configuration pConfig) {
        super.onConfigurationChanged(pConfig);
        // Reapplying after super keeps the locale in step with the new configuration.
        LocaleHelper.applyConfiguration(this, pConfig);
    }

    public final void openApp() {
        // Notification id 7001 with a null tag is the same one the player service cancels on stop
        // and snooze.
        new NotificationHelper(this).notificationManager.cancel(null, 7001);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            final KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);

            // If the keyguard is missing or already unlocked, control falls through to
            // openMainActivity.
            if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                // This returns without opening MainActivity here; KeyguardCallback receives the
                // outcome of the dismiss request.
                keyguardManager.requestDismissKeyguard(this, new KeyguardCallback(this));
                return;
            }
        } else {
            // Before API 27 the dismiss flag is added and MainActivity is opened straight away.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        openMainActivity();
    }

    public final void openMainActivity() {
        final Intent intent = new Intent(AlarmRingActivity.this, MainActivity.class);

        intent.putExtra("OPENED_FROM_ALARM_RING", true);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity instance forward instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);

        // Finishing removes the alarm screen so going back does not return to it.
        finish();
    }
}
