/*
 * Runs TaskRunnable directly on the test thread, each time with a different set of constructor
 * arguments and the byte given alongside them. One test runs blocks through a StateChecker and
 * checks their order and errors. Another runs a receiver action guarded by a shared flag, and
 * another a timeout against a gate's current token. The last covers HTTP callbacks, an ad load,
 * removal of a cached ad, and work entries stored under a name, checking only the effects run
 * leaves behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkDatabase;

import io.bidmachine.AdsFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    @Test
    public void queuedTasksRunAfterTheCurrentOneAndTheFirstErrorIsThrownLast() {
        // The checker runs each block at once on the calling thread, so the order seen comes from
        // TaskRunnable's own queueing.
        StateChecker checker = new StateChecker(() -> true, runnable -> {
            runnable.run();
            return Unit.INSTANCE;
        });
        List<String> order = new ArrayList<>();
        IllegalStateException first = new IllegalStateException("first");
        // inner is started while outer is still running, so it waits until outer is done. outer
        // records first and throws, and inner then runs and throws a second error.
        kotlin.jvm.functions.Function0<Unit> inner = () -> {
            order.add("inner");
            throw new IllegalArgumentException("second");
        };
        kotlin.jvm.functions.Function0<Unit> outer = () -> {
            new TaskRunnable(new AtomicBoolean(), checker, inner, (byte) 5).run();
            order.add("outer");
            throw first;
        };
        AtomicBoolean ran = new AtomicBoolean();
        // The first error, from outer, is the one that comes out, with inner's later error
        // attached as suppressed. The task queue is empty afterwards.
        try {
            new TaskRunnable(ran, checker, outer, (byte) 5).run();
            throw new AssertionError("the first error comes out");
        } catch (IllegalStateException thrown) {
            assertTrue(thrown == first);
            assertEquals("second", thrown.getSuppressed()[0].getMessage());
        }
        assertEquals(List.of("outer", "inner"), order);
        assertTrue(ran.get());
        assertNull(checker.taskQueue.get());
    }

    @Test
    public void aReceiverActionRunsOnce() {
        Ref.BooleanRef once = new Ref.BooleanRef();
        int[] runs = {0};
        ReceiverAction action = () -> runs[0]++;
        // Both runnables share one BooleanRef, so the second one sees it set and skips the action.
        new TaskRunnable(action, once, null, (byte) 9).run();
        new TaskRunnable(action, once, null, (byte) 9).run();
        assertEquals(1, runs[0]);
    }

    @Test
    public void aGateTimeoutCountsOnlyForTheCurrentToken() {
        GateController controller = new GateController();
        GateToken token = new GateToken(1);
        // Only the controller's current token counts. A different token changes nothing. The
        // matching token records one gate_timeout, finishes the controller and cancels its pending
        // job, and running it again adds no second count.
        controller.gate.current = token;
        controller.pendingJob = JobKt.Job(null);
        MetricsRecorder recorder = new MetricsRecorder();
        new TaskRunnable(controller, new GateToken(2), recorder, (byte) 25).run();
        assertTrue(recorder.counts.isEmpty());
        new TaskRunnable(controller, token, recorder, (byte) 25).run();
        assertEquals(Long.valueOf(1L), recorder.counts.get("gate_timeout"));
        assertTrue(controller.finished);
        assertTrue(controller.pendingJob.isCancelled());
        new TaskRunnable(controller, token, recorder, (byte) 25).run();
        assertEquals(Long.valueOf(1L), recorder.counts.get("gate_timeout"));
    }

    @Test
    public void callsAdsAndWorkGetTheirOutcomes() {
        List<String> heard = new ArrayList<>();
        HttpCall call = new HttpCall("http://127.0.0.1/");
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(HttpCall failed, Throwable error) {
                heard.add("failure " + error.getMessage());
            }

            @Override
            public void onResponse(HttpCall answered, HttpResponse response) {
                heard.add("response");
            }
        };
        // While the transmitter is canceled, a response becomes a failure with the message
        // "Canceled". Once it is uncanceled the same response is delivered, and an IOException is
        // passed on as a failure.
        call.transmitter.canceled = true;
        HttpResponse response = new HttpResponse(new okhttp3.Response.Builder()
                .request(new okhttp3.Request.Builder().url("http://127.0.0.1/").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK").build());
        new TaskRunnable(new AsyncCallWrapper(call), callback, response, (byte) 14).run();
        call.transmitter.canceled = false;
        new TaskRunnable(new AsyncCallWrapper(call), callback, response, (byte) 14).run();
        new TaskRunnable(new AsyncCallWrapper(call), callback, new IOException("refused"), (byte) 15).run();
        assertEquals(List.of("failure Canceled", "response", "failure refused"), heard);

        // The loader's factory returns null, so the load ends in state 2 and reports the error
        // "Exception loading InternalAd object" once.
        InternalAdLoader loader = new InternalAdLoader(context -> null);
        List<String> errors = new ArrayList<>();
        new TaskRunnable(loader, RuntimeEnvironment.getApplication(), (AdLoadListener) (failed, error) -> errors.add(error.message), (byte) 99).run();
        assertEquals(2, loader.state);
        assertEquals(List.of("Exception loading InternalAd object"), errors);

        AdCacheRegistry registry = new AdCacheRegistry();
        AdsFormat banner = new AdsFormat("banner");
        Map<String, Object> cached = new HashMap<>(Map.of("ad1", "x", "ad2", "y"));
        registry.cachedByFormat.put(banner, cached);
        // The pending task names ad1, so only that entry leaves the banner format's cache.
        new TaskRunnable(registry, new PendingAdTask(() -> "ad1"), banner, (byte) 23).run();
        assertEquals(Map.of("ad2", "y"), cached);

        WorkDatabase database = new WorkDatabase();
        database.v().database.put("sync", List.of("w1", "w2"));
        WorkContext work = new WorkContext();
        // The two entries stored under "sync" reach the work context in order.
        new TaskRunnable(database, "sync", work, (byte) 11).run();
        assertEquals(List.of("w1", "w2"), work.applied);
        assertFalse(work.applied.contains("other"));
    }
}
