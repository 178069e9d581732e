/*
 * Checks three small pieces of state handling. LensPair builds new pairs instead of changing its
 * values. PendingCollector is run against a flow and its waiter list. MinuteProperty reads and
 * writes a TimePickerState's minute.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class StateInternalsTest {
    @Test
    public void aLensPairCopiesInsteadOfChanging() {
        SimpleValue first = new SimpleValue(1, null, false);
        SimpleValue second = new SimpleValue(2, null, false);
        LensPair pair = new LensPair(first, second);
        Lab lab = new Lab("lab");
        // withLab puts the lab only on a copy of the first value; the second value is reused as it
        // is.
        LensPair labbed = (LensPair) pair.withLab(lab);
        assertSame(lab, ((SimpleValue) labbed.first).lab);
        assertSame(second, labbed.second);
        // copyWithFlag sets the flag on copies of both values, so the original first value stays
        // unflagged.
        LensPair flagged = pair.copyWithFlag(true);
        assertTrue(((SimpleValue) flagged.first).flag && ((SimpleValue) flagged.second).flag);
        assertFalse(first.flag);
        assertNotSame(pair, pair.withPolicy(new Policy("p")));
        Policy policy = new Policy("p");
        // Both values of the new pair carry the very policy object passed in.
        LensPair bound = (LensPair) pair.withPolicy(policy);
        assertSame(policy, ((SimpleValue) bound.first).policy);
        assertSame(policy, ((SimpleValue) bound.second).policy);
        try {
            // A null second value is rejected when the pair is built.
            new LensPair(first, null);
            throw new AssertionError("a null holder is refused");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void aSlotIsClaimedOnceAndItsReleaseResumesWaiters() {
        n6a flow = new n6a();
        flow.j = 5L;
        PendingCollector slot = new PendingCollector();
        // Only the first call on the flow returns true. After it, pendingSeq and flow.k both read
        // 5, the value placed in flow.j.
        assertTrue(slot.a(flow));
        assertEquals(5L, slot.pendingSeq);
        assertEquals(5L, flow.k);
        assertFalse(slot.a(flow));
        Continuation<kotlin.Unit> waiter = new Continuation<kotlin.Unit>() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        // With one waiter queued, the returned array holds that waiter first. pendingSeq drops to
        // -1, and the next call on the flow returns true again.
        flow.waiting.add(waiter);
        assertSame(waiter, slot.b(flow)[0]);
        assertEquals(-1L, slot.pendingSeq);
        assertTrue(slot.a(flow));
    }

    @Test
    public void theMinutePropertyReadsAndWritesTheState() {
        TimePickerState state = new TimePickerState(7, 30);
        // A state built as 7:30 reads 30 through the property, and writing 45 through it shows up
        // in getMinute.
        assertEquals(30, MinuteProperty.minuteProperty.get(state));
        MinuteProperty.minuteProperty.set(state, 45);
        assertEquals(Integer.valueOf(45), state.getMinute());
    }
}
