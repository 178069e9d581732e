/*
 * Plays the alarm radio as a playback service and falls back to a ringtone when streaming cannot
 * be relied on. onStartCommand dispatches on the intent action: stop and snooze cancel the pending
 * check and the notification, then stop playback and the service, while the package's play-alarm
 * action runs the base start and a network check. Without validated internet the ringtone fallback
 * starts at once; otherwise fallbackCheckRunnable is posted on the main handler for 15 seconds
 * later. That handler and runnable are shared by every path and removed on stop, snooze, destroy
 * and before reposting. The player controller is created lazily and released in onDestroy.
 */
package com.selridex.algerie.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import unnamed.FallbackCheckRunnable;
import unnamed.PlaybackService;
import unnamed.RingtoneHolder;
import unnamed.NotificationHelper;
import unnamed.AlarmRepository;
import unnamed.PlayerController;
import unnamed.Coroutines;
import unnamed.StopPlayerAction;
import unnamed.Failure;
import unnamed.AlarmScheduler;
import unnamed.NodeSetters;
import unnamed.Results;
import unnamed.PlayerUtils;
import unnamed.PrefKey;

public final class MyPlayerService extends PlaybackService {
    /**
     * This is null until first requested and set back to null in onDestroy.
     */
    public PlayerController playerController;

    // Runs the delayed alarm fallback check on the main thread
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 15 s after a play-alarm start; removed on stop, snooze, destroy and before each
     * repost.
     */
    public final FallbackCheckRunnable fallbackCheckRunnable = new FallbackCheckRunnable(this, (byte) 10);

    /**
     * The context from the first call builds the controller, and the context passed on later calls
     * is ignored.
     */
    @Override
    public final PlayerController getPlayerController(Context context) {
        // Created once and reused afterwards
        if (playerController == null) {
            playerController = new PlayerController(context, this);
        }
        return playerController;
    }

    /**
     * Calls made when this is not an alarm, when playback is running or when a fallback player
     * exists do nothing.
     */
    public final void startRingtoneFallback(final String pReason) {
        final PrefKey prefKey = NodeSetters.alarmPrefKey;

        if (isAlarm
                && !getPlaybackState().isPlaying
                && fallbackPlayer == null) {
            Log.i("MY_DEBUG", "Alarm fallback: starting ringtone because ".concat(pReason));

            // The ringtone is started only when the alarm screen could be shown.
            if (AlarmScheduler.showAlarmScreen(this, prefKey)) {
                AlarmScheduler.startRingtone(this, prefKey);
            }

            final RingtoneHolder holder;
            // The holder is taken and cleared under the lock so only one caller receives it;
            // stopping it happens outside the lock.
            synchronized (RingtoneHolder.LOCK) {
                holder = RingtoneHolder.current;
                RingtoneHolder.current = null;
            }

            // A holder that is no longer running is still cleared but is not stopped again.
            if (holder != null && holder.running) {
                holder.running = false;
                holder.handler.removeCallbacks(holder.runnable);
                holder.stop(holder.target);
            }

            PlayerUtils.stopOthers(getPlaybackState());

            playFallbackRingtone(pReason);
        }
    }

    @Override
    public final void onDestroy() {
        // Each cleanup step catches its own Throwable and prints it, so one failure does not skip
        // the next, and finally guarantees super.onDestroy runs.
        try {
            Object mainHandlerResult;
            Object releaseResult = Unit.INSTANCE;

            try {
                mainHandler.removeCallbacks(fallbackCheckRunnable);
                mainHandlerResult = Unit.INSTANCE;
            } catch (Throwable throwable) {
                mainHandlerResult = new Failure(throwable);
            }

            final Throwable mainHandlerFailure = Results.exceptionOrNull(mainHandlerResult);
            if (mainHandlerFailure != null) {
                mainHandlerFailure.printStackTrace();
            }

            // Mark the controller released, cancel its job and launch the stop command on its scope
            try {
                final PlayerController controller = playerController;
                if (controller != null) {
                    // The controller is marked released and its job cancelled before the stop
                    // action is launched on its own scope.
                    controller.released = true;
                    controller.job.cancel(null);
                    Coroutines.launch(controller.coroutineScope, null, null, new StopPlayerAction(controller, null, (byte) 1), 3, null);
                }
                // Clearing the field makes a later getPlayerController call build a new
                // controller.
                playerController = null;
            } catch (Throwable throwable) {
                releaseResult = new Failure(throwable);
            }

            final Throwable releaseFailure = Results.exceptionOrNull(releaseResult);
            if (releaseFailure != null) {
                releaseFailure.printStackTrace();
            }
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches none of the actions and falls through
        // to super.onStartCommand.
        final boolean stopRequested = Intrinsics.areEqual(intent != null ? intent.getAction() : null,
            "com.selridex.algerie.action.STOP_ALARM_RADIO");
        if (stopRequested) {
            mainHandler.removeCallbacks(fallbackCheckRunnable);
            new NotificationHelper(this).notificationManager.cancel(null, 7001);
            stopPlayback(true);
            // stopSelf with this startId stops the service only if no newer start request has
            // arrived.
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }

        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.selridex.algerie.action.SNOOZE_ALARM")) {
            mainHandler.removeCallbacks(fallbackCheckRunnable);
            // The snooze duration is read from the repository's current value and passed to
            // scheduleSnooze.
            final int snoozeDuration = AlarmRepository.Companion.getInstance(this).snoozeDuration.getValue();
            new NotificationHelper(this).notificationManager.cancel(null, 7001);
            NodeSetters.scheduleSnooze(snoozeDuration, this);
            stopPlayback(true);
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }

        final boolean playAlarmRequested = Intrinsics.areEqual(intent != null ? intent.getAction() : null,
            getPackageName().concat("_playAlarm"));

        // Only actions other than stop and snooze reach the base start, and its return value is
        // discarded.
        super.onStartCommand(intent, flags, startId);

        if (playAlarmRequested) {
            // When the network state cannot be read, the delayed check decides instead
            boolean isInternetValidated = true;
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final Network activeNetwork = connectivityManager.getActiveNetwork();
                final NetworkCapabilities capabilities = activeNetwork == null ? null
                        : connectivityManager.getNetworkCapabilities(activeNetwork);
                // Both INTERNET and VALIDATED are required: no active network gives null
                // capabilities and false, and a network lacking VALIDATED also triggers the
                // fallback immediately.
                isInternetValidated = capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } catch (final Exception e) {
                Log.e("MY_DEBUG", "Unable to read network state for alarm fallback", e);
            }

            if (!isInternetValidated) {
                startRingtoneFallback("no validated internet connection");
                return Service.START_NOT_STICKY;
            }

            // Removing before posting leaves one pending check, timed from the latest play
            // request.
            mainHandler.removeCallbacks(fallbackCheckRunnable);
            mainHandler.postDelayed(fallbackCheckRunnable, 15000L);
            return Service.START_NOT_STICKY;

        }

        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        return Service.START_NOT_STICKY;
    }

}
