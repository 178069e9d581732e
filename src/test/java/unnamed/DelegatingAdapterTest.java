/*
 * Tests the multi-purpose delegating adapter, whose constructor arguments pick what it wraps. The
 * cases are RTSP request headers kept as a multimap, a copied long list, a frame queue whose empty
 * peek throws, a view's on-screen state as JSON, and a rewarded-ad listener forwarding to a
 * mediation callback. A helper reads header values out of the wrapped multimap's entry map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelegatingAdapterTest {
    private static List<Object> values(DelegatingAdapter headers, String name) {
        // Reads the value list stored under the exact header name, or null when that name was
        // never added.
        ListBuilder list = (ListBuilder) ((EntryMap) ((MultimapBuilder) headers.target).map).get(name);
        return list == null ? null : list.values;
    }

    @Test
    public void rtspHeadersAreTrimmedStandardizedAndKeepEveryValue() {
        // A session id and a CSeq seed the User-Agent, CSeq and Session headers.
        DelegatingAdapter request = new DelegatingAdapter("abc123", 3);
        assertEquals(List.of("AndroidXMedia3/1.11.1"), values(request, "User-Agent"));
        assertEquals(List.of("3"), values(request, "CSeq"));
        assertEquals(List.of("abc123"), values(request, "Session"));
        // Names are matched in standard form, so "cseq" appends to CSeq; a value is split at its
        // first colon, keeping "a:b" whole.
        request.addHeaders(List.of("cseq: 4", "transport:RTP/AVP;unicast", "no colon here", "X-Note: a:b"));
        // Both name and value are trimmed before being stored.
        request.addHeader("  Transport ", " interleaved=0-1 ");
        assertEquals(List.of("3", "4"), values(request, "CSeq"));
        assertEquals(List.of("RTP/AVP;unicast", "interleaved=0-1"), values(request, "Transport"));
        assertEquals(List.of("a:b"), values(request, "X-Note"));
        // A null session adds no Session header.
        assertNull(values(new DelegatingAdapter(null, 1), "Session"));
    }

    @Test
    public void theLongListCopiesTheCallersValues() {
        // The list copies the array, so changing the caller's first value to 99 leaves the stored
        // 1.
        long[] values = {1, 2, 3, 4, 5};
        LongArrayList list = (LongArrayList) new DelegatingAdapter(values).target;
        values[0] = 99;
        assertEquals(5, list.size);
        assertEquals(1L, list.content[0]);
        assertEquals(5L, list.content[4]);
        // A null array gives an empty list with room for 16.
        assertEquals(16, ((LongArrayList) new DelegatingAdapter((long[]) null).target).content.length);
    }

    @Test
    public void peekingNoFrameThrowsTheSuppliersError() {
        DelegatingAdapter frames = new DelegatingAdapter((byte) 27);
        IllegalStateException error = assertThrows(IllegalStateException.class, frames::peekFrame);
        // An empty peek throws with the same message as the supplier's error.
        assertEquals(MissingFrameSupplier.INSTANCE.get().getMessage(), error.getMessage());
    }

    @Test
    public void aViewsStateHoldsItsPlaceOnScreenAndSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 50);
        params.leftMargin = 100;
        params.topMargin = 200;
        frame.addView(view, params);
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        int[] onScreen = new int[2];
        view.getLocationOnScreen(onScreen);
        // Kind 19 reports the view's on-screen x and y with its laid-out width and height; a null
        // view gives all zeros.
        JSONObject state = new DelegatingAdapter((byte) 19).getState(view);
        assertEquals("{\"x\":" + onScreen[0] + ",\"y\":" + onScreen[1] + ",\"width\":300,\"height\":50}", state.toString());
        assertEquals(100, onScreen[0]);
        assertEquals("{\"x\":0,\"y\":0,\"width\":0,\"height\":0}", new DelegatingAdapter((byte) 19).getState(null).toString());
    }

    @Test
    public void aRewardedAdsCallbacksReachItsMediationCallback() {
        List<String> heard = new ArrayList<>();
        PangleRewardedAd ad = new PangleRewardedAd();
        ad.callback = new MediationRewardedAdCallback() {
            @Override public void onUserEarnedReward() { heard.add("reward"); }
            @Override public void reportAdClicked() { heard.add("clicked"); }
            @Override public void reportAdImpression() { heard.add("impression"); }
            @Override public void onAdOpened() { heard.add("opened"); }
            @Override public void onAdClosed() { heard.add("closed"); }
        };
        // Kind 0 forwards: showing opens and counts an impression, then click, reward and
        // dismissal map to clicked, reward and closed.
        DelegatingAdapter listener = new DelegatingAdapter(ad, (byte) 0);
        listener.onAdShowed();
        listener.onAdClicked();
        listener.onUserEarnedReward(null);
        listener.onAdDismissed();
        assertEquals(List.of("opened", "impression", "clicked", "reward", "closed"), heard);
    }
}
