/*
 * Drives MultiTaskSuspendLambda, where a type byte or argument set picks the task, by invoking it
 * directly with a recording completion. A task that finishes at once returns its result from
 * invoke; one that suspends returns COROUTINE_SUSPENDED and later resumes the completion, which
 * appends to the completed list. Cases cover copying media files into a cache, waiting on a
 * callback, a consent update and loading an image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.appodeal.ads.ImageData;
import com.appodeal.consent.ConsentInfoUpdateCallback;
import com.appodeal.consent.ConsentManager;
import com.appodeal.consent.ConsentManagerError;
import com.appodeal.consent.ConsentUpdateRequestParameters;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskSuspendLambdaTest {
    /**
     * Holds results delivered by resumption, which are separate from what invoke returns.
     */
    private final List<Object> completed = new ArrayList<>();
    private final Continuation<Object> completion = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            completed.add(result);
        }
    };

    /**
     * Passes null as the receiver, so each task works only from its two captured values.
     */
    private Object run(Object first, Object second, int type) {
        return new MultiTaskSuspendLambda(first, second, null, (byte) type).invoke(null, completion);
    }

    @Test
    public void theCacheTaskCopiesFilesOrFailsWithoutAManager() throws Exception {
        File dir = Files.createTempDirectory("media").toFile();
        File source = new File(dir, "ad.mp4");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        MediaCacheRequest request = new MediaCacheRequest(List.of(source));
        // With the lazy holding null, the task returns a Failure wrapping an IllegalStateException
        // that names the manager class.
        Object missing = run(new PathMediaCache(LazyKt.lazyOf(null)), request, 0);
        assertTrue(missing.toString().startsWith("Failure(java.lang.IllegalStateException: `MediaFileCacheManager` not found"));
        File cache = new File(dir, "cache");
        // With a manager, each requested file is copied into the cache directory and the Success
        // lists the copies; the 3 bytes match the source.
        Object cached = run(new PathMediaCache(LazyKt.lazyOf(new MediaFileCacheManager(cache))), request, 0);
        assertEquals("Success(" + List.of(new File(cache, "ad.mp4")) + ")", cached.toString());
        assertEquals(3, new File(cache, "ad.mp4").length());
    }

    @Test
    public void aCallbackTaskSuspendsUntilItsCallbackComes() {
        List<ContinuationCallback> callbacks = new ArrayList<>();
        // The runner only records its callback, so the task has to suspend.
        Object waiting = run(null, new CallbackRunner(callback -> {
            callbacks.add(callback);
            return kotlin.Unit.INSTANCE;
        }), 1);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), waiting);
        assertTrue(completed.isEmpty());
        // Calling done resumes the completion with Unit.
        callbacks.get(0).done();
        assertEquals(List.of(kotlin.Unit.INSTANCE), completed);
        // A callback finished before the runner returns makes invoke return Unit directly, with no
        // resumption.
        Object at_once = run(null, new CallbackRunner(callback -> {
            callback.done();
            return kotlin.Unit.INSTANCE;
        }), 1);
        assertSame(kotlin.Unit.INSTANCE, at_once);
        // A failure reported at once makes invoke return null.
        assertNull(run(null, new CallbackRunner(callback -> {
            callback.fail(new java.io.IOException("at once"));
            return kotlin.Unit.INSTANCE;
        }), 1));
        completed.clear();
        callbacks.clear();
        run(null, new CallbackRunner(callback -> {
            callbacks.add(callback);
            return kotlin.Unit.INSTANCE;
        }), 1);
        // A failure reported later also resumes with null, not with an exception.
        callbacks.get(0).fail(new java.io.IOException("later"));
        assertEquals(java.util.Collections.singletonList(null), completed);
    }

    @Test
    public void aConsentUpdateKeepsTheInformationAndSaysSo() {
        List<String> heard = new ArrayList<>();
        // Type 16 runs a consent update with these parameters and reports through the callback.
        run(new ConsentUpdateRequestParameters("key"), new ConsentInfoUpdateCallback() {
            @Override
            public void onUpdated() {
                heard.add("updated");
            }

            @Override
            public void onFailed(ConsentManagerError error) {
                heard.add("failed");
            }
        }, 16);
        assertEquals(List.of("updated"), heard);
        // Afterwards the manager holds consent information of class com.appodeal.consent.e.
        assertTrue(ConsentManager.INSTANCE.getConsentInformation$consent_release() instanceof com.appodeal.consent.e);
    }

    @Test
    public void aLocalImageIsAlreadyLoaded() {
        ImageData local = new ImageData.LocalUri(Uri.parse("file:///ad.png"));
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        com.appodeal.ads.nativead.downloader.d downloader =
                new com.appodeal.ads.nativead.downloader.d(context, LazyKt.lazyOf(new com.appodeal.ads.nativead.downloader.i(context)));
        // A local image needs no download, so the Success wraps the same object.
        Object result = new MultiTaskSuspendLambda(local, downloader, false, null).invoke(null, completion);
        assertEquals("Success(" + local + ")", result.toString());
        // A remote image comes back as a LocalUri once the downloader has run.
        Object remote = new MultiTaskSuspendLambda(new ImageData.Remote("http://127.0.0.1/ad.png"), downloader, false, null).invoke(null, completion);
        assertTrue(remote.toString().startsWith("Success(com.appodeal.ads.ImageData$LocalUri"));
    }
}
