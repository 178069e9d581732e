/*
 * Checks several separate helpers. PathUtil joins and normalizes paths, and PriorityGoalRow picks
 * a pivot among its variables. Also covered are DaysSerializer's JSON form, AsyncCallableTask's
 * constructor variants and timeout, and DoubleMathUtil's rounding up to powers of two.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.json.Json;

import org.junit.Test;

public class UtilityInternalsTest {
    private static ue8 path(String text) {
        return new ue8(w2h.q(text));
    }

    @Test
    public void pathsJoinAndNormalize() {
        // "." segments are dropped and ".." removes the segment before it, so C:\a\b joined with
        // ..\c gives C:\a\c. A ".." with nothing before it to remove is kept, so .. joined with
        // ../a gives ../../a.
        assertEquals("C:\\a\\c", PathUtil.join(path("C:\\a\\b"), path("..\\c"), true).toString());
        assertEquals("/a/c", PathUtil.join(path("/a/./b"), path("../c"), true).toString());
        assertEquals("../../a", PathUtil.join(path(".."), path("../a"), true).toString());
        final ue8 absolute = path("/b");
        // When the second path is absolute it is returned itself and the first path is ignored.
        assertSame(absolute, PathUtil.join(path("/a"), absolute, true));
    }

    @Test
    public void goalRowPicksTheStrongerHigherStrength() {
        final PriorityGoalRow goal = new PriorityGoalRow(new SolverSystem());
        final SolverVariable weak = new SolverVariable(1);
        final SolverVariable strong = new SolverVariable(0);
        final SolverVariable positive = new SolverVariable(2);
        weak.values[8] = -1f;
        weak.values[7] = -9f;
        strong.values[8] = -3f;
        positive.values[8] = 2f;
        goal.addVariable(weak);
        goal.addVariable(strong);
        goal.addVariable(positive);
        // The mask is indexed by variable id. Unmasked, strong (id 0) is picked. Masking id 0
        // leaves weak, and masking 0 and 1 leaves only positive, which yields no pivot.
        assertSame(strong, goal.pickPivot(new boolean[3]));
        assertSame(weak, goal.pickPivot(new boolean[] {true, false, false}));
        assertNull(goal.pickPivot(new boolean[] {true, true, false}));
    }

    @Test
    public void daysRoundTripAndMissingDaysFails() {
        // DaysValue(3) encodes as {"days":3} and decodes back to an equal value. Without days,
        // decoding throws MissingFieldException, so the field has no default.
        final String json = Json.Default.encodeToString(DaysSerializer.INSTANCE, new DaysValue(3));
        assertEquals("{\"days\":3}", json);
        assertEquals(new DaysValue(3), Json.Default.decodeFromString(DaysSerializer.INSTANCE, json));
        assertThrows(MissingFieldException.class, () -> Json.Default.decodeFromString(DaysSerializer.INSTANCE, "{}"));
    }

    @Test
    public void asyncTasksRunEachVariantAndTimeOut() throws Exception {
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        final ListeningExecutor executor = new ListeningExecutor(Runnable::run);
        final FutureInput ready = new FutureInput();
        ready.complete("x");
        // A completed input yields "x". An input that never completes comes back as a FailedResult
        // holding a TimeoutException inside the 5-second get, so that timeout is raised by the
        // task itself.
        assertEquals("x", new AsyncCallableTask(ready, executor, scheduler, (byte) 0).runAsync().get(5, TimeUnit.SECONDS));
        final Object late = new AsyncCallableTask(new FutureInput(), executor, scheduler, (byte) 0).runAsync().get(5, TimeUnit.SECONDS);
        assertTrue(((FailedResult) late).error instanceof java.util.concurrent.TimeoutException);
        assertEquals("a!", new AsyncCallableTask(executor, input -> input.value + "!", new ProviderInput("a")).runAsync().get());
        assertEquals("c", new AsyncCallableTask((Callable<String>) () -> "c", executor, null, (byte) 2).runAsync().get());
        // Through this constructor, with the scheduler passed first, an input that never completes
        // yields null.
        assertNull(new AsyncCallableTask(new FutureInput(), scheduler, executor).runAsync().get(5, TimeUnit.SECONDS));
        scheduler.shutdownNow();
    }

    @Test
    public void doublesRoundUpToPowersOfTwo() {
        // log2Ceiling returns the smallest exponent whose power of two is at least the value. 5
        // gives 3 (8 ≥ 5), 4 gives exactly 2, the smallest positive double gives -1074, and a
        // negative value is rejected.
        assertEquals(3, DoubleMathUtil.log2Ceiling(5.0));
        assertEquals(2, DoubleMathUtil.log2Ceiling(4.0));
        assertEquals(-1074, DoubleMathUtil.log2Ceiling(Double.MIN_VALUE));
        assertTrue(DoubleMathUtil.isWholeNumber(3.0));
        assertTrue(!DoubleMathUtil.isWholeNumber(3.5));
        assertThrows(IllegalArgumentException.class, () -> DoubleMathUtil.log2Ceiling(-1.0));
    }
}
