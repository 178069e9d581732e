/*
 * Robolectric tests for the push acknowledgement and the acquisition events, all sent to one
 * MockWebServer that lives for the whole class. The server answers 500 to any target ending in
 * /bad and 200 with an empty body otherwise. Every request it receives lands in one shared queue
 * that takeRequest drains, so requests left over from one test can be read or skipped by the next.
 * acknowledge runs NotifReceivedWorker directly with a chosen attempt number. The other tests go
 * through the messaging service, the app's start and the event recorder.
 */
package com.jalretor.radiolib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AcquisitionEventRecorder;
import unnamed.InputData;

@RunWith(RobolectricTestRunner.class)
public class PushAndEventsTest {
    /** The app's API on this machine, where link_api_gestion_app points. */
    private static final MockWebServer api = new MockWebServer();

    /**
     * The loopback address and port 8080 are fixed. If the port is taken, start throws and every
     * test in the class fails.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Dispatching by suffix lets a test force a server error just by choosing envoi_id
                // "bad". For example, /notif_received/bad gets 500 while /notif_received/42 gets
                // 200.
                return new MockResponse(request.getTarget().endsWith("/bad") ? 500 : 200, Headers.of(), "");
            }
        });
        api.start(InetAddress.getByName("127.0.0.1"), 8080);
    }

    @AfterClass
    public static void stopApi() {
        api.close();
    }

    /**
     * Requests that do not match are consumed and discarded. Each wait is up to 10 s, so the error
     * is thrown only after a 10 s gap with no request at all. A null body reads as empty, and an
     * empty bodyPart matches any body.
     */
    private static RecordedRequest takeRequest(String target, String bodyPart) throws InterruptedException {
        for (RecordedRequest request; (request = api.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            final String body = request.getBody() == null ? "" : request.getBody().utf8();
            if (request.getTarget().equals(target) && body.contains(bodyPart)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + target);
    }

    /**
     * Calls doWork on the test thread, outside the scheduler, so the attempt number is exactly the
     * one passed in.
     */
    private static Worker.Result acknowledge(String url, String envoiId, int attempt) {
        final Application app = RuntimeEnvironment.getApplication();
        final InputData input = new InputData(Map.of("envoi_id", envoiId, "url", url, "identifiant", "device-1"));
        return new NotifReceivedWorker(app, new WorkerParameters(input, attempt)).doWork();
    }

    @Test
    public void pushIsAcknowledgedWithTheClientHeaders() throws Exception {
        // The intent stands in for a delivered push. Its extras carry the payload, and its url
        // points the acknowledgement at the mock server.
        final Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("envoi_id", "42").putExtra("url", api.url("/").toString()).putExtra("identifiant", "device-1");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The acknowledgement's target ends with the envoi_id. It must send identifiant as a
        // header, and an Accept-Language header must be present.
        final RecordedRequest request = takeRequest("/notif_received/42", "");
        assertEquals("device-1", request.getHeaders().get("identifiant"));
        assertNotNull(request.getHeaders().get("Accept-Language"));
        assertEquals(Worker.Result.SUCCESS, acknowledge(api.url("/").toString(), "43", 0));
    }

    @Test
    public void failedAcknowledgementRetriesThenFails() {
        // A 500 asks for a retry at attempt 0 but fails at attempt 5. A refused connection on port
        // 1 also retries. An empty url yields SUCCESS.
        assertEquals(Worker.Result.RETRY, acknowledge(api.url("/").toString(), "bad", 0));
        assertEquals(Worker.Result.FAILURE, acknowledge(api.url("/").toString(), "bad", 5));
        assertEquals(Worker.Result.RETRY, acknowledge("http://127.0.0.1:1/", "44", 0));
        assertEquals(Worker.Result.SUCCESS, acknowledge("", "44", 0));
    }

    @Test
    public void installEventReachesTheApiAtStart() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The identity database is only read: app start has already stored the installation row,
        // and its uuid is then searched for in an event body.
        final File identity = new File(app.getNoBackupFilesDir(), "gestionapp_ads/identity.db");
        final String installation;
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(identity.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = database.rawQuery("SELECT uuid FROM installation", null)) {
            cursor.moveToFirst();
            installation = cursor.getString(0);
        }
        // Matching on the uuid picks the install event out of whatever else the app sent at start.
        final JSONObject first = new JSONObject(takeRequest("/acquisition_event", installation).getBody().utf8());
        assertEquals("ads_install_attributed", first.getString("event_type"));
        assertEquals(app.getPackageName(), first.getString("package_name"));
    }

    @Test
    public void eventWorkWaitsForAConnectedNetwork() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        final NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the event's work must wait. Each request that arrives within 1 s
        // of the last is checked not to be this event, which also drains the queue.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AcquisitionEventRecorder.INSTANCE.recordAcquisitionEvent(app, "ads_auto_paywall_shown", 1L, null, null, null);
        for (RecordedRequest request; (request = api.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            assertFalse(request.getBody() != null && request.getBody().utf8().contains("ads_auto_paywall_shown"));
        }
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network info alone wakes nothing, so onAvailable is fired by hand on each
        // registered callback. The loop walks a copy of the list, since a callback may unregister
        // itself during the walk.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        assertEquals("ads_auto_paywall_shown",
                new JSONObject(takeRequest("/acquisition_event", "ads_auto_paywall_shown").getBody().utf8()).getString("event_type"));
    }
}
