/*
 * Runs when the alarm broadcast arrives and decides whether it should ring. onReceive first asks
 * isEnabledToday, then ensures settings exist and re-arms or cancels the alarm, clears a snooze
 * that is due, and only then acts on the earlier answer. The order matters: the enabled check
 * reads snooze_until_millis from the alarm_ring_state preferences before that snooze is cleared,
 * so a due snooze still rings. When enabled, the receiver shows the alarm screen, starts
 * MyPlayerService with the play action, and, if the screen was shown, keeps the broadcast alive
 * for a coroutine job.
 */
package com.selridex.algerie.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Calendar;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.AlarmRepository;
import unnamed.AlarmReceiverJob;
import unnamed.AlarmSettings;
import unnamed.AlarmScheduler;
import unnamed.AlarmManagerHelper;
import unnamed.Coroutines;
import unnamed.Failure;
import unnamed.MyGestionApp;
import unnamed.NodeSetters;
import unnamed.Results;
import unnamed.ServiceStarter;

public final class MyAlarmReceiver extends BroadcastReceiver {
    public static Intent intent;
    public static PendingIntent pendingIntent;

    /**
     * A snooze counts when it is set and due no later than a minute from now, including times
     * already past. For example, snoozeUntil = now + 30000 returns true, while now + 90000 falls
     * through to the weekday check.
     */
    public final boolean isEnabledToday(final Context pContext) {
        final SharedPreferences alarmRingState = pContext.getSharedPreferences("alarm_ring_state", Context.MODE_PRIVATE);
        // The 0 default means no snooze is stored.
        final long snoozeUntil = alarmRingState.getLong("snooze_until_millis", 0L);

        // A snooze due within the next minute counts as enabled
        if (snoozeUntil > 0L && snoozeUntil <= System.currentTimeMillis() + 60000L) {
            Log.i("MY_DEBUG", "AlarmReceiver.isEnabledForToday=true for snooze");
            return true;
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed unchanged to
        // isEnabledOn.
        final int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        final AlarmRepository alarmRepository = AlarmRepository.Companion.getInstance(pContext);
        final AlarmSettings settings = alarmRepository.load();
        final boolean isEnabled = settings.isEnabledOn(dayOfWeek);

        Log.i("MY_DEBUG", "AlarmReceiver.isEnabledForToday=" + isEnabled);

        return isEnabled;
    }

    /**
     * Returns true only when the stored settings already have active alarms. Otherwise it seeds
     * settings, tries to save them, clears the snooze and returns false, so onReceive cancels the
     * alarm even after seeding.
     */
    public final boolean ensureAlarmsConfigured(final Context pContext) {
        final boolean exist;

        final AlarmRepository alarmRepository = AlarmRepository.Companion.getInstance(pContext);
        final AlarmSettings settings = alarmRepository.load();

        if (settings.getActiveCount() > 0) {
            exist = true;
        } else {
            final AlarmSettings seeded;
            exist = false;

            if (settings.getActiveCount() <= 0) {
                // The seeded settings are built from the loaded ones through copyDefaults.
                seeded = AlarmSettings.copyDefaults(
                        settings,
                        0,
                        0,
                        null,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        1023);
            } else {
                seeded = settings;
            }

            Object saveResult;
            // Any Throwable, including a missing app instance, becomes a Failure instead of
            // escaping.
            try {
                final MyGestionApp app = MyGestionApp.instance;
                if (app == null) {
                    throw new IllegalStateException("MyGestionApp must be initialized.");
                }
                app.getSessionManager().save(seeded);
                saveResult = Unit.INSTANCE;
            } catch (Throwable e) {
                saveResult = new Failure(e);
            }

            // On a failed save, the seeded settings are serialised with Gson and passed to
            // saveError with code 40.
            if (Results.exceptionOrNull(saveResult) != null) {
                final String json = new Gson().toJson(seeded);
                alarmRepository.saveError(40, json);
            }

            // The snooze is cleared whether or not the save succeeded.
            AlarmScheduler.clearSnooze(pContext, NodeSetters.alarmPrefKey);
        }

        return exist;
    }

    @Override
    public final void onReceive(Context pContext, Intent pIntent) {
        Log.i("MY_DEBUG", "AlarmReceiver.onReceive");

        final String packageName = pContext.getPackageName();

        // This is evaluated before the due snooze is cleared below; reversing the order would lose
        // snooze rings.
        final boolean isEnabled = isEnabledToday(pContext);
        boolean started = false;

        // Scheduling errors are only logged, so they never stop the ring below.
        try {
            final boolean alarmsConfigured = ensureAlarmsConfigured(pContext);

            if (alarmsConfigured) {
                // Re-arm the alarm from the saved settings
                final AlarmSettings settings = AlarmRepository.Companion.getInstance(pContext).load();

                // The alarm is re-armed from freshly loaded settings, forced enabled.
                AlarmManagerHelper.schedule(pContext, settings.withEnabled(true), false);
            } else {
                AlarmManagerHelper.cancel(pContext);
            }
        } catch (Exception e) {
            Log.e("MY_DEBUG", "AlarmReceiver failed to update the alarm schedule", e);
        }

        try {
            final SharedPreferences alarmRingState = pContext.getSharedPreferences("alarm_ring_state", Context.MODE_PRIVATE);
            final long snoozeUntil = alarmRingState.getLong("snooze_until_millis", 0L);

            // This uses the same one-minute window as isEnabledToday.
            if (snoozeUntil > 0L && snoozeUntil <= System.currentTimeMillis() + 60000L) {
                AlarmScheduler.clearDueSnooze(pContext);
            }

        } catch (RuntimeException e) {
            Log.e("MY_DEBUG", "Unable to clear the due snooze", e);
        }

        // When not enabled, nothing is shown or played; the schedule has already been updated
        // above.
        if (isEnabled) {
            try {
                // If this throws, started stays false and no async job is launched.
                started = AlarmScheduler.showAlarmScreen(pContext, NodeSetters.alarmPrefKey);
            } catch (Exception e) {
                Log.e("MY_DEBUG", "Unable to show alarm screen", e);
            }

            final Intent serviceIntent = new Intent(pContext, MyPlayerService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This action string is the one MyPlayerService compares against to start the alarm
            // check.
            serviceIntent.setAction(packageName.concat("_playAlarm"));

            try {
                // The service is started whether or not the screen could be shown.
                ServiceStarter.start(pContext, serviceIntent);
            } catch (RuntimeException e) {
                Log.e("MY_DEBUG", "AlarmReceiver failed to start foreground player service", e);
            }

            if (started) {
                // goAsync keeps the broadcast alive after onReceive returns; its PendingResult is
                // handed to the job, which must finish it.
                final PendingResult pendingResult = goAsync();
                Coroutines.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, new AlarmReceiverJob(this, pContext, pendingResult, null, (byte) 1), 3, null);
            }
        }
    }
}
