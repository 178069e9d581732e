/*
 * Exercises FunctionAdapter by building one per call around a receiver and a kind byte, then
 * invoking it with a single argument and checking the state the receiver ends in. The kind byte
 * chooses the behaviour that runs: handing stored tasks to a connection, consuming file segments,
 * small predicates, index-to-string lookup, drag offsets and an ad-session refresh. Robolectric
 * supplies the Android runtime that AdGateManager, AppSession and the activity need.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionAdapterTest {
    /**
     * Every adapter here gets the same name "f", signature "f()V" and flags 0, with the receiver's
     * class as owner, so only the receiver and the kind byte vary between cases.
     */
    private static Object call(Object receiver, int kind, Object arg) {
        return new FunctionAdapter(1, receiver, receiver.getClass(), "f", "f()V", 0, (byte) kind).invoke(arg);
    }

    @Test
    public void anUnobservedCacheHandsOnStoredTasksThenThePendingOne() {
        Cache cache = new Cache(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
        Task pending = new Task("pending");
        // Nine stored tasks plus the pending one give the ten deliveries counted below.
        for (int i = 0; i < 9; i++) {
            cache.tasks.add(new Task("t" + i));
        }
        cache.pendingTask = pending;
        // With no connection attached yet, true only marks the cache active and nothing is handed
        // on.
        call(cache, 0, true);
        assertTrue(cache.active);
        cache.connection = new TaskConnection();
        // Now false drains all nine stored tasks, then the pending one, and clears both the
        // pending slot and the active flag.
        call(cache, 0, false);
        assertEquals(10, cache.connection.received.size());
        assertSame(pending, cache.connection.received.get(9));
        assertNull(cache.pendingTask);
        assertFalse(cache.active);
        // A second false finds nothing left, so the count stays at ten.
        call(cache, 0, false);
        assertEquals(10, cache.connection.received.size());
    }

    @Test
    public void theFileCacheConsumesSegmentsInOrder() throws Exception {
        File dir = Files.createTempDirectory("events").toFile();
        Object owner = new Object();
        FileCache files = new FileCache(dir, owner);
        File first = new File(dir, "a.ev");
        File second = new File(dir, "b.ev");
        assertTrue(first.createNewFile() && second.createNewFile());
        files.segments.add(new Segment(first, new int[] {1, 2, 3, 4}));
        files.segments.add(new Segment(second, new int[20]));
        files.segments.get(1).data[5] = 77;
        for (Segment segment : files.segments) {
            // Each segment file is registered to the same owner, held only weakly.
            files.state.owners.put(segment.file, new java.lang.ref.WeakReference<>(owner));
        }
        // Kind 17 on a CacheHolder takes the argument as a count: 10 takes all 4 values of a,
        // deleting its file, then 6 of b's 20, leaving b at offset 6 and named after data[5],
        // which is 77.
        call(new CacheHolder(files, 0), 17, 10);
        assertFalse(first.exists());
        assertEquals(1, files.segments.size());
        assertEquals(6, files.segments.getFirst().offset);
        assertEquals("b.77", files.segments.getFirst().file.getName());
        assertFalse(files.state.idle);
        // The other 14 values finish b, which empties the list and marks the state idle.
        call(new CacheHolder(files, 0), 17, 14);
        assertTrue(files.segments.isEmpty());
        assertTrue(files.state.idle);
        try {
            call(new CacheHolder(files, 0), 17, -1);
        } catch (IllegalArgumentException expected) {
            // Returning from the catch ends the test; falling through means the negative count was
            // accepted.
            return;
        }
        throw new AssertionError("a negative count is refused");
    }

    @Test
    public void smallRulesGiveTheirValues() {
        AdPreferences prefs = new AdPreferences(AdGateManager.instance.getApp());
        assertEquals(Unit.INSTANCE, call(prefs, 8, 3));
        assertEquals(true, call(prefs, 7, 5));
        assertEquals(false, call(prefs, 7, 3));

        long now = System.currentTimeMillis();
        FileCache none = new FileCache(new File("none"), prefs);
        // Kind 18 checks an entry's age against the holder's limit: 1 s old passes a 60 s limit,
        // 120 s old fails it, and with a limit of 0 even an entry stamped 0 passes.
        assertEquals(true, call(new CacheHolder(none, 60_000L), 18, new Entry(now - 1_000L)));
        assertEquals(false, call(new CacheHolder(none, 60_000L), 18, new Entry(now - 120_000L)));
        assertEquals(true, call(new CacheHolder(none, 0L), 18, new Entry(0L)));

        FieldRef ref = new FieldRef(new ValueMapping("day", value -> value, true), List.of("mon", "tue", "wed"));
        // The index is 1-based: 3 picks "wed", the third of three, and 5 has no entry, so the
        // message is returned in place of a value.
        assertEquals("wed", call(ref, 21, 3));
        assertEquals("The value 5 of day does not have a corresponding string representation", call(ref, 21, 5));

        Animator animator = new Animator(100f);
        animator.offset.setFloatValue(20f);
        // With offset 20, a drag of -50 is cut to -20, the amount that brings the offset to 0.
        assertEquals(-20f, (Float) call(animator, 26, -50f), 0f);
        animator.offset.setFloatValue(150f);
        assertEquals(0f, (Float) call(animator, 26, 0f), 0f);
        // The expected display offset works out to 100 * 0.4375 + 100 = 143.75.
        assertEquals(100f * (0.5f - 0.0625f) + 100f, animator.displayOffset.getFloatValue(), 0.001f);
        animator.locked = true;
        // While locked, nothing is consumed, whatever the drag.
        assertEquals(0f, (Float) call(animator, 26, 30f), 0f);
    }

    @Test
    public void aSelectedIndexRefreshesTheAdSession() throws Exception {
        AdGateManager gate = AdGateManager.instance;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSession session = new AppSession(gate, activity);
        ((SessionSlot) gate.getSessionSlot().getValue()).value = session;
        // Index -1 leaves lastShownTime at 0, while index 2 refreshes the session placed in the
        // slot.
        call(new Listener(), 28, -1);
        assertEquals(0L, session.lastShownTime);
        call(new Listener(), 28, 2);
        assertTrue(session.lastShownTime > 0L);
    }
}
