/*
 * Records an acquisition event for later upload. It first loads or creates a per-installation UUID
 * in a SQLite database under the app's no-backup files directory. It then derives an event id,
 * packs the event into a JSON payload and enqueues a work request that needs a connected network.
 * Identity creation is locked on the singleton INSTANCE, and any throwable is rethrown unchanged
 * to the caller.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ravencorp.ravenesslibrary.analytics.GestionAppAdsWorker;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class AcquisitionEventRecorder {
    public static final AcquisitionEventRecorder INSTANCE = new AcquisitionEventRecorder();
    public static final CoroutineScope scope;

    static {
        JobContext job = IoDispatchers.newJob();
        DispatcherContext dispatcher = DispatcherDefaults.DEFAULT;
        scope = TextLayoutKt.scopeOf(GlobalScope2.plus(job, DefaultContexts.DISPATCHER));
    }

    // Keeps a per-installation UUID in a local database, then enqueues the event for upload
    // and waits up to 30 seconds for the enqueue to complete.
    public final void recordAcquisitionEvent(Context context, String eventType, long occurredAtMillis, String campaignId, String productId, String subscriptionId) {
        try {
            File noBackupFilesDir = context.getNoBackupFilesDir();
            File directory = new File(noBackupFilesDir, "gestionapp_ads");
            UUID installationId;
            synchronized (this) {
                // Checking isDirectory again after mkdirs fails covers a directory that appeared
                // between the two calls, so IOException is raised only when it is truly absent.
                if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
                    throw new IOException("Could not create installation identity directory");
                }
                SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(directory, "identity.db"), null);
                try {
                    // Table creation, lookup and insert share one transaction; endTransaction in
                    // finally rolls all of it back unless setTransactionSuccessful was reached.
                    database.beginTransaction();
                    try {
                        database.execSQL("CREATE TABLE IF NOT EXISTS installation (id INTEGER PRIMARY KEY, uuid TEXT NOT NULL)");
                        Cursor cursor = database.rawQuery("SELECT uuid FROM installation WHERE id = 1", null);
                        try {
                            if (cursor.moveToFirst()) {
                                installationId = UUID.fromString(cursor.getString(0));
                            } else {
                                installationId = null;
                            }
                        } catch (Throwable throwable) {
                            // On failure closeFinally receives the throwable and that same
                            // throwable is rethrown; on success the cursor is closed just below.
                            CloseableUtils.closeFinally(cursor, throwable);
                            throw throwable;
                        }
                        cursor.close();
                        // Row id 1 holds the one identity: it is generated once and reused by
                        // later calls.
                        if (installationId == null) {
                            installationId = UUID.randomUUID();
                            database.execSQL("INSERT INTO installation (id, uuid) VALUES (1, ?)", new String[]{installationId.toString()});
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } catch (Throwable throwable) {
                    CloseableUtils.closeFinally(database, throwable);
                    throw throwable;
                }
                database.close();
            }
            String packageName = context.getPackageName();
            String eventIdentity;
            // The event type picks an identity. A paywall-shown event has none, a subscription
            // confirmation uses the subscription id, an install attribution uses the constant
            // install, and any other type is logged and dropped. These early returns happen after
            // the installation id has already been stored.
            if (eventType.equals("ads_auto_paywall_shown")) {
                eventIdentity = null;
            } else if (eventType.equals("ads_subscription_confirmed")) {
                if (subscriptionId == null) {
                    ErrorReporter.report("Required value was null.");
                    return;
                }
                eventIdentity = subscriptionId;
            } else if (eventType.equals("ads_install_attributed")) {
                eventIdentity = "install";
            } else {
                Logger.report("Unknown GestionApp acquisition event");
                return;
            }
            // Events with an identity get a stable id, so repeats map to the same event.
            UUID eventId;
            if (eventIdentity == null) {
                eventId = UUID.randomUUID();
            } else {
                byte[] bytes = StringConcat.finish(new StringBuilder(packageName).append("/").append(installationId).append("/").append(eventType), "/",
                        eventIdentity).getBytes(TextEncoding.DEFAULT);
                // nameUUIDFromBytes builds a name-based UUID, so the same package, installation,
                // type and identity always give the same event id.
                eventId = UUID.nameUUIDFromBytes(bytes);
            }
            JSONObject payload = new JSONObject();
            payload.put("event_id", eventId.toString());
            payload.put("installation_id", installationId.toString());
            payload.put("package_name", packageName);
            payload.put("event_type", eventType);
            // Instant.toString writes the time in ISO-8601 form in UTC.
            payload.put("occurred_at", Instant.ofEpochMilli(occurredAtMillis).toString());
            // Campaign and product ids are added only when non-null; a null leaves the key out of
            // the payload.
            if (campaignId != null) {
                payload.put("campaign_id", campaignId);
            }
            if (productId != null) {
                payload.put("product_id", productId);
            }
            WorkRequestBuilder builder = new WorkRequestBuilder(GestionAppAdsWorker.class);
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("payload", payload.toString());
            InputData inputData = new InputData(map);
            InputDataChecks.check(inputData);
            ((JobSpec) builder.spec).input = inputData;
            Object defaultNetwork = NetworkSpec.DEFAULT;
            LinkedHashSet set = new LinkedHashSet<>();
            NetworkRequirement requirement = NetworkRequirement.CONNECTED;
            NetworkSpec network = new NetworkSpec(null);
            Set triggers = CollectionUtils.toSet(set);
            // The constraints require a connected network, and all four boolean flags are false.
            WorkConstraints constraints = new WorkConstraints(network, requirement, false, false, false, false, -1L, -1L, triggers);
            ((JobSpec) builder.spec).constraints = constraints;
            ((Set) builder.tags).add("gestionapp_google_ads");
            ((Set) builder.tags).add(eventType);
            ScheduledRequest request = builder.build();
            WorkScheduler scheduler = WorkScheduler.getInstance(context);
            // The unique work name includes the event id, so a repeated stable id reuses the same
            // name, while random ids give distinct names.
            String uniqueName = StringConcat.concat("gestionapp_ads_", payload.getString("event_id"));
            List requests = CollectionUtils.listOf(request);
            ((ResultFuture) new WorkChain(scheduler, uniqueName, requests).enqueue().future).get(30L, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword lets the compiler treat this line as
            // the end of the method.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets checked
        // exceptions such as IOException pass without a throws clause.
        throw (T) thrown;
    }
}
