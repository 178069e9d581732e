/*
 * Unit checks for media and support types, each built directly with no Android runtime: a request
 * config that reconciles its PCM fields, track-group state validation, stream timestamp peeking, a
 * byte-array pool, a suspend lambda's completion, an id-keyed object factory and subtitle parser
 * selection with cookie encoding. The tests share no state; each builds its own objects.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class MediaInternalsTest {
    /**
     * Any of the three builder fields may be left null, so the RequestConfig constructor has to
     * fill in or override them.
     */
    private static RequestConfig config(Boolean enabled, Integer encoding, Integer type) {
        final RequestConfigBuilder builder = new RequestConfigBuilder();
        builder.pcmEnabled = enabled;
        builder.pcmEncoding = encoding;
        builder.pcmType = type;
        return new RequestConfig(builder);
    }

    @Test
    public void requestConfigReconcilesPcmAndSurvivesToBuilder() {
        // Enabled alone gets encoding 0 and keeps type null.
        final RequestConfig enabledOnly = config(true, null, null);
        assertEquals(Integer.valueOf(0), enabledOnly.pcmEncoding);
        assertNull(enabledOnly.pcmType);
        // Rebuilding from toBuilder must give an equal config with the same hash, so the filled-in
        // values survive the round trip.
        final RequestConfig copy = new RequestConfig(enabledOnly.toBuilder());
        assertEquals(enabledOnly, copy);
        assertEquals(enabledOnly.hashCode(), copy.hashCode());
        // The filled value depends on what is given: type 22 gives encoding 3, encoding 4 alone
        // gives type 23, encoding -1 turns enabled off, and enabled false forces encoding -1
        // whatever else is set.
        assertEquals(Integer.valueOf(3), config(true, null, 22).pcmEncoding);
        assertEquals(Integer.valueOf(23), config(null, 4, null).pcmType);
        assertEquals(Boolean.FALSE, config(null, -1, null).pcmEnabled);
        assertEquals(Integer.valueOf(-1), config(false, 5, 21).pcmEncoding);
    }

    @Test
    public void trackGroupStateChecksLengthsAndCopiesArrays() {
        // One id against two flags is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new TrackGroupState(new r0e(2), true, new int[1], new boolean[2]));
        final int[] ids = {1, 2};
        final TrackGroupState state = new TrackGroupState(new r0e(2), true, ids, new boolean[2]);
        // Changing the caller's array after construction must not show in the state, so it still
        // equals one built from the original values.
        ids[0] = 9;
        assertEquals(new TrackGroupState(new r0e(2), true, new int[] {1, 2}, new boolean[2]), state);
    }

    @Test
    public void streamReaderPeeksTimestamps() {
        final ByteQueue queue = new ByteQueue();
        queue.reset(new byte[] {0x44, 0, 0x04, 0, 0x0C, 0x01, 0, 0, 0x03}, 9);
        // The first buffer gives 1 and leaves position at 0, so parsing only peeks and consumes
        // nothing.
        assertEquals(1L, StreamReader.parseTimestamp(queue));
        assertEquals(0, queue.position);
        // Changing only the first byte makes the result Long.MIN_VALUE + 1.
        queue.reset(new byte[] {0x04, 0, 0x04, 0, 0x0C, 0x01, 0, 0, 0x03}, 9);
        assertEquals(-9223372036854775807L, StreamReader.parseTimestamp(queue));
        // The four bytes from index 1, 0 0 1 2, read big-endian give 1 * 256 + 2 = 258.
        assertEquals(258, StreamReader.readIntBigEndian(1, new byte[] {9, 0, 0, 1, 2}));
    }

    @Test
    public void byteArrayPoolReusesTheSmallestFitAndEvictsTheOldest() {
        final ByteArrayPool pool = new ByteArrayPool();
        final byte[] small = new byte[100];
        final byte[] large = new byte[4000];
        pool.releaseBuffer(large);
        pool.releaseBuffer(small);
        // For 50 bytes the 100-byte buffer is the smallest that fits, so it is handed back in
        // place of the 4000-byte one.
        assertSame(small, pool.getBuffer(50));
        pool.releaseBuffer(small);
        pool.releaseBuffer(new byte[200]);
        // After two more releases the 4000-byte buffer, released first, is no longer held, so 3000
        // bytes come from a fresh array; the 300 left is 100 plus 200.
        assertNotSame(large, pool.getBuffer(3000));
        assertEquals(300, pool.totalSize);
    }

    @Test
    public void scopedLambdaMarksItsResultWhenTheBlockResumes() {
        final AtomicReference<Object> completed = new AtomicReference<>();
        final Continuation<Object> completion = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                completed.set(result);
            }
        };
        final AtomicReference<Continuation<Object>> frame = new AtomicReference<>();
        // The block stores its continuation and suspends, so the test can resume it later by hand.
        final ScopedSuspendLambda lambda = new ScopedSuspendLambda((value, continuation) -> {
            frame.set((Continuation<Object>) continuation);
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }, null, (byte) 0);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), lambda.invoke(new TrackedResult("in"), completion));
        final TrackedResult out = new TrackedResult("out");
        // Resuming the frame finishes the lambda, which passes the same result object on to the
        // completion and sets that result's flag.
        frame.get().resumeWith(out);
        assertSame(out, completed.get());
        assertEquals(true, ((AtomicBoolean) out.state.flag).get());
    }

    @Test
    public void objectFactoryGivesTheValueForItsId() {
        // Each id yields its own value: a parsed version 3.8.0, a title asset builder with id 123
        // and length 104, a new registry on every call, and null for the context in this test.
        assertEquals(new SemanticVersion(3, 8, 0), ObjectFactory.VERSION_PARSER.invoke());
        final com.explorestack.protobuf.adcom.Placement.DisplayPlacement.NativeFormat.AssetFormat title =
                ((com.explorestack.protobuf.adcom.Placement.DisplayPlacement.NativeFormat.AssetFormat.Builder)
                        ObjectFactory.TITLE_ASSET.invoke()).build();
        assertEquals(123, title.id);
        assertEquals(104, title.title.len);
        assertNotSame(ObjectFactory.TASK_REGISTRY.invoke(), ObjectFactory.TASK_REGISTRY.invoke());
        assertNull(ObjectFactory.APP_CONTEXT.invoke());
    }

    @Test
    public void subtitleFormatsGetTheirParsersAndCookiesRoundTrip() {
        final String[] types = {"application/dvbsubs", "application/pgs", "application/x-mp4-vtt", "text/vtt",
                "application/x-quicktime-tx3g", "text/x-ssa", "application/vobsub", "application/x-subrip", "application/ttml+xml"};
        final Class<?>[] parsers = {DvbCueParser.class, PgsCueParser.class, Mp4VttCueParser.class, VttCueParser.class,
                Tx3gCueParser.class, SsaCueParser.class, VobsubCueParser.class, SubripCueParser.class, TtmlCueParser.class};
        final SubtitleCodecs codecs = new SubtitleCodecs((byte) 19);
        // The two arrays are parallel, so each type's parser class sits at the same index.
        for (int i = 0; i < types.length; i++) {
            final TrackFormat format = new TrackFormat(types[i], java.util.List.of());
            assertEquals(true, codecs.supportsFormat(format));
            assertSame(parsers[i], codecs.createParser(format).getClass());
        }
        // text/vtt reports a cue replacement behaviour of 1.
        assertEquals(1, codecs.cueReplacementBehavior(new TrackFormat("text/vtt", java.util.List.of())));
        final TrackFormat unknown = new TrackFormat("text/plain", java.util.List.of());
        assertEquals(false, codecs.supportsFormat(unknown));
        // A type without support is refused a parser with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> codecs.createParser(unknown));
        final java.net.HttpCookie cookie = new java.net.HttpCookie("session", "abc");
        cookie.setMaxAge(60);
        // Encoding then decoding keeps both the value and the 60-second max age.
        final java.net.HttpCookie back = SubtitleCodecs.decodeCookie(SubtitleCodecs.encodeCookie(cookie));
        assertEquals("abc", back.getValue());
        assertEquals(60, back.getMaxAge());
    }
}
