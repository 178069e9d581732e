/*
 * Robolectric tests of the alarm from saved settings to sound. Each test saves an alarm through
 * AlarmRepository, broadcasts to MyAlarmReceiver, and checks the ring screen and player service
 * that start. setUp gives the local stream URL a 60-second media entry and marks the active
 * network with internet and validated capabilities; one test drops validation to reach the
 * fallback sound. ringAndStartService builds the player service from the recorded start intent and
 * calls onStartCommand, idling the main looper after both steps. Other tests cover stop, snooze, a
 * day not enabled, and rearming or retrying after boot.
 */
package com.selridex.algerie.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.selridex.algerie.screen.AlarmRingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import unnamed.AlarmRepository;
import unnamed.AlarmSettings;

@RunWith(RobolectricTestRunner.class)
public class AlarmChainTest {
    /**
     * Nothing is fetched from this address; ShadowMediaPlayer answers with the media info
     * registered in setUp.
     */
    private static final String STREAM = "http://127.0.0.1:8000/radio.mp3";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MediaInfo(60000, 0) is a 60 s duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        final NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private void saveAlarm(boolean today) {
        final int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        final boolean[] days = new boolean[8];
        // Calendar numbers days 1 (Sunday) to 7 (Saturday), so index 0 stays unused. When today is
        // false, tomorrow is marked: day % 7 + 1 maps 7 to 1 and, for example, 3 to 4.
        days[today ? day : day % 7 + 1] = true;
        AlarmRepository.Companion.getInstance(app).save(new AlarmSettings(6, 30, STREAM,
                days[1], days[2], days[3], days[4], days[5], days[6], days[7], true));
    }

    private MyPlayerService ringAndStartService() {
        // Sending the broadcast straight to the receiver stands for the alarm firing; idling the
        // looper lets the receiver finish.
        app.sendBroadcast(new Intent(app, MyAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmRingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Robolectric only records a started service. The recorded intent's action must be the
        // package name followed by _playAlarm.
        final Intent play = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + "_playAlarm", play.getAction());
        final MyPlayerService service = Robolectric.buildService(MyPlayerService.class, play).create().get();
        service.onStartCommand(play, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void ringShowsScreenAndPlaysTheStreamFromSettings() {
        saveAlarm(true);
        final MyPlayerService service = ringAndStartService();
        assertEquals(DataSource.toDataSource(STREAM),
                shadowOf(service.playerController.getState().player).getDataSource());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void thePlayerNotificationOpensTheRingScreenAsAnAlarm() {
        saveAlarm(true);
        final Intent play = new Intent(app, MyPlayerService.class).setAction(app.getPackageName() + "_playAlarm");
        final MyPlayerService service = Robolectric.buildService(MyPlayerService.class, play).create().get();
        service.onStartCommand(play, 0, 1);
        final Notification ringing = shadowOf(service).getLastForegroundNotification();
        // Both the full-screen and the content intent must carry TRIGGERED_BY_ALARM, so either one
        // opens the ring screen as an alarm.
        for (PendingIntent screen : new PendingIntent[] {ringing.fullScreenIntent, ringing.contentIntent}) {
            assertTrue(shadowOf(screen).getSavedIntent().getBooleanExtra("com.jalretor.radiolib.alarm.extra.TRIGGERED_BY_ALARM", false));
        }
    }

    @Test
    public void withoutValidatedInternetOnlyTheAlarmSoundPlays() {
        saveAlarm(true);
        final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // These capabilities have INTERNET without VALIDATED and replace those from setUp. The
        // default alarm ringtone gets a 1 s media entry so the fallback player can prepare it.
        final NetworkCapabilities unvalidated = ShadowNetworkCapabilities.newInstance();
        shadowOf(unvalidated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), unvalidated);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final MyPlayerService service = ringAndStartService();
        // No stream player is created, and the fallback sound loops.
        assertNull(service.playerController.getState().player);
        assertTrue(service.fallbackPlayer.isLooping());
    }

    @Test
    public void stopEndsThePlayer() {
        saveAlarm(true);
        final MyPlayerService service = ringAndStartService();
        // The stop action goes straight to onStartCommand as a plain intent with start id 2.
        service.onStartCommand(new Intent("com.selridex.algerie.action.STOP_ALARM_RADIO"), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.playerController.getState().player);
        assertFalse(service.isAlarm);
    }

    @Test
    public void snoozeStoresTheTimeAndRearms() {
        saveAlarm(true);
        final MyPlayerService service = ringAndStartService();
        final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        // Clearing the recorded alarms first makes the next scheduled alarm the snooze's, not the
        // one armed by the ring.
        shadowOf(alarmManager).getScheduledAlarms().clear();
        final long before = System.currentTimeMillis();
        service.onStartCommand(new Intent("com.selridex.algerie.action.SNOOZE_ALARM"), 0, 2);
        final long snoozeUntil = app.getSharedPreferences("alarm_ring_state", Context.MODE_PRIVATE)
                .getLong("snooze_until_millis", 0L);
        // The snooze lasts at least 10 minutes from before the call, and the stored time equals
        // the alarm's trigger time.
        assertTrue(snoozeUntil >= before + 10 * 60000L);
        assertEquals(snoozeUntil, shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void dayNotEnabledDoesNotRing() {
        saveAlarm(false);
        app.sendBroadcast(new Intent(app, MyAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // With only tomorrow enabled, neither the ring screen nor the player service starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootRearmsTheAlarm() throws InterruptedException {
        saveAlarm(true);
        final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, MyBootCompletedReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The rearm can finish after the broadcast, so this polls up to 100 times, 20 ms apart,
        // about 2 s in all, idling the looper each time.
        for (int i = 0; i < 100 && shadowOf(alarmManager).peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }

    @Test
    public void aFailedRestoreAfterBootIsRetriedUpToItsLimit() throws InterruptedException {
        // A lone "{" is not valid JSON, so restoring these stored settings fails.
        app.getSharedPreferences("alarm_settings", Context.MODE_PRIVATE).edit().putString("settings", "{").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, MyBootCompletedReceiver.class));
        final List<Integer> counts = new ArrayList<>();
        // Each pass rebuilds counts from every retry broadcast sent so far, and each must carry
        // the boot action and its retry number. The loop ends once three are seen, or after about
        // 2 s.
        for (int i = 0; i < 100 && counts.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            counts.clear();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.jalretor.radiolib.action.RETRY_ALARM_RESTORE".equals(sent.getAction())) {
                    assertEquals(Intent.ACTION_BOOT_COMPLETED, sent.getStringExtra("restoreAction"));
                    counts.add(sent.getIntExtra("restoreRetryCount", 0));
                }
            }
        }
        // The retries are numbered 1 to 3 in the order sent, with no fourth among them.
        assertEquals(List.of(1, 2, 3), counts);
    }
}
