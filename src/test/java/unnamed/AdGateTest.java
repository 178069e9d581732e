/*
 * Tests the shared ad-gating manager under Robolectric by driving it through settings, consent,
 * purchases, gate checks, prompt ranges and its coroutine scope. Each test takes the same
 * singleton and waits for its controller before touching it. Settings are set again inside each
 * test, and the static billing store is emptied after each one, so state does not leak between
 * tests. The first test runs end to end: a local server answers /init, the main activity asks for
 * consent, accepting it opens a session, and a restored purchase then turns every ad path off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.PurchaseTest.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.google.gson.Gson;
import com.selridex.algerie.MainActivity;

import java.net.InetAddress;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * Read from the default locale so the gate values sent below can name the same country that
     * the manager's own lookup reports.
     */
    private final String country = Locale.getDefault().getCountry();
    private AdGateManager gate;

    @Before
    public void startUp() throws Exception {
        gate = AdGateManager.instance;
        // The controller is set up asynchronously, so a test that ran before it existed would race
        // the manager's startup.
        await(() -> gate.getController() != null);
    }

    @After
    public void emptyTheStore() {
        // The store's owned list is static, so a purchase added by one test would otherwise make
        // every later test see the app as purchased.
        Store.owned.clear();
    }

    private static AdSettings settings(String json) {
        return new Gson().fromJson(json, AdSettings.class);
    }

    private boolean checkGate() throws InterruptedException {
        // Runs the suspend check to completion on the test thread; the lambda's frame is the
        // continuation, and the boxed result is cast back to Boolean.
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, frame) -> gate.checkGate(frame));
    }

    @Test
    public void consentThenOneAdThenPremiumRefusesAll() throws Exception {
        try (MockWebServer api = new MockWebServer()) {
            // The only response turns ads and the gate on, with this device's country as the
            // single gate value.
            api.enqueue(new MockResponse(200, Headers.of(), "{\"ADS\":true,\"GATE\":true,\"GATE_VALUES\":[\"" + country + "\"]}"));
            api.start(InetAddress.getByName("127.0.0.1"), 8080);
            // The server is closed when the try block ends, so the settings must already be loaded
            // and the /init request recorded before leaving it.
            Coroutines.launch(gate, null, null, new ManagerTask(gate, null, 0), 3, null);
            await(() -> gate.getSettings() != null && gate.getSettings().adsEnabled());
            assertEquals("/init", api.takeRequest().getTarget());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consent comes first: until the dialog is answered, ads can't be shown and no session
        // exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(gate.getConsentVisible().getValue());
        assertFalse(gate.getCanShowAds().getValue());
        assertNull(gate.currentSession());

        // Accepting consent opens a session bound to this activity, marks an ad as showing and
        // records consent status 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> gate.currentSession() != null);
        AppSession first = gate.currentSession();
        assertSame(activity, first.activity);
        assertTrue(gate.getAdShowing().getValue());
        assertEquals(3, bzd.Companion.getInstance(activity).getConsentStatus());

        // Starting the session job again while a session exists must leave that same session in
        // place once the refresh job ends.
        gate.startSessionJob();
        await(() -> gate.getRefreshJob() == null || !gate.getRefreshJob().isActive());
        assertSame(first, gate.currentSession());

        // A remove_ads purchase in purchased state 0; restoring purchases has to flip the
        // purchased flag before the reset below.
        Store.owned.add(new Purchase("{\"productIds\":[\"remove_ads\"],\"purchaseToken\":\"life\",\"purchaseState\":0}", "s"));
        gate.getController().restorePurchases();
        await(() -> gate.getPurchased().getValue());
        // After a purchase, resetting and restarting yields no showable ads, no ready activity and
        // no session.
        gate.resetAdState();
        gate.startSessionJob();
        assertFalse(gate.getCanShowAds().getValue());
        assertNull(gate.getReadyActivity());
        assertNull(gate.currentSession());
    }

    @Test
    public void gateChecksRunInOrder() throws Exception {
        // Checks run in order: GATE off fails even when forced, GATE with GATE_FORCED passes, and
        // GATE with no values fails without starting a country lookup.
        gate.setSettings(settings("{\"GATE\":false,\"GATE_FORCED\":true}"));
        assertFalse(checkGate());
        gate.setSettings(settings("{\"GATE\":true,\"GATE_FORCED\":true}"));
        assertTrue(checkGate());
        gate.setSettings(settings("{\"GATE\":true}"));
        assertFalse(checkGate());
        assertNull(gate.getGateDeferred());
        // Values that omit this country ("ZZ") fail the gate, but only after a lookup has run and
        // completed with the upper-cased country code.
        gate.setSettings(settings("{\"GATE\":true,\"GATE_VALUES\":[\"ZZ\"]}"));
        assertFalse(checkGate());
        assertNotNull(gate.getGateDeferred());
        assertEquals(country.toUpperCase(Locale.ROOT), gate.getGateDeferred().getCompleted());
    }

    @Test
    public void adsNeedSettingsAnOfferAndTheCallersFlag() {
        // Ads need loaded settings, SUB_ADS in them and a true caller flag; dropping any one of
        // the three gives false.
        gate.setSettings(null);
        assertFalse(gate.shouldShowAds(true));
        gate.setSettings(settings("{\"SUB_ADS\":true}"));
        assertTrue(gate.shouldShowAds(true));
        assertFalse(gate.shouldShowAds(false));
        gate.setSettings(settings("{}"));
        assertFalse(gate.shouldShowAds(true));
    }

    @Test
    public void promptsFollowTheirRangesAndPriority() {
        AdPreferences prefs = gate.getPreferences();
        // The value under 10002 is tested against each prompt's range: 2 lies in all three ranges,
        // and the second prompt wins.
        prefs.put(10002, "2");
        gate.setSettings(settings("{\"ADS\":true,\"PROMPT1\":[1,3],\"PROMPT2\":[2,2],\"PROMPT3\":[1,5]}"));
        assertTrue(gate.shouldShowSecondPrompt());
        assertFalse(gate.shouldShowThirdPrompt());
        assertFalse(gate.shouldShowFirstPrompt());
        // Setting 10003 lets the third prompt win over the first; setting 10008 then turns the
        // third off so the first applies.
        prefs.put(10003, "1");
        assertTrue(gate.shouldShowThirdPrompt());
        assertFalse(gate.shouldShowFirstPrompt());
        prefs.put(10008, "1");
        assertFalse(gate.shouldShowThirdPrompt());
        assertTrue(gate.shouldShowFirstPrompt());
        // 4 lies outside the first prompt's range of 1 to 3, so it no longer shows.
        prefs.put(10002, "4");
        assertFalse(gate.shouldShowFirstPrompt());
        // Clears both values; with empty settings neither the first nor the second prompt shows.
        prefs.put(10002, "0");
        prefs.put(10003, "");
        gate.setSettings(settings("{}"));
        assertFalse(gate.shouldShowSecondPrompt() || gate.shouldShowFirstPrompt());
    }

    @Test
    public void storedSettingsAndPurchaseComeBackAtRestore() {
        // The true flag stores the settings, so a restore from a fresh preferences object brings
        // SUB_ADS back.
        gate.applySettings(settings("{\"SUB_ADS\":true}"), true);
        AdPreferences prefs = new AdPreferences(gate.getApp());
        // 7 under 10009 restores the purchased state, and 0 clears it again on the next restore.
        prefs.put(10009, "7");
        gate.restoreFromPrefs(prefs);
        assertTrue(gate.getSettings().subAds());
        assertTrue(gate.getPurchased().getValue());
        prefs.put(10009, "0");
        gate.restoreFromPrefs(prefs);
        assertFalse(gate.getPurchased().getValue());
    }

    @Test
    public void consentAskedOnAPlainActivityEndsAndLetsAdsDecide() throws Exception {
        // With consent unchecked and a plain activity attached, starting the ads provider must
        // still end with the consent prompt hidden.
        gate.setConsentChecked(false);
        gate.setAttachedActivity(Robolectric.buildActivity(Activity.class).setup().get());
        new AdsProvider(gate.getApp(), 0).start(gate);
        await(() -> !gate.getConsentVisible().getValue());
    }

    @Test
    public void aFailedLookupLeavesTheManagerRunningItsNextTasks() throws Exception {
        // A child that fails in the manager's scope must not cancel that scope, so the job
        // launched after it runs to completion rather than being cancelled.
        Deferred<Object> lookup = BuildersKt.async(gate, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, frame) -> {
            throw new IllegalStateException("lookup failed");
        });
        await(lookup::isCompleted);
        Job next = BuildersKt.launch(gate, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, frame) -> Unit.INSTANCE);
        await(next::isCompleted);
        assertFalse(next.isCancelled());
    }
}
