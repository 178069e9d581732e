package com.selridex.algerie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.Headers;

import unnamed.AdGateManager;
import unnamed.Coroutines;
import unnamed.InAppPurchaseManager;
import unnamed.ManagerTask;
import unnamed.MyGestionApp;
import unnamed.PurchaseTest;

/** The start: the real Application and the launcher screen. Also the README's start command, which prints the screen's texts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Buttons and other TextView subclasses count too. The list follows the tree's order, not the
     * screen position.
     */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void startsApplicationAndShowsMainScreen() {
        final Application app = RuntimeEnvironment.getApplication();
        // MyGestionApp.instance must be the Robolectric application, which shows the manifest's
        // Application class was created.
        assertSame(app, MyGestionApp.instance);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        System.out.println("Main screen shows: " + shown);
        assertNotNull(activity.findViewById(android.R.id.content));
        org.junit.Assert.assertTrue(shown.contains(app.getString(R.string.app_name)));
    }

    /** The last view showing text. */
    public static View withText(View view, String text) {
        final List<View> found = new ArrayList<>();
        find(view, text, found);
        // With no match, found.get(-1) throws IndexOutOfBoundsException.
        return found.get(found.size() - 1);
    }

    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    @Test
    public void theMainScreenShowsTheWhatsNewBannerAndTheRecentlyListenedTitles() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        List<String> shown = texts(screen, new ArrayList<>());
        // subList(1, 5) pins the four texts right after the first one in tree order.
        assertEquals(List.of("What's new", "✓ Wake up to your radio with the alarm", "✓ Cast the radio to your TV", "Close"),
                shown.subList(1, 5));

        withText(screen, "Close").performClick();
        // showBlocks is called after setting the titles, so the blocks are rebuilt from them
        // before the screen is read.
        activity.recentTitles.setValue(List.of("Raï FM - Khaled", "Radio Dzair - Souad Massi"));
        activity.showBlocks();
        shown = texts(screen, new ArrayList<>());
        assertFalse(shown.contains("What's new"));
        // The list is found by its heading. The next four texts must be the heading, the button
        // and both titles in order.
        final int list = shown.indexOf("Recently listened titles");
        assertEquals(List.of("Recently listened titles", "Remove all", "Raï FM - Khaled", "Radio Dzair - Souad Massi"), shown.subList(list, list + 4));

        withText(screen, "Remove all").performClick();
        shown = texts(screen, new ArrayList<>());
        // The button stays after clearing; only the titles disappear.
        assertTrue(shown.contains("Remove all"));
        assertFalse(shown.contains("Raï FM - Khaled") || shown.contains("Radio Dzair - Souad Massi"));
    }

    /** The app fetches its settings again, as at a later launch, from the API on this machine. */
    private static void serveSettings(AdGateManager gate, String json) throws Exception {
        try (MockWebServer api = new MockWebServer()) {
            api.enqueue(new MockResponse(200, Headers.of(), json));
            api.start(InetAddress.getByName("127.0.0.1"), 8080);
            // The controller held before the launch is kept, so the wait ends when the new fetch
            // has replaced it, not merely when one exists.
            final InAppPurchaseManager before = gate.getController();
            Coroutines.launch(gate, null, null, new ManagerTask(gate, null, 0), 3, null);
            PurchaseTest.await(() -> gate.getController() != before);
        }
    }

    @Test
    public void theRatePromptWaitsForItsRangeAndGoesOnceAnswered() throws Exception {
        final AdGateManager gate = AdGateManager.instance;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        final String asks = activity.getString(R.string.do_you_like_this_app_);
        PurchaseTest.await(() -> gate.getController() != null);
        // On a first launch the prompt text must be absent.
        assertFalse(texts(screen, new ArrayList<>()).contains(asks));

        // Serving PROMPT2 as [0,3] is what makes the prompt appear.
        serveSettings(gate, "{\"PROMPT2\":[0,3]}");
        PurchaseTest.await(() -> texts(screen, new ArrayList<>()).contains(asks));
        withText(screen, activity.getString(R.string.not_now)).performClick();
        // Answering "not now" stores "1" under preference key 10003 and removes the prompt.
        assertEquals("1", gate.getPreferences().get(10003, ""));
        assertFalse(texts(screen, new ArrayList<>()).contains(asks));
    }

    @Test
    public void thePurchaseOfferShowsThePaywallUntilClosed() throws Exception {
        final AdGateManager gate = AdGateManager.instance;
        PurchaseTest.await(() -> gate.getController() != null);
        serveSettings(gate, "{\"SUB_ADS\":true,\"REMOVE_ADS\":true,\"PROMPT3\":[1,5]}");
        // With SUB_ADS and REMOVE_ADS both on, four product details are expected, matching the
        // weekly, monthly, annual and lifetime offers checked below.
        PurchaseTest.await(() -> gate.getController().productDetailsList.size() == 4);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        PurchaseTest.await(() -> texts(screen, new ArrayList<>()).contains("Monthly subscription"));
        assertTrue(texts(screen, new ArrayList<>()).containsAll(List.of("Weekly subscription", "Annual subscription", "Lifetime version")));

        withText(screen, "Monthly subscription").performClick();
        withText(screen, activity.getString(R.string.paywall_buy)).performClick();
        // The purchase launch is seen only through its DEBUG_MY_INAPP log line. Nothing completes
        // it, so purchased stays false.
        PurchaseTest.await(() -> ShadowLog.getLogsForTag("DEBUG_MY_INAPP").stream().anyMatch(log -> log.msg.startsWith("launchSubscriptionPurchase() monthly")));
        assertFalse(gate.getPurchased().getValue());
        withText(screen, activity.getString(R.string.paywall_restore)).performClick();
        // Restoring with no purchases ends in the no_active_purchases toast.
        PurchaseTest.await(() -> activity.getString(R.string.no_active_purchases).equals(ShadowToast.getTextOfLatestToast()));

        withText(screen, "×").performClick();
        assertFalse(texts(screen, new ArrayList<>()).contains("Monthly subscription"));
        // After closing with ×, the same settings are served again. The main looper is drained so
        // any posted show runs before the checks, and the dialog must stay closed.
        serveSettings(gate, "{\"SUB_ADS\":true,\"REMOVE_ADS\":true,\"PROMPT3\":[1,5]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gate.getThirdDialogVisible().getValue());
        assertFalse(texts(screen, new ArrayList<>()).contains("Monthly subscription"));
    }
}
