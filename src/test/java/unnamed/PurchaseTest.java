/*
 * Drives the app's billing and ad-gate flow under Robolectric. Before each test it waits for the
 * AdGateManager singleton to expose its InAppPurchaseManager. Each test then loads products,
 * launches a purchase or restores purchases, and checks what reaches the gate's purchased and ad
 * flags. Asynchronous results are reached by polling with await, which idles the main looper
 * between checks so posted callbacks can run. Purchases placed in Store.owned are what a restore
 * finds, and the store is emptied after every test so owned items never carry into the next one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.selridex.algerie.MainActivity;
import com.selridex.algerie.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private AdGateManager gate;
    private InAppPurchaseManager billing;

    /**
     * Polls up to 2000 times with a 10 ms sleep, about 20 seconds in all, idling the main looper
     * each round so the main-thread work the condition waits on can run. The final assert fails
     * the test if the condition never became true.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void startUp() throws Exception {
        // gate is the application's shared instance, so its state is not rebuilt between tests;
        // only Store.owned is cleared after each one.
        gate = AdGateManager.instance;
        // The application's own start: stored settings apply when the API can't be reached.
        await(() -> gate.getController() != null);
        billing = gate.getController();
    }

    @After
    public void emptyTheStore() {
        Store.owned.clear();
    }

    /**
     * Formats each loaded product as "id price". It takes the one-time offer's price when there is
     * one, and otherwise the first pricing phase of the subscription offer.
     */
    private List<String> listed() {
        List<String> rows = new ArrayList<>();
        for (ProductDetails details : billing.productsFlow.getValue()) {
            ProductDetails.OneTimePurchaseOfferDetails once = InAppPurchaseManager.findOneTimeOffer(details);
            rows.add(details.getProductId() + " " + (once != null ? once.getFormattedPrice()
                    : InAppPurchaseManager.findSubscriptionOffer(details).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()));
        }
        return rows;
    }

    @Test
    public void productsAreListedWithTheirPrices() throws Exception {
        await(() -> billing.productsFlow.getValue().size() == 4);
        assertEquals(List.of("week_ads 0,49 €", "sub_ads 0,99 €", "sub_year 9,99 €", "remove_ads 19,99 €"), listed());
        assertTrue(billing.skuChecked);
        // Index 2 of productDetailsList is sub_year, as the listing above shows. Its offer has a
        // one-year period and 9.99 expressed in micros, 9,990,000.
        OfferInfo yearly = InAppPurchaseManager.findPricingOffer(
                InAppPurchaseManager.findSubscriptionOffer(billing.productDetailsList.get(2)), "sub_year");
        assertEquals("P1Y", yearly.period);
        assertEquals(9_990_000L, yearly.priceMicros);
    }

    @Test
    public void anUnpaidPurchaseFlowLeavesTheAppUnpaid() throws Exception {
        await(() -> billing.productDetailsList.size() == 4);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        gate.setCurrentActivity(activity);
        List<Integer> results = new ArrayList<>();
        ProductDetails weekly = billing.productDetailsList.get(0);
        InAppPurchaseManager.launchSubscriptionPurchase(billing, results::add, weekly,
                InAppPurchaseManager.findSubscriptionOffer(weekly).getOfferToken());
        await(() -> !results.isEmpty());
        // The launch reports a single result of 1. No purchase is delivered, so the gate stays
        // unpaid and no pending purchase state is left behind.
        assertEquals(List.of(1), results);
        assertFalse(gate.getPurchased().getValue());
        assertNull(billing.pendingPurchaseState.getValue());
    }

    @Test
    public void restoringWithNothingOwnedSaysSo() throws Exception {
        // showRestoreResult makes the restore end with a toast, which the assertion then reads.
        billing.showRestoreResult = true;
        billing.restorePurchases();
        await(() -> !billing.restoreInProgress);
        assertEquals(activityString(R.string.no_active_purchases), ShadowToast.getTextOfLatestToast());
        assertFalse(gate.getPurchased().getValue());
    }

    @Test
    public void anOwnedPurchaseReachesTheGate() throws Exception {
        // The purchase JSON names sub_year with token t1, purchase time 5 and purchaseState 0.
        // Restoring it must acknowledge t1, mark the gate purchased, turn ads off and store 5 as
        // the subscription time.
        Store.owned.add(new Purchase("{\"productIds\":[\"sub_year\"],\"purchaseToken\":\"t1\",\"purchaseTime\":5,\"purchaseState\":0}", "s"));
        billing.showRestoreResult = true;
        billing.restorePurchases();
        await(() -> billing.acknowledgedTokens.contains("t1"));
        assertEquals(activityString(R.string.purchases_restored), ShadowToast.getTextOfLatestToast());
        assertTrue(gate.getPurchased().getValue());
        assertFalse(gate.getCanShowAds().getValue());
        await(() -> gate.getPreferences().subscriptionTime() == 5L);

        // Restoring again with an empty store clears the purchased flag. Reloading the gate from
        // freshly read preferences keeps it cleared, so the stored settings were updated too.
        Store.owned.clear();
        billing.restorePurchases();
        await(() -> !billing.restoreInProgress);
        assertFalse(gate.getPurchased().getValue());
        gate.restoreFromPrefs(new AdPreferences(gate.getApp()));
        assertFalse(gate.getPurchased().getValue());
    }

    private String activityString(int id) {
        return gate.getApp().getString(id);
    }
}
