/*
 * Drives the paywall footer through NouveauteContentTest.pass and checks its plan cards, texts and
 * buttons, then the purchase and restore flows the screen's caller runs against the store. Setup
 * waits for AdGateManager's billing controller and forces the US locale; teardown empties the
 * store's owned purchases and restores the locale, so prices and ownership don't carry over
 * between tests. One test fetches settings from a local mock server to unlock the four store
 * products, and another clears the manager instance to check that the composer stays balanced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.PurchaseTest.await;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Store;
import com.selridex.algerie.MainActivity;
import com.selridex.algerie.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import kotlin.Unit;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * The shared singleton, read in setup and put back by the test that clears it.
     */
    private AdGateManager gate;
    private InAppPurchaseManager billing;
    private final Composer composer = new Composer();
    private final List<String> calls = new ArrayList<>();
    private final Locale locale = Locale.getDefault();

    @Before
    public void startUp() throws Exception {
        gate = AdGateManager.instance;
        // The controller may not exist yet, so setup polls until it does.
        await(() -> gate.getController() != null);
        billing = gate.getController();
        Locale.setDefault(Locale.US);
    }

    @After
    public void emptyTheStore() {
        Store.owned.clear();
        Locale.setDefault(locale);
    }

    /** One pass of the paywall, as a user subscribed or not sees it. */
    private List<UiNode> paywall(Context context, boolean subscribed) {
        // Each action only records a word in calls, so the order of clicks can be checked.
        return NouveauteContentTest.pass(composer,
                () -> PaywallScreens.PaywallFooter(false, () -> calls.add("dismiss"), () -> calls.add("buy"), () -> calls.add("restore"), composer, 0),
                StringResources.LOCAL_CONTEXT.provides(context), SubscriptionLocals.IS_SUBSCRIBED.provides(subscribed));
    }

    private static List<String> texts(List<UiNode> nodes, String kind) {
        return nodes.stream().filter(n -> n.kind.equals(kind)).map(n -> n.text).collect(Collectors.toList());
    }

    /**
     * Returns the first card with a descendant showing the title, failing the test with that title
     * otherwise.
     */
    private static UiNode card(List<UiNode> nodes, String title) {
        for (UiNode node : nodes) {
            if (node.kind.equals("card") && node.all().stream().anyMatch(n -> title.equals(n.text))) return node;
        }
        throw new AssertionError(title);
    }

    @Test
    public void theStorePlansAreListedAndTheUnpaidBuyAndRestoreChangeNothing() throws Exception {
        try (MockWebServer api = new MockWebServer()) {
            api.enqueue(new MockResponse(200, Headers.of(), "{\"SUB_ADS\":true,\"REMOVE_ADS\":true}"));
            api.start(InetAddress.getByName("127.0.0.1"), 8080);
            Coroutines.launch(gate, null, null, new ManagerTask(gate, null, 0), 3, null);
            // The server is closed once settings arrive; the product wait below runs without it.
            await(() -> gate.getSettings() != null && gate.getSettings().subAds());
        }
        // All four products must be loaded before the store prices can be listed.
        await(() -> gate.getController() != null && gate.getController().productDetailsList.size() == 4);
        billing = gate.getController();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<UiNode> shown = paywall(activity, false);
        assertEquals(List.of("Weekly subscription", "€0.49 / week", "Monthly subscription", "€0.99 / month", "Annual subscription", "€9.99 / year",
                "That is €0.83 / month", "Most popular", "Lifetime version", "19,99 €", activity.getString(R.string.mention_annuel1),
                activity.getString(R.string.mention_annuel2)), texts(shown, "text"));
        assertEquals(List.of("Continue", "Restore purchases"), texts(shown, "button"));
        // Annual is the card selected before any click.
        assertTrue(card(shown, "Annual subscription").selected);

        // Selecting weekly and composing again moves the selection and shows the weekly notice.
        card(shown, "Weekly subscription").onClick.invoke();
        shown = paywall(activity, false);
        assertTrue(card(shown, "Weekly subscription").selected);
        assertFalse(card(shown, "Annual subscription").selected);
        assertTrue(texts(shown, "text").contains(activity.getString(R.string.mention_hebdomadaire1)));

        for (UiNode node : shown) {
            // Every clickable node except the cards is clicked in screen order, which gives buy,
            // restore, dismiss.
            if (node.onClick != null && !node.kind.equals("card")) node.onClick.invoke();
        }
        assertEquals(List.of("buy", "restore", "dismiss"), calls);
        // The buy and restore the screen's caller runs, with the store unpaid.
        gate.setCurrentActivity(activity);
        List<Integer> results = new ArrayList<>();
        ProductDetails weekly = billing.productDetailsList.get(0);
        InAppPurchaseManager.launchSubscriptionPurchase(billing, results::add, weekly, InAppPurchaseManager.findSubscriptionOffer(weekly).getOfferToken());
        await(() -> !results.isEmpty());
        // The unpaid purchase reports result 1.
        assertEquals(List.of(1), results);
        billing.showRestoreResult = true;
        billing.restorePurchases();
        // Restoring runs asynchronously; once it ends with nothing owned, it shows the
        // no_active_purchases toast and purchased stays false.
        await(() -> !billing.restoreInProgress);
        assertEquals(activity.getString(R.string.no_active_purchases), ShadowToast.getTextOfLatestToast());
        assertFalse(gate.getPurchased().getValue());
    }

    @Test
    public void aSubscribedUserSeesTheFixedPlans() {
        List<UiNode> shown = paywall(gate.getApp(), true);
        // A subscribed user sees fixed prices, written as "0,49 €" even under the US locale, with
        // annual still selected.
        assertEquals(List.of("Weekly subscription", "0,49 € / week", "Monthly subscription", "0,99 € / month", "Annual subscription", "9,99 € / year",
                "That is €0.83 / month", "Most popular", "Lifetime version", "19,99 €"), texts(shown, "text").subList(0, 10));
        assertTrue(card(shown, "Annual subscription").selected);
    }

    @Test
    public void withoutTheManagerThePaywallEndsItsGroup() {
        // Cleared to reach the path where the paywall has no manager; the finally block puts it
        // back for the other tests.
        AdGateManager.instance = null;
        try {
            paywall(gate.getApp(), false);
        } finally {
            AdGateManager.instance = gate;
        }
        // The compound key hash ends equal to an empty list's hash, so the paywall closed every
        // group it opened.
        assertEquals(List.of().hashCode(), composer.compoundKeyHash);
    }
}
