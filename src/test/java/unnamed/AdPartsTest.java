/*
 * Unit-tests separate ad parts under Robolectric, one test per part, each building its part by
 * hand and checking its callbacks or outputs. They cover interstitial loading from a network
 * adapter, required-parameter checks of a bridge command handler, a banner list adapter, a video
 * ad view, and a wrapper around a mediation native-ad mapper. The tests share only the activity,
 * which is built once per test instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.NetworkAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdPartsTest {
    /**
     * Built and set up once per test instance so views and ads have a live context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anInterstitialLoadsOnlyWhenTheNetworkHasOne() {
        List<String> outcomes = new ArrayList<>();
        AdProcessCallback callback = new AdProcessCallback() {
            @Override
            public void processLoadSuccess(BaseAdObject ad) {
                // Records the creative carried by the loaded full-screen object, so the outcome
                // shows which adapter's content arrived.
                outcomes.add("loaded " + ((io.bidmachine.FullScreenAdObject) ad).unified.creative);
            }

            @Override
            public void processLoadFail(String reason) {
                outcomes.add("failed " + reason);
            }
        };
        InterstitialFullScreenAd ad = new InterstitialFullScreenAd(activity);
        // Adapter "a" carries a creative and loads; adapter "b" has none and fails with the
        // message naming it.
        ad.load(new InterstitialAdRequest(), new NetworkAdapter("a", "creative"), new AdObjectParams("main"), callback);
        ad.load(new InterstitialAdRequest(), new NetworkAdapter("b", null), new AdObjectParams("main"), callback);
        assertEquals(List.of("loaded creative", "failed b has no Interstitial"), outcomes);
    }

    @Test
    public void commandsNeedTheirParameters() {
        AdBridgeHandler handler = AdBridgeHandler.typeOne;
        // "open" needs a url, while "close" needs no parameters at all.
        assertFalse(handler.hasRequiredParams("open", Map.of()));
        assertTrue(handler.hasRequiredParams("open", Map.of("url", "u")));
        assertTrue(handler.hasRequiredParams("close", Map.of()));
        // "setOrientationProperties" with only allowOrientationChange, and "setResizeProperties"
        // with these five values, are both rejected.
        assertFalse(handler.hasRequiredParams("setOrientationProperties", Map.of("allowOrientationChange", "1")));
        assertFalse(handler.hasRequiredParams("setResizeProperties",
                Map.of("width", 1, "height", 1, "offsetX", 0, "offsetY", 0, "customClosePosition", "x")));
        assertEquals("abc", handler.stripPrefix("https://abc"));
    }

    @Test
    public void aBannerIsCountedOnceAndClearedWhenRecycled() {
        BannerListState state = new BannerListState();
        BannerData data = new BannerData("b1", "Radio", "http://127.0.0.1/b1.png");
        // Both items share one data object and one list state, so the data is counted once however
        // many rows show it.
        ArrayList<BannerItem> items = new ArrayList<>(List.of(new BannerItem(data, state), new BannerItem(data, state)));
        BannerImageLoader images = new BannerImageLoader();
        List<BannerData> clicked = new ArrayList<>();
        BannerAdapter adapter = new BannerAdapter(items, new BannerDependencies(activity, images, (BannerClickListener) clicked::add));
        RecyclerView list = new RecyclerView(activity);
        list.setAdapter(adapter);
        // Two rows are laid out, yet the render event for b1 is counted once, and the second item
        // learns its position, 1.
        assertEquals(2, list.getChildCount());
        assertEquals(1, (int) ButtonComposable.events.get("b1:render"));
        assertEquals(1, items.get(1).position);
        // A click passes the item's data to the listener and counts one click on that item.
        list.getChildAt(0).performClick();
        assertEquals(List.of(data), clicked);
        assertEquals(1, items.get(0).clicks);

        // Once recycled, a holder forgets its item, so a later click on its view reaches no
        // listener and the count stays at 1.
        BannerViewHolder holder = (BannerViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onViewRecycled(holder);
        assertNull(holder.item);
        holder.view.performClick();
        assertEquals(1, clicked.size());
    }

    @Test
    public void aVideoAdBuildsItsContentOnceAndShowsThePreview() {
        VideoAdOptions options = new VideoAdOptions();
        VideoAdView view = new VideoAdView(activity, options);
        try {
            // No player exists before the first bind, so asking for it fails with a null pointer.
            view.getVideoPlayer();
            throw new AssertionError("no player before a bind");
        } catch (NullPointerException expected) {
        }
        Bitmap preview = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The first bind puts the content view first in the container and makes the options object
        // the player's listener.
        view.bindAd(new AdLoadParams(new LoadedAd(new AdMetadata(new PreviewData(preview)))));
        VideoContentView content = view.getVideoContent();
        assertSame(content, view.container.getChildAt(0));
        assertSame(options, view.getVideoPlayer().listener);
        // A second bind, even with no metadata, reuses the same content view and adds no second
        // child.
        view.bindAd(new AdLoadParams(new LoadedAd(null)));
        assertSame(content, view.getVideoContent());
        assertEquals(1, view.container.getChildCount());
        // The preview becomes visible only after work posted to the main looper runs.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, content.getPreviewView().getVisibility());
    }

    @Test
    public void theMapperWrapperPassesAssetsAndViewsOn() {
        NativeAdMapper mapper = new NativeAdMapper();
        mapper.setHeadline("Radio");
        mapper.setImages(List.of(new NativeAd.Image(null, null, 2.0, 10, 20)));
        NativeAdMapperWrapper wrapper = new NativeAdMapperWrapper(mapper);
        assertEquals("Radio", wrapper.getHeadline());
        // With no rating set the wrapper reports -1.0, and it reads the mapper's rating live once
        // one is set.
        assertEquals(-1.0, wrapper.getStarRating(), 0.0);
        mapper.setStarRating(4.5);
        assertEquals(4.5, wrapper.getStarRating(), 0.0);
        // Images come back wrapped in the image adapter, which keeps the source height of 20.
        NativeImageAdapter image = (NativeImageAdapter) wrapper.getImages().get(0);
        assertEquals(20, image.height);
        assertNull(wrapper.getIcon());
        View shown = new View(activity);
        // Only the first wrapped view is tracked; a click counts once, and untracking clears the
        // tracked view.
        wrapper.trackViews(new ObjectWrapperImpl(shown), new ObjectWrapperImpl(null), new ObjectWrapperImpl(null));
        assertSame(shown, mapper.getTrackedView());
        wrapper.handleClick(new ObjectWrapperImpl(shown));
        wrapper.untrackView(new ObjectWrapperImpl(shown));
        assertNull(mapper.getTrackedView());
        assertEquals(1, mapper.getClicks());
        assertNull(wrapper.getMediaView());
    }
}
