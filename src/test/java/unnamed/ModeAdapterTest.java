package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModeAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void ropesAppendedOnTheStackStayBalancedAndInOrder() throws Exception {
        ModeAdapter ropes = new ModeAdapter((byte) 0);
        Stack<ByteSequence> stack = (Stack<ByteSequence>) ropes.getTarget();
        String text = "";
        for (String piece : new String[] {"abcdefghijklm", "nopq", "rs", "tu", "vwxyz0123", "45", "6789ABCDEFGHIJKLMNOPQRSTU"}) {
            int half = piece.length() / 2;
            ropes.appendRope(new RopeSequence(new ByteSequence(piece.substring(0, half).getBytes()), new ByteSequence(piece.substring(half).getBytes())));
            text += piece;
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            for (int i = 0; i < stack.size(); i++) {
                read.write(stack.get(i).toByteArray());
                if (i > 0) assertTrue(stack.get(i - 1).size() >= stack.get(i).size());
            }
            assertEquals(text, read.toString());
        }
        assertTrue(stack.size() < 7);
    }

    @Test
    public void edgesAreMarginAwareOverTheLayoutManager() {
        RecyclerView list = new RecyclerView(app);
        RecyclerView.LayoutManager layout = new RecyclerView.LayoutManager();
        list.setLayoutManager(layout);
        list.setPadding(16, 0, 24, 0);
        View child = new View(app);
        ItemLayoutParams params = new ItemLayoutParams(460, 100);
        params.leftMargin = 8;
        params.rightMargin = 12;
        list.addView(child, params);
        list.layout(0, 0, 1080, 1920);
        child.layout(40, 0, 500, 100);
        ModeAdapter bounds = new ModeAdapter(layout, (byte) 0);
        assertSame(child, bounds.childAt(0));
        assertEquals(List.of(32, 512, 16, 1056), List.of(bounds.childStart(child), bounds.childEnd(child), bounds.parentStart(), bounds.parentEnd()));
    }

    @Test
    public void initRetriesBackOffUntilTheCapUnlessARequestIsPending() {
        List<String> heard = new ArrayList<>();
        int[] retries = {0};
        InitRequestManager manager = new InitRequestManager(new AppFiles(app), new InitCallback() {
            @Override
            public void onSuccess(io.bidmachine.protobuf.InitResponse response) {
                heard.add("success");
            }

            @Override
            public void onFail(SdkError error) {
                heard.add(error.message);
            }
        }, () -> retries[0]++);
        ModeAdapter init = new ModeAdapter(new io.bidmachine.q(manager), (byte) 0);
        init.onFailure(new SdkError("timeout"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, retries[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, retries[0]);
        List<Long> delays = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            init.onFailure(new SdkError("timeout"));
            delays.add(manager.retryDelay);
        }
        assertEquals(List.of(4000L, 8000L, 16000L, 32000L, 64000L, 128000L, 128000L), delays);
        assertEquals(8, heard.size());

        manager.pending.add("request");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        retries[0] = 0;
        init.onFailure(new SdkError("timeout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, retries[0]);
        assertEquals(128000L, manager.retryDelay);
        assertEquals(8, heard.size());
    }

    private SteeringTracker tracker(List<Uri> reloads) {
        HandlerProxy main = new HandlerProxy(new Handler(Looper.getMainLooper()));
        return new SteeringTracker(Uri.parse("https://127.0.0.1/steer.json"), main, main,
                new LoadEventDispatcher((event, info, type) -> Unit.INSTANCE), uri -> {
                    reloads.add(uri);
                    return Unit.INSTANCE;
                }, update -> Unit.INSTANCE);
    }

    @Test
    public void aSteeringLoadErrorSchedulesItsReloadFromRetryAfterButNotAfterGone() {
        List<Uri> reloads = new ArrayList<>();
        ParsedLoadTask task = new ParsedLoadTask(new StatsDataSource(Map.of("Retry-After", List.of("5"))), Uri.parse("https://127.0.0.1/steer.json"), null);
        ModeAdapter steering = new ModeAdapter(tracker(reloads), (byte) 0);
        assertSame(SolverSystem.NO_RETRY, steering.onLoadError(task, 0L, 10L, new BadResponseCodeException(429), 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(reloads.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(Uri.parse("https://127.0.0.1/steer.json")), reloads);

        SteeringTracker gone = tracker(reloads);
        new ModeAdapter(gone, (byte) 0).onLoadError(task, 0L, 10L, new BadResponseCodeException(410), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(1, reloads.size());
        assertTrue(((SolverSystem) gone.loader).released);
    }

    @Test
    public void aClassMetadataHeaderIsReadFromItsAnnotation() {
        ClassHeaderReader header = new ClassHeaderReader();
        ModeAdapter visitor = new ModeAdapter(header, (byte) 0);
        visitor.visit(new MetadataName("k"), 1);
        visitor.visit(new MetadataName("mv"), new int[] {1, 9, 0});
        visitor.visit(new MetadataName("xs"), "com/example/Facade");
        visitor.visit(new MetadataName("xi"), 50);
        visitor.visit(new MetadataName("xs"), "");
        visitor.visit(new MetadataName("k"), "class");
        AnnotationArrayVisitor d1 = visitor.visitArray(new MetadataName("d1"));
        d1.visit("\u0000proto");
        d1.visitEnd();
        assertNull(visitor.visitArray(new MetadataName("d3")));
        assertEquals(HeaderKind.CLASS, header.kind);
        assertArrayEquals(new int[] {1, 9, 0}, header.metadataVersion);
        assertEquals("com/example/Facade", header.extraString);
        assertEquals(Integer.valueOf(50), header.extraInt);
        assertEquals(List.of("\u0000proto"), header.data);
        visitor.visit(new MetadataName("k"), 42);
        assertEquals(HeaderKind.UNKNOWN, header.kind);
    }
}
