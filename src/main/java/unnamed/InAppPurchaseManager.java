/*
 * Wraps a Google Play Billing client that checks whether the configured ad-removal product and
 * subscriptions have launchable offers, records and acknowledges granted purchases, and restores
 * earlier purchases. The constructor chooses the product IDs, builds and connects the client, and
 * registers a process lifecycle observer. requestRemoveOrSubAds starts the product check, and
 * onSkuQueryFinished judges it or schedules a retry. Purchase updates are posted to the main
 * thread, then handlePurchase saves them on an IO coroutine and acknowledges them. A restore round
 * is tagged with a generation number so that late callbacks from older rounds are ignored, and
 * release sets the flag that most of the other methods check before doing work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.selridex.algerie.MyApplication;
import com.selridex.algerie.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class InAppPurchaseManager implements PurchasesUpdatedListener, ConsumeResponseListener {
    public final ProcessLifecycleOwner lifecycleOwner;
    public final BillingLifecycleObserver lifecycleObserver;
    public final MyApplication app;
    public final ActivityProvider activityProvider;
    public final PurchaseCallbacks purchaseCallbacks;
    /**
     * Holds at most one entry per product ID, and only products that had a launchable offer when
     * they were added. handleProductDetails replaces entries in place and never removes them, and
     * release clears the list.
     */
    public final CopyOnWriteArrayList<ProductDetails> productDetailsList;
    public final FlowState<List<ProductDetails>> productDetailsFlow;
    /**
     * A read-only view of productDetailsFlow for observers.
     */
    public final ReadOnlyFlow<List<ProductDetails>> productsFlow;
    /**
     * Starts as null and is set back to null by release.
     */
    public final FlowState pendingPurchaseState;
    /**
     * Starts as false.
     */
    public final FlowState<Boolean> connectedState;
    /**
     * Bound to the main looper. release removes every callback and message still queued on it,
     * including delayed restore tasks.
     */
    public final Handler mainHandler;
    /**
     * Assigned in startBillingClient. Methods that read it throw the uninitialized-property
     * exception while it is null, except release, which skips closing it.
     */
    public BillingClient billingClient;
    /**
     * Holds the pending set, the status string and the generation counter of the current restore
     * round. It is also published through currentHolder.
     */
    public final RestoreState restoreState;
    /**
     * Tokens with an acknowledge request in flight. acknowledgePurchase skips any token in this
     * set.
     */
    public final LinkedHashSet<String> acknowledgingTokens;
    /**
     * acknowledgePurchase returns at once for any token in this set.
     */
    public final LinkedHashSet<String> acknowledgedTokens;
    /**
     * Counts acknowledge requests per purchase token. The count is stored before each request and
     * is capped at five.
     */
    public final LinkedHashMap<String, Integer> acknowledgeAttempts;
    public final boolean inDebugBuild;
    /**
     * Its callback is set in the constructor, and release clears its listener and result.
     */
    public final BillingFlowState resultHolder;
    /**
     * Wraps a reference to purchaseMeasurement(String, String) on the callbacks. release reports a
     * still pending purchase through it as abandoned.
     */
    public final SolverCursor measurementTracker;
    /**
     * Volatile so that a release on one thread is seen by timer and callback threads.
     */
    public volatile boolean released;
    public boolean queryDisabled;
    /**
     * While this is set, startConnection returns without starting a second connection.
     */
    public boolean connecting;
    /**
     * Increments once per connection start and is passed to that connection's callback.
     */
    public int connectionAttempt;
    /**
     * The last restore generation for which purchases were queried.
     */
    public int purchaseQueryGeneration;
    /**
     * A single timer slot shared by the one-shot retry in scheduleSkuRetry and the repeating check
     * in requestRemoveOrSubAds. cancelRetryTimer stops whichever one is present.
     */
    public Timer retryTimer;
    /**
     * Once set, requestRemoveOrSubAds stops starting product checks. It is set on success and also
     * after the last failed attempt.
     */
    public boolean skuChecked;
    /**
     * When set, onRestoreFinished shows one result message and clears the flag.
     */
    public boolean showRestoreResult;
    public int skuCheckCount;
    public final RestoreRetry restoreRetryTask;
    /**
     * Set by requestRemoveOrSubAds before a check starts, and cleared when the check ends, when
     * the query is refused, or on release.
     */
    public volatile boolean queryInProgress;
    public boolean restoreInProgress;
    /**
     * Incremented by each restorePurchases round. onRestoreFinished uses it both as the retry cap
     * and as the delay multiplier.
     */
    public int restoreAttempts;
    /**
     * These IDs are static and mutable, so the constructor's debug switch changes them for every
     * instance and for every static helper that compares against them.
     */
    public static String removeAdsSku = "remove_ads";
    public static String weekSubSku = "week_ads";
    public static String monthSubSku = "sub_ads";
    public static String yearSubSku = "sub_year";
    /**
     * Holds the restore state of the most recently constructed manager.
     */
    public static final AtomicReference<RestoreState> currentHolder;

    /**
     * Fields are set before startBillingClient runs, because the billing client and its callbacks
     * refer back to this instance.
     */
    public InAppPurchaseManager(MyApplication myApp, ActivityProvider activityProvider, PurchaseCallbacks callback) {
        this.app = myApp;
        this.activityProvider = activityProvider;
        this.purchaseCallbacks = callback;
        this.productDetailsList = new CopyOnWriteArrayList();
        this.productDetailsFlow = FlowStates.create(EmptyValues.empty);
        this.productsFlow = Flows.readOnly(this.productDetailsFlow);
        this.pendingPurchaseState = FlowStates.create(null);
        this.connectedState = FlowStates.create(Boolean.FALSE);
        StateCallback listenerImpl = new StateCallback(this, (byte)1);
        BillingFlowState flowState = new BillingFlowState();
        flowState.callback = listenerImpl;
        this.resultHolder = flowState;
        // The trailing constructor arguments describe the target method's name and signature. The
        // wrapped reference calls purchaseMeasurement on the given callbacks with two strings.
        this.measurementTracker = new SolverCursor(new PurchaseMeasurementRef(2, callback, PurchaseCallbacks.class, "purchaseMeasurement", "purchaseMeasurement(Ljava/lang/String;Ljava/lang/String;)V", 0, (byte)(5)));
        Looper mainLooper = Looper.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        this.restoreState = new RestoreState();
        this.acknowledgingTokens = new LinkedHashSet<>();
        this.acknowledgedTokens = new LinkedHashSet<>();
        this.acknowledgeAttempts = new LinkedHashMap<>();
        // The observer is added in startBillingClient and removed again in release.
        ProcessLifecycleOwner owner = ProcessLifecycleOwner.j;
        this.lifecycleOwner = owner;
        this.lifecycleObserver = new BillingLifecycleObserver(this);
        this.restoreRetryTask = new RestoreRetry(this, (byte)9);
        // Replaces any state an earlier instance published. That instance's release will then
        // leave the holder alone.
        currentHolder.set(this.restoreState);
        // debug stays false if reading the application flags throws. A failure in
        // startBillingClient is caught and only printed, so construction still completes, possibly
        // with billingClient unset.
        boolean debug = false;
        try {
            Log.i("DEBUG_MY_INAPP", "MyInApp.__construct");
            debug = (myApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Log.i("DEBUG_MY_INAPP", "MyInApp.InDebug=" + debug);
            // Debuggable builds use the static test product for every SKU
            if (debug) {
                removeAdsSku = "android.test.purchased";
                weekSubSku = "android.test.purchased";
                monthSubSku = "android.test.purchased";
                yearSubSku = "android.test.purchased";
            }
            this.startBillingClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the try so that the field is always set, even when the billing setup
        // threw.
        this.inDebugBuild = debug;
    }

    /**
     * The client is stored before startConnection runs, because startConnection reads the field.
     * Pending purchases are enabled for one-time products, and automatic service reconnection is
     * turned on.
     */
    public final void startBillingClient() {
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases(pendingParams).enableAutoServiceReconnection().build();
        startConnection();
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Returns null unless the provided activity exists and is not finishing, destroyed or changing
     * configuration.
     */
    public final Activity getActiveActivity() {
        Activity activity = (Activity) activityProvider.invoke();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && !activity.isChangingConfigurations()) {
            return activity;
        }
        return null;
    }

    /**
     * The connecting flag prevents overlapping connection requests. Each request gets a fresh
     * attempt number, so the first call uses 1, the next 2, and so on.
     */
    public final void startConnection() {
        if (released || connecting) return;
        connecting = true;
        int attempt = ++connectionAttempt;
        BillingClient client = billingClient;
        if (client == null) Intrinsics.throwUninitializedPropertyAccessException("billingClient");
        BillingStartCallback stateListener = new BillingStartCallback((byte)5, attempt, this);
        client.startConnection(stateListener);
    }

    /**
     * Runs one attempt of the product check. When the client is not ready, the same attempt number
     * is retried after 1.5 seconds instead of being counted as a failure.
     */
    public final void queryAvailableSku(AdSettings settings, int attempt) {
        // Clearing queryInProgress here lets a later requestRemoveOrSubAds start a new check.
        if (released || queryDisabled) { queryInProgress = false; return; }
        BillingClient client = billingClient;
        if (client == null) Intrinsics.throwUninitializedPropertyAccessException("billingClient");
        boolean ready = client.isReady();
        if (!ready) {
            Log.i("DEBUG_MY_INAPP", "queryAvailableSku() billingClient not ready, retry later");
            scheduleSkuRetry(settings, attempt);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("queryAvailableSku() attempt=").append(attempt).append('/').append(5);
        Log.i("DEBUG_MY_INAPP", sb.toString());
        // Two checks must complete before the SKU result is evaluated
        AtomicInteger pendingChecks = new AtomicInteger(2);

        // One check runs on the main thread. The other is the asynchronous details query for the
        // remove-ads product below, and both share the pendingChecks counter.
        SkuQueryResult runOnUiIfMain = new SkuQueryResult(attempt, this, settings, pendingChecks);
        runOnMainThread(runOnUiIfMain);
        SkuQueryFinishedCallback onCheckComplete = new SkuQueryFinishedCallback(pendingChecks, this, settings, attempt, (byte)1);
        Log.i("DEBUG_MY_INAPP", "checkHasRemoveAds()");
        try {
            List products = ArrayHelpers.listOfOne(QueryProductDetailsParams.Product.newBuilder().setProductId(removeAdsSku).setProductType("inapp").build());
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder().setProductList(products);
            QueryProductDetailsParams params = builder.build();
            BillingClient client2 = billingClient;
            if (client2 == null) Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            client2.queryProductDetailsAsync(params, new ProductQueryListener(this, attempt, onCheckComplete));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending the query is reported as false through the same
            // completion callback the query listener gets.
            onCheckComplete.invoke(Boolean.FALSE);
        }
    }

    /**
     * Cancels any running timer first, so only one retry is ever pending. It then schedules a
     * single run of the attempt after 1500 ms on a daemon timer thread.
     */
    public final void scheduleSkuRetry(AdSettings settings, int attempt) {
        if (released) return;
        this.cancelRetryTimer();
        Timer timer = new Timer("MyInAppSkuRetryTimer", true);
        Timer target = timer;
        retryTimer = target;
        SkuRetryTask task = new SkuRetryTask(this, settings, attempt);
        target.schedule(task, 1500L);
    }

    /**
     * The slot is cleared even when it was already empty, so requestRemoveOrSubAds may later
     * create a new timer.
     */
    public final void cancelRetryTimer() {
        Timer timer = retryTimer;
        if (timer != null) timer.cancel();
        retryTimer = null;
    }

    /**
     * Runs the block inline when already on the main looper. Otherwise it posts the block, and the
     * posted block is dropped if release clears the handler first.
     */
    public final void runOnMainThread(Function0 block) {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        boolean onMain = Intrinsics.areEqual(myLooper, mainLooper);
        if (onMain) {
            block.invoke();
        } else {
            Runnable runnable = new MainThreadTask(block, (byte)6);
            Handler target = mainHandler;
            target.post(runnable);
        }
    }

    /**
     * Merges products that have a launchable offer into productDetailsList, matched by product ID.
     * For example, with [remove_ads] stored and [remove_ads, week_ads] received, index 0 is
     * replaced and week_ads is appended. Products without an offer are only logged. The method
     * returns true when at least one product was accepted.
     */
    public final boolean handleProductDetails(List<ProductDetails> productDetails) {
        boolean hasAds = false;
        ArrayList<ProductDetails> details = (ArrayList<ProductDetails>) ArrayHelpers.toArrayList((Iterable)productDetails);
        for (final ProductDetails details0 : details) {
            boolean launchable = hasLaunchableOffer(details0);
            if (!launchable) {
                StringBuilder sb = new StringBuilder();
                sb.append("Ignoring product without launchable offer productId=");
                sb.append(details0.getProductId());
                sb.append(" productType=");
                sb.append(details0.getProductType());
                Log.i("DEBUG_MY_INAPP", sb.toString());
            } else {
                hasAds = true;
                // This is a linear search by product ID, so a repeated ID updates its existing
                // slot instead of adding a duplicate.
                List productList = this.productDetailsList;
                int index = -1;
                int position = 0;
                for (Object element : productList) {
                    boolean match = Intrinsics.areEqual(((ProductDetails)element).getProductId(), details0.getProductId());
                    if (match) {
                        index = position;
                        break;
                    }
                    ++position;
                }
                if (index >= 0) {
                    this.productDetailsList.set(index, details0);
                } else {
                    this.productDetailsList.add(details0);
                }
            }
        }

        // The gate is recomputed only when something was accepted, and it reads the product list
        // of the ad manager's controller. It becomes true when subscriptions are wanted and an
        // in-app ID has an offer, or when remove-ads is wanted and removeAdsSku has an offer.
        if (hasAds) {
            AdGateManager manager = purchaseCallbacks.adManager;
            AdSettings settings = manager.getSettings();
            MutableStateFlow<Boolean> gate = manager.getConsentPending();
            boolean skuOk = false;
            if (settings != null) {
                InAppPurchaseManager purchaseManager = manager.getController();
                if (purchaseManager != null) {
                    List productsList = purchaseManager.productDetailsList;
                    boolean subAdsOk = false;
                    if (settings.subAds() && (productsList == null || !productsList.isEmpty())) {
                        for (Object element : productsList) {
                            ProductDetails product = (ProductDetails)element;
                            if (ProductIds.isInAppId(product.getProductId()) && hasLaunchableOffer(product)) {
                                subAdsOk = true;
                                break;
                            }
                        }
                    }
                    boolean removeAdsOk = false;
                    if (settings.needsRemoveAds() && (productsList == null || !productsList.isEmpty())) {
                        for (Object element : productsList) {
                            ProductDetails product = (ProductDetails)element;
                            boolean match = Intrinsics.areEqual(product.getProductId(), removeAdsSku);
                            if (match && hasLaunchableOffer(product)) {
                                removeAdsOk = true;
                                break;
                            }
                        }
                    }
                    if (subAdsOk || removeAdsOk) {
                        skuOk = true;
                    }
                }
            }
            // When no product was accepted, the gate keeps its previous value.
            gate.setValue(skuOk);
        }

        return hasAds;
    }

    /**
     * Starts the product check at most once at a time and stops once skuChecked is set. A ready
     * client runs attempt 1 at once. Otherwise a repeating check starts after 500 ms and then runs
     * every 2000 ms.
     */
    public final void requestRemoveOrSubAds(AdSettings settings) {
        if (this.released || this.queryDisabled) return;
        boolean clientReady = false;
        BillingClient client = this.billingClient;
        clientReady = client != null && client.isReady();

        StringBuilder sb = new StringBuilder();
        sb.append("askRemoveOrSubAds() paramGestionApp.SUB_ADS=");
        boolean subAdsFlag = settings.subAds();
        sb.append(subAdsFlag);
        sb.append(" checkAvaliableSku=");
        boolean checked = this.skuChecked;
        sb.append(checked);
        sb.append(" billingClient.isReady=");
        sb.append(clientReady);
        Log.i("DEBUG_MY_INAPP", sb.toString());
        if (!this.skuChecked && !this.queryInProgress) {
            if (clientReady) {
                // The flag is set before the query, so repeated calls during the check return
                // without starting another one.
                queryInProgress = true;
                this.cancelRetryTimer();
                this.queryAvailableSku(settings, 1);
            } else if (retryTimer == null) {
                Timer timer = new Timer("MyInAppSkuTimer", true);
                Timer target = timer;
                retryTimer = target;
                target.schedule(new SkuCheckTask(this, settings), 500L, 2000L);
            }
        }
    }

    /**
     * Acts only on purchases that contain at least one of the app's product IDs and are in the
     * PURCHASED state. Pending and other states are ignored. The grant is saved, the main-thread
     * state callback runs, and then an unacknowledged purchase is acknowledged.
     */
    public final void handlePurchase(Purchase purchase) {
        if (released) return;
        List<String> products = purchase.getProducts();
        boolean known = false;
        for (String productId : products) {
            if (ProductIds.isAppProduct(productId)) {
                known = true;
                break;
            }
        }
        if (!known) return;

        Log.i("DEBUG_MY_INAPP", "handlePurchase.purchase p.getSku=" + purchase.getProducts());
        Log.i("DEBUG_MY_INAPP", "handlePurchase.purchase p.getPurchaseState=" + purchase.getPurchaseState());
        Log.i("DEBUG_MY_INAPP", "handlePurchase.purchase.isAcknowledged =" + purchase.isAcknowledged());
        int state = purchase.getPurchaseState();
        if (state != Purchase.PurchaseState.PURCHASED) return;

        CoroutineScope scope = Scopes.ioScope;
        Context context = app;
        String token = purchase.getPurchaseToken();
        List productIds = ArrayHelpers.toList(purchase.getProducts());

        // This is the distinct set of subscription IDs. In a debuggable build all three IDs are
        // the same test product, so the set holds one entry.
        List productsList = ArrayHelpers.listOf(new String[]{weekSubSku, monthSubSku, yearSubSku});
        List distinctList = ArrayHelpers.distinctList(productsList);
        Set ownedProductIds = ArrayHelpers.toSet((Iterable) distinctList);
        long purchaseTime = purchase.getPurchaseTime();
        boolean debug = inDebugBuild;
        // Passing the application context lets the IO coroutine outlive any activity.
        Context appContext = context.getApplicationContext();
        SaveGrantedPurchase block = new SaveGrantedPurchase(appContext, token, productIds, ownedProductIds, purchaseTime, debug, null);
        Coroutines.launch(scope, null, null, block, 3, null);
        StateCallback handlerAction = new StateCallback(this, (byte)(0));
        runOnMainThread(handlerAction);
        // acknowledgePurchase itself skips tokens that are done, in flight or past five attempts,
        // so this call is harmless to repeat.
        if (!purchase.isAcknowledged()) {
            acknowledgePurchase(purchase);
        }
    }

    /**
     * Starts a restore round unless one is already running. It resets the shared state and bumps
     * the generation, which marks callbacks from older rounds as stale. It then queries purchases
     * at once, or starts a connection when the client is not ready.
     */
    public final void restorePurchases() {
        if (released || restoreInProgress) return;
        restoreInProgress = true;
        restoreAttempts++;
        RestoreState state = restoreState;
        state.pending.clear();
        state.status = "unknown";
        state.generation++;
        int generation = state.generation;

        purchaseCallbacks.adManager.onRestoreStarted();

        // A delayed retry left over from an earlier undetermined round is dropped, because this
        // round replaces it.
        mainHandler.removeCallbacks(restoreRetryTask);
        Handler handler = mainHandler;
        // Gives up on this restore round after 12 seconds
        Runnable timeoutTask = new PurchaseRetryTask((byte)4, generation, this);
        handler.postDelayed(timeoutTask, 12000L);

        BillingClient client = billingClient;
        if (client == null) { Intrinsics.throwUninitializedPropertyAccessException("billingClient"); }
        boolean ready = client.isReady();

        if (ready) {
            queryPurchases(generation);
        } else {
            startConnection();
        }
    }

    /**
     * A second call with the same generation does nothing, so a round issues only one pair of
     * queries. Each purchase type sends its own asynchronous query, tagged with the generation and
     * the type.
     */
    public final void queryPurchases(int generation) {
        if (generation == purchaseQueryGeneration) return;
        purchaseQueryGeneration = generation;

        for (PurchaseType t : (Iterable<PurchaseType>) PurchaseType.ENTRIES) {
            int ordinal = t.ordinal();
            String productType;
            // Ordinal 0 maps to in-app products and ordinal 1 to subscriptions. Any other entry
            // fails instead of sending a query.
            if (ordinal == 0) {
                productType = "inapp";
            } else if (ordinal == 1) {
                productType = "subs";
            } else {
                UnreachableCode.fail(String.valueOf(t));
                throw null;
            }

            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();

            BillingClient client = billingClient;
            if (client == null) Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            client.queryPurchasesAsync(params, new BillingResponseHandler(this, generation, t, productType, (byte)2));
        }
    }

    /**
     * Sends at most five acknowledge requests per token. For example, the first call finds no
     * count and stores 1, and the call after the fifth computes 6 and returns. The count and the
     * in-flight mark are recorded before the request is sent.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        String token = purchase.getPurchaseToken();
        boolean isDone = released;
        if (isDone) return;
        boolean already = acknowledgedTokens.contains(token);
        if (already) return;
        boolean inflight = acknowledgingTokens.contains(token);
        if (inflight) return;
        Integer previous = acknowledgeAttempts.get(token);
        int previousCount = previous != null ? previous : 0;
        int next = previousCount + 1;
        if (next > 5) return;
        acknowledgeAttempts.put(token, next);
        acknowledgingTokens.add(token);
        try {
            BillingClient client = billingClient;
            if (client == null) Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
            client.acknowledgePurchase(params, new BillingResponseHandler(this, token, next, purchase));
        } catch (RuntimeException error) {
            Log.w("DEBUG_MY_INAPP", "Unable to acknowledge purchase; retrying", error);
            Runnable retryTask = new AcknowledgeRetry(this, token, 6, next, purchase);
            mainHandler.post(retryTask);
        }
    }

    /**
     * Ignores calls when released, when no restore is running, or when the generation belongs to
     * an older round. Outcome 1 reports a restore. Outcome 2 writes 0 to two preference keys and
     * derives the purchased flag from whether the subscription time is positive. The callbacks are
     * told whether the outcome is known.
     */
    public final void onRestoreFinished(int generation) {
        if (released || !restoreInProgress || generation != restoreState.generation) return;
        restoreInProgress = false;
        RestoreOutcome outcome = restoreState.result();

        int ordinal = outcome.ordinal();
        switch (ordinal) {
            case 0:
                break;
            case 1:
                purchaseCallbacks.onRestored();
                break;
            case 2:
                AdGateManager gate = purchaseCallbacks.adManager;
                gate.getPreferences().put(10008, "0");
                gate.getPreferences().put(10009, "0");
                gate.getPurchased().setValue(gate.getPreferences().subscriptionTime() > 0L);
                break;
            default:
                UnreachableCode.fail(String.valueOf(outcome));
                throw null;
        }

        PurchaseCallbacks callbacks = purchaseCallbacks;
        RestoreOutcome unknown = RestoreOutcome.UNKNOWN;
        callbacks.onRestoreFinished(outcome != unknown);

        boolean showing = showRestoreResult;
        if (showing) {
            showRestoreResult = false;
            int resultOrdinal = outcome.ordinal();
            int messageRef;
            switch (resultOrdinal) {
                case 0:
                    // The message ordinals match the outcome switch above: 0 gives the failure
                    // message, 1 the restored message, and 2 the no-active-purchases message.
                    messageRef = R.string.purchases_restore_failed;
                    break;
                case 1:
                    messageRef = R.string.purchases_restored;
                    break;
                case 2:
                    messageRef = R.string.no_active_purchases;
                    break;
                default:
                    UnreachableCode.fail(String.valueOf(outcome));
                    throw null;
            }

            // The message is shown on the main thread, and only once per request, because
            // showRestoreResult is cleared above.
            MessageRes messageRes = new MessageRes((byte)1, messageRef);
            DelayedAction callback = new DelayedAction(this, messageRes, (byte)15);
            runOnMainThread(callback);
        }

        // An undetermined result is retried with a growing delay
        if (outcome == unknown) {
            // The delay is restoreAttempts times 1.5 seconds: 1500 ms after the first round and
            // 6000 ms after the fourth. From the fifth round on, no retry is posted.
            int count = restoreAttempts;
            if (count < 5) {
                Handler h = mainHandler;
                Runnable retry = restoreRetryTask;
                h.postDelayed(retry, count * 1500L);
            }
        }
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Only logs the response code.
        if (released) return;
        StringBuilder sb = new StringBuilder();
        sb.append("onConsumeResponse response=");
        int response = billingResult.getResponseCode();
        sb.append(response);
        Log.i("DEBUG_MY_INAPP", sb.toString());
        billingResult.getResponseCode();
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        List purchaseList = purchases;
        Runnable callback = new PurchasesUpdatedTask(this, purchaseList, billingResult, (byte)8);
        mainHandler.post(callback);
    }

    /**
     * Runs only once, because later calls see the released flag. It detaches the holder, timers,
     * queued main-thread work and the lifecycle observer first, then the flow state and any
     * pending measurement, then clears product data, and closes the client last.
     */
    public final void release() {
        if (released) return;
        released = true;

        // Clears the shared holder only if it still points at this instance
        AtomicReference holder = currentHolder;
        RestoreState self = restoreState;
        // The loop ends when the swap succeeds, or when the holder already refers to another
        // instance's state.
        while (!holder.compareAndSet(self, null)) {
            if (holder.get() != self) break;
        }

        this.cancelRetryTimer();
        mainHandler.removeCallbacksAndMessages(null);
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);

        BillingFlowState flowState = resultHolder;
        Object result = flowState.result;
        flowState.listener = null;
        flowState.result = null;

        SolverCursor tracker = measurementTracker;
        PendingPurchase pending = (PendingPurchase) tracker.pending;

        // A purchase still pending in the tracker is reported as abandoned along with its token.
        // Any exception from that report is swallowed so that release continues.
        if (pending != null) {
            tracker.pending = null;
            String purchaseToken = pending.purchaseToken;
            try {
                ((PurchaseMeasurementRef) tracker.function).invoke("abandoned", purchaseToken);
            } catch (Throwable t) {  }
        }

        queryInProgress = false;
        // Observers receive the empty value instead of stale products.
        productDetailsList.clear();
        productDetailsFlow.update(null, EmptyValues.empty);
        pendingPurchaseState.setValue(null);

        BillingClient client = billingClient;
        // A failure to end the connection is logged and not thrown.
        if (client != null) {
            Object outcome;
            try {
                client.endConnection();
                outcome = Unit.INSTANCE;
            } catch (Throwable t) {
                outcome = new Failure(t);
            }

            Throwable ignored = Results.exceptionOrNull(outcome);
            if (ignored != null) {
                Log.w("DEBUG_MY_INAPP", "Unable to close BillingClient", ignored);
            }
        }
    }

    // 3541555 is the hash of "subs", 100343516 the hash of "inapp"
    public static boolean hasLaunchableOffer(ProductDetails details) {
        // Only the subs and inapp types can pass. Any other type returns false. The equals call
        // protects against other strings that share the hash.
        String type = details.getProductType();
        int hash = type.hashCode();
        boolean match = false;
        if (hash != 3541555) {
            if (hash == 100343516) {
                if (type.equals("inapp")) {
                    ProductDetails.OneTimePurchaseOfferDetails offer = findOneTimeOffer(details);
                    if (offer != null) match = true;
                }
            }
        } else if (type.equals("subs")) {
            ProductDetails.SubscriptionOfferDetails offer2 = findSubscriptionOffer(details);
            if (offer2 != null) match = true;
        }
        return match;
    }

    /**
     * Builds flow parameters for one product with the given offer token and labels its period by
     * ID: weekly, monthly, annual or other. In a debuggable build the test product matches
     * weekSubSku first, so it is labelled weekly. The launch runs on the main thread.
     */
    public static void launchSubscriptionPurchase(InAppPurchaseManager manager, PurchaseHost host, ProductDetails details, String offerToken) {
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details).setOfferToken(offerToken).build();
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(ArrayHelpers.listOfOne(productParams)).build();
        String productId = details.getProductId();
        String period = Intrinsics.areEqual(productId, weekSubSku) ? "weekly"
                : Intrinsics.areEqual(productId, monthSubSku) ? "monthly" : Intrinsics.areEqual(productId, yearSubSku) ? "annual" : "other";
        String launchedProductId = details.getProductId();
        manager.runOnMainThread(new LaunchPurchaseTask(manager, host, launchedProductId, flowParams, "launchSubscriptionPurchase()", period));
    }

    /**
     * Returns the first listed one-time offer that has a non-blank token. If there is none, it
     * falls back to the single offer, kept only when its token is non-blank, and otherwise returns
     * null. A null list is treated as empty.
     */
    public static ProductDetails.OneTimePurchaseOfferDetails findOneTimeOffer(ProductDetails details) {
        List offerList = details.getOneTimePurchaseOfferDetailsList();
        if (offerList == null) offerList = EmptyCollections.LIST;
        Iterable iter = offerList;
        ProductDetails.OneTimePurchaseOfferDetails selected = null;
        for (Object item : iter) {
            ProductDetails.OneTimePurchaseOfferDetails offer = (ProductDetails.OneTimePurchaseOfferDetails)item;
            String token = offer.getOfferToken();
            boolean hasToken = token != null;
            if (hasToken) hasToken = StringUtils.isBlank(token) ^ true;
            if (hasToken) { selected = offer; break; }
        }

        if (selected == null) {
            selected = details.getOneTimePurchaseOfferDetails();
            if (selected != null) {
                String token = selected.getOfferToken();
                boolean hasToken = token != null;
                if (hasToken) hasToken = StringUtils.isBlank(token) ^ true;
                if (!hasToken) selected = null;
            }
        }
        return selected;
    }

    /**
     * Returns the first offer that has a non-blank token and a pricing phase accepted by
     * findPricingOffer. Returns null when the list is null or no offer qualifies.
     */
    public static ProductDetails.SubscriptionOfferDetails findSubscriptionOffer(ProductDetails details) {
        List offerList = details.getSubscriptionOfferDetails();
        ProductDetails.SubscriptionOfferDetails selected = null;
        if (offerList != null) {
            for (Object item : offerList) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails)item;
                String token = offer.getOfferToken();
                boolean hasToken = token != null;
                if (hasToken) hasToken = StringUtils.isBlank(token) ^ true;
                if (!hasToken) continue;

                String productId = details.getProductId();
                OfferInfo info = findPricingOffer(offer, productId);
                if (info != null) { selected = offer; break; }
            }
        }
        return selected;
    }

    /**
     * Copies each pricing phase into an entry, then picks the last phase that recurs indefinitely,
     * costs more than zero, has a currency that findCurrency resolves, and bills P1W, P1M or P1Y.
     * For example, phases [P1W at 0, P1M at 4990000 infinite] for monthSubSku give the second
     * phase. Returns null when no phase qualifies.
     */
    public static OfferInfo findPricingOffer(ProductDetails.SubscriptionOfferDetails offer, String productId) {
        ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
        List phaseList = pricingPhases.getPricingPhaseList();
        List pricePhases = phaseList;
        List destination = new ArrayList(CollectionSizes.collectionSizeOrDefault((Iterable) pricePhases, 10));
        for (Object item : (Iterable) pricePhases) {
            ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase)item;
            long priceMicros = phase.getPriceAmountMicros();
            String currencyCode = phase.getPriceCurrencyCode();
            String rawPeriod = phase.getBillingPeriod();
            String period = rawPeriod;
            int recurrenceMode = phase.getRecurrenceMode();
            String formattedPrice = phase.getFormattedPrice();
            int cycleCount = phase.getBillingCycleCount();
            PricingPhaseEntry phaseData = new PricingPhaseEntry(currencyCode, period, formattedPrice, recurrenceMode, priceMicros, cycleCount);
            destination.add(phaseData);
        }
        // Product IDs that match none of the three SKUs leave this null, and then any of the three
        // periods is accepted.
        String expectedPeriod = null;
        if (Intrinsics.areEqual(productId, weekSubSku)) {
            expectedPeriod = "P1W";
        } else if (Intrinsics.areEqual(productId, monthSubSku)) {
            expectedPeriod = "P1M";
        } else if (Intrinsics.areEqual(productId, yearSubSku)) {
            expectedPeriod = "P1Y";
        }

        // Searches from the last phase for an infinitely recurring, paid phase with a known period
        List<PricingPhaseEntry> rawPhases = destination;
        ListIterator iter = destination.listIterator(rawPhases.size());
        PricingPhaseEntry matched = null;
        while (iter.hasPrevious()) {
            Object element = iter.previous();
            PricingPhaseEntry checkPhase = (PricingPhaseEntry)element;
            int recurrenceMode = checkPhase.recurrenceMode;
            boolean isInfinite = (recurrenceMode == 1);
            if (isInfinite) {
                long price = checkPhase.priceAmountMicros;
                boolean hasPrice = price > 0L;
                if (hasPrice) {
                    String currency = checkPhase.priceCurrencyCode;
                    Object found = CurrencyUtils.findCurrency(currency);
                    boolean hasCurrency = found != null;
                    if (hasCurrency) {
                        String period = checkPhase.billingPeriod;
                        String[] validPeriods = {"P1W", "P1M", "P1Y"};
                        boolean isValid = ArrayHelpers.listOf(validPeriods).contains(period);
                        if (isValid) {
                            if (expectedPeriod == null || period.equals(expectedPeriod)) {
                                matched = checkPhase;
                                break;
                            }
                        }
                    }
                }
            }
        }

        OfferInfo result = null;
        // The result carries the currency, the price in micros and the billing period of the
        // chosen phase.
        if (matched != null) {
            long price = matched.priceAmountMicros;
            String currency = matched.priceCurrencyCode;
            String period = matched.billingPeriod;
            result = new OfferInfo(currency, price, period);
        }
        return result;
    }

    /**
     * Logs every product the details query could not fetch, prefixed with the stage. A null list
     * logs nothing.
     */
    public static void logUnfetchedProducts(String stage, QueryProductDetailsResult result) {
        List unfetchedList = result.getUnfetchedProductList();
        if (unfetchedList == null) unfetchedList = EmptyCollections.LIST;
        for (Object item : unfetchedList) {
            UnfetchedProduct product = (UnfetchedProduct)item;
            String productId = product.getProductId();
            String productType = product.getProductType();
            int statusCode = product.getStatusCode();
            StringBuilder sb = new StringBuilder();
            sb.append(stage);
            sb.append(" unfetched productId=");
            sb.append(productId);
            sb.append(" productType=");
            sb.append(productType);
            sb.append(" statusCode=");
            sb.append(statusCode);
            Log.i("DEBUG_MY_INAPP", sb.toString());
        }
    }

    /**
     * Runs the idle action through the same main-thread wrapper that shows restore messages.
     */
    public final void notifyRestoreIdle() {
        RestoreIdleAction action = new RestoreIdleAction((byte)8);
        DelayedAction wrapper = new DelayedAction(this, action, (byte)15);
        runOnMainThread(wrapper);
    }

    /**
     * Only the call that brings pendingChecks to zero evaluates the result. A requirement that is
     * switched off in settings counts as met. For example, with subscriptions off, remove-ads
     * required and remove_ads having an offer, both are met and the check succeeds.
     */
    public static final void onSkuQueryFinished(int attempt, InAppPurchaseManager manager, AdSettings settings, AtomicInteger pendingChecks) {
        int remaining = pendingChecks.decrementAndGet();
        if (remaining != 0) return;

        boolean subAdsOk = !settings.subAds();
        List productsList = manager.productDetailsList;
        if (!subAdsOk) {
            if (productsList == null || !productsList.isEmpty()) {
                for (Object element : productsList) {
                    ProductDetails details = (ProductDetails)element;
                    String productId = details.getProductId();
                    boolean isKnown = ProductIds.isInAppId(productId);
                    if (!isKnown) continue;

                    boolean hasOffer = hasLaunchableOffer(details);
                    if (hasOffer) { subAdsOk = true; break; }
                }
            }
        }

        boolean removeAdsOk = !settings.needsRemoveAds();
        if (!removeAdsOk) {
            if (productsList == null || !productsList.isEmpty()) {
                for (Object element : productsList) {
                    ProductDetails details = (ProductDetails)element;
                    String productId = details.getProductId();
                    boolean matches = Intrinsics.areEqual(productId, removeAdsSku);
                    if (matches) {
                        boolean hasOffer = hasLaunchableOffer(details);
                        if (hasOffer) { removeAdsOk = true; break; }
                    }
                }
            }
        }

        if (subAdsOk && removeAdsOk) {
            manager.skuChecked = true;
            manager.queryInProgress = false;
            manager.cancelRetryTimer();
            StringBuilder sb = new StringBuilder();
            sb.append("queryAvailableSku() success after attempt=");
            sb.append(attempt);
            Log.i("DEBUG_MY_INAPP", sb.toString());
        } else if (attempt < 5) {
            int nextAttempt = attempt + 1;
            StringBuilder sb = new StringBuilder();
            sb.append("queryAvailableSku() no usable SKU, retry attempt=");
            sb.append(nextAttempt);
            Log.i("DEBUG_MY_INAPP", sb.toString());
            manager.scheduleSkuRetry(settings, nextAttempt);
        } else {
            manager.skuChecked = true;
            manager.queryInProgress = false;
            manager.cancelRetryTimer();
            StringBuilder sb = new StringBuilder();
            sb.append("queryAvailableSku() no usable SKU after ");
            sb.append(5);
            sb.append(" attempts");
            Log.i("DEBUG_MY_INAPP", sb.toString());
        }
    }

    static {
        // The holder starts empty until the first manager is constructed.
        currentHolder = new AtomicReference<>();
    }
}
