/*
 * Tests each kind of the multi-purpose deferred task, which is chosen by its last byte. Kinds 1
 * and 2 write subscription or attribution state only when the stored state matches the expected
 * one, and kind 2 recovers from a torn file through its backup. Kind 0 loads an app-open ad only
 * when allowed, kind 28 merges a loaded page into a visible list, and an unknown kind returns a
 * conflict message. A shadow for Os.open lets the store sync its directory on the JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.File;
import java.io.FileDescriptor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTest {
    /** Opens a directory as a device does (the JVM's files can't), so the writes can sync it. */
    @Implements(Os.class)
    public static class DirectoryOpeningOs {
        @Implementation
        protected static FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
            // Non-directories fail with ENOTDIR as on a device; a directory gets a blank
            // descriptor, enough for the store's sync call.
            if (!new File(path).isDirectory()) throw new ErrnoException("open", OsConstants.ENOTDIR);
            return new FileDescriptor();
        }
    }

    /**
     * An empty subscription state, used as the expected stored value before the first write.
     */
    private static final SubscriptionState NONE = new SubscriptionState(List.of());

    private static File stateFile(AttributionStore store) {
        return new File(store.directory, "state.json");
    }

    @Test
    @Config(shadows = DirectoryOpeningOs.class)
    public void stateIsWrittenOnlyWhenTheStoredOneIsTheExpectedOne() throws Exception {
        AttributionStore store = new AttributionStore(Files.createTempDirectory("state").toFile(), "install-1");
        SubscriptionState one = new SubscriptionState(List.of(new SubscriptionEntry("t1", "sub_ads", 5L, false, true)));
        // Kind 1 compares and writes: the store holds NONE, so the write succeeds, returns true
        // and records version 2 in the file.
        assertEquals(true, new DeferredTask(store, NONE, one, (byte) 1).invoke());
        assertEquals(one, store.subscriptionState());
        assertEquals(2, new JSONObject(new String(Files.readAllBytes(stateFile(store).toPath()))).getInt("version"));
        // The stored state is now "one", so expecting NONE fails, returns false and changes
        // nothing.
        assertEquals(false, new DeferredTask(store, NONE, NONE, (byte) 1).invoke());
        assertEquals(one, store.subscriptionState());

        AttributionStore attribution = new AttributionStore(Files.createTempDirectory("attribution").toFile(), "install-2");
        AttributionState before = attribution.attributionState();
        AttributionState resolved = new AttributionState(true, new AcquisitionChannel("ads"), 2, 90L, true, null, 40L);
        // Kind 2 does the same for attribution; a null campaign id is written as an explicit JSON
        // null rather than left out.
        assertEquals(true, new DeferredTask(attribution, before, resolved, (byte) 2).invoke());
        assertEquals(resolved, attribution.attributionState());
        JSONObject written = new JSONObject(new String(Files.readAllBytes(stateFile(attribution).toPath())));
        assertTrue(written.has("ads_campaign_id") && written.isNull("ads_campaign_id"));
        // A stale expected state is refused, and no temporary .new file is left behind after the
        // writes.
        assertEquals(false, new DeferredTask(attribution, before, before, (byte) 2).invoke());
        assertEquals(resolved, attribution.attributionState());
        assertFalse(new File(attribution.directory, "state.json.new").exists());
    }

    @Test
    @Config(shadows = DirectoryOpeningOs.class)
    public void aTornStateBesideItsBackupIsReadAsTheBackup() throws Exception {
        AttributionStore store = new AttributionStore(Files.createTempDirectory("torn").toFile(), "install-3");
        AttributionState ads = new AttributionState(true, new AcquisitionChannel("google_ads"), 1, 0L, false, "c-9", null);
        AttributionState organic = new AttributionState(true, new AcquisitionChannel("organic"), 1, 0L, false, null, null);
        assertEquals(true, new DeferredTask(store, store.attributionState(), ads, (byte) 2).invoke());
        File backup = new File(store.directory, "state.json.bak");
        // Moving the state to .bak and writing a 20-byte copy in its place leaves a torn file
        // beside a good backup.
        assertTrue(stateFile(store).renameTo(backup));
        Files.write(stateFile(store).toPath(), Arrays.copyOf(Files.readAllBytes(backup.toPath()), 20));
        // The store reads the backup, which holds "ads", so that expectation matches; the write
        // succeeds and the backup is removed.
        assertEquals(true, new DeferredTask(store, ads, organic, (byte) 2).invoke());
        assertEquals(organic, store.attributionState());
        assertFalse(backup.exists());
    }

    @Test
    public void anAppOpenAdIsSkippedUnlessAllowedAndThenLoadsThroughTheAdSdk() {
        List<String> heard = new ArrayList<>();
        LoadCallbacks callbacks = new LoadCallbacks((kotlin.jvm.functions.Function0<Unit>) () -> {
            heard.add("skip");
            return Unit.INSTANCE;
        }, (code, message) -> {
            heard.add(code + " " + message);
            return Unit.INSTANCE;
        });
        // With ads disallowed, only the skip callback fires.
        new DeferredTask(new AppOpenAdHolder(RuntimeEnvironment.getApplication(), () -> false), callbacks, "unit/1234", (byte) 0).invoke();
        assertEquals(List.of("skip"), heard);
        // Once allowed, the load fails with code 3 and a no-fill message, delivered only after the
        // main looper runs.
        new DeferredTask(new AppOpenAdHolder(RuntimeEnvironment.getApplication(), () -> true), callbacks, "unit/1234", (byte) 0).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("skip", "3 No fill for unit/1234"), heard);
    }

    @Test
    public void aLoadedPageGoesAheadOfTheVisibleEntriesWithTheFirstVisibleKey() {
        List<ListEntry> source = new ArrayList<>();
        for (int i = 0; i < 6; i++) source.add(new ListEntry(i, "s" + i, 10 + i));
        ListState list = new ListState(List.of(source.get(0), source.get(1)), 0);
        // Kind 28 with no anchor merges a page of 3 loaded after the first visible key into the
        // two visible entries.
        PagedResult merged = (PagedResult) new DeferredTask(null, list, new PageLoader(source, 3), (byte) 28).invoke();
        // Loaded after key 10: [11, 12, 13]; the first moves last with key 10, then the visible ones.
        assertEquals(List.of(source.get(2), source.get(3), new ListEntry(1, "s1", 10), source.get(0), source.get(1)), merged.getEntries());
        assertTrue(merged.getHasMore());
    }

    @Test
    public void anAnchorScrollsTheListSoItsEntryIsTheFirstVisibleOne() {
        List<ListEntry> source = new ArrayList<>();
        for (int i = 0; i < 6; i++) source.add(new ListEntry(i, "s" + i, 200 + i));
        ListState list = new ListState(List.of(source.get(1), source.get(2), source.get(3)), 10);
        // Anchor key 202 belongs to s2; the merge resets the list position to 1 and returns s4,
        // then s3 carrying key 202, then the visible s2 and s3.
        PagedResult merged = (PagedResult) new DeferredTask(new ListAnchor(202), list, new PageLoader(source, 2), (byte) 28).invoke();
        assertEquals(1, list.position);
        assertEquals(List.of(source.get(4), new ListEntry(3, "s3", 202), source.get(2), source.get(3)), merged.getEntries());
    }

    @Test
    public void anUnknownKindNamesTheConflictingValues() {
        // An unrecognised kind builds a message from the first and third values and the field's
        // name.
        Object message = new DeferredTask("a", new FieldAssignment(new FieldDescriptor("title")), "b", (byte) 99).invoke();
        assertEquals("Attempting to assign conflicting values 'a' and 'b' to field 'title'", message);
    }
}
