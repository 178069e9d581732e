/*
 * The parts InAppPurchaseManager is built from, written from its calls: connection, SKU checks and
 * their retries, purchase handling and acknowledgement, the restore round and its outcome, the
 * launched purchase flow, and the callbacks that hand the purchase state to AdGateManager.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import java.util.Currency
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A state flow whose update(expected, value) sets the value when expected is null or current. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class FlowState<T>(initial: T, private val flow: MutableStateFlow<T> = MutableStateFlow(initial)) : MutableStateFlow<T> by flow {
    /**
     * A null expected sets the value unconditionally, so null cannot be used to mean "only while
     * the current value is null". Any other expected goes through compareAndSet.
     */
    @Suppress("UNCHECKED_CAST")
    fun update(expected: Any?, value: T): Boolean {
        if (expected == null) {
            flow.value = value
            return true
        }
        // StateFlow.compareAndSet compares with equals. It returns false, changing nothing, when
        // another update has already replaced the value.
        return flow.compareAndSet(expected as T, value)
    }
}

/**
 * Wrapping by delegation hides the mutable type, so a holder of this object cannot cast it back to
 * MutableStateFlow to set values.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class ReadOnlyFlow<T>(flow: StateFlow<T>) : StateFlow<T> by flow

object FlowStates {
    @JvmStatic
    fun <T> create(value: T) = FlowState(value)
}

object Flows {
    @JvmStatic
    fun <T> readOnly(flow: StateFlow<T>) = ReadOnlyFlow(flow)
}

/**
 * A shared empty list whose element type is Nothing, so it fits as an empty List of any type.
 */
object EmptyValues {
    @JvmField
    val empty: List<Nothing> = emptyList()
}

/**
 * toArrayList copies the items into a new list, so later changes to the source do not reach it.
 * distinctList keeps the first occurrence of each equal element, in the original order.
 */
object ArrayHelpers {
    @JvmStatic
    fun <T> toArrayList(items: Iterable<T>) = ArrayList(items.toList())

    @JvmStatic
    fun toList(items: Iterable<*>) = items.toList()

    @JvmStatic
    fun <T> listOf(items: Array<T>) = items.toList()

    @JvmStatic
    fun <T> listOfOne(item: T) = listOf(item)

    @JvmStatic
    fun distinctList(items: List<*>) = items.distinct()

    @JvmStatic
    fun toSet(items: Iterable<*>) = items.toSet()

    @JvmStatic
    fun contains(items: Array<*>, value: Any?) = value in items

    @JvmStatic
    fun firstOrNull(items: List<*>) = items.firstOrNull()
}

object CollectionSizes {
    /**
     * Gives the real size only for a Collection. Any other Iterable, whose length is unknown
     * without walking it, gets the caller's default, which is meant as a sizing hint.
     */
    @JvmStatic
    fun collectionSizeOrDefault(items: Iterable<*>, default: Int) = if (items is Collection<*>) items.size else default
}

object CurrencyUtils {
    /**
     * A null code gives null. An unknown code makes Currency.getInstance throw
     * IllegalArgumentException, which runCatching turns into null, so this method does not throw
     * for bad codes.
     */
    @JvmStatic
    fun findCurrency(code: String?): Currency? = code?.let { runCatching { Currency.getInstance(it) }.getOrNull() }

    /**
     * The locale decides symbol placement and separators, and the currency decides which symbol is
     * shown.
     */
    @JvmStatic
    fun format(amount: java.math.BigDecimal, currency: Currency, locale: java.util.Locale): String =
        java.text.NumberFormat.getCurrencyInstance(locale).also { it.currency = currency }.format(amount)
}

object Scopes {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Nothing in this file
     * cancels the scope, so it lives as long as the process.
     */
    @JvmField
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

/**
 * Both checks compare ids against the SKU constants of InAppPurchaseManager, by exact string
 * equality.
 */
object ProductIds {
    /** One of the three subscriptions. */
    @JvmStatic
    fun isInAppId(id: String) = id == InAppPurchaseManager.weekSubSku || id == InAppPurchaseManager.monthSubSku || id == InAppPurchaseManager.yearSubSku

    /** One of the app's four products. */
    @JvmStatic
    fun isAppProduct(id: String) = isInAppId(id) || id == InAppPurchaseManager.removeAdsSku
}

/**
 * The two values are the product types a restore round queries. ENTRIES.size, which is 2, is the
 * number of answers RestoreState and BillingResponseHandler wait for.
 */
enum class PurchaseType {
    INAPP,
    SUBS;

    companion object {
        @JvmField
        val ENTRIES = entries
    }
}

/** UNKNOWN: not every product type answered; RESTORED: something is owned; NONE_ACTIVE: nothing is. */
enum class RestoreOutcome { UNKNOWN, RESTORED, NONE_ACTIVE }

/** One restore round: the answer for each product type (whether it owns something), by generation. */
class RestoreState {
    /**
     * Keyed by product type, so a repeated answer for the same type overwrites the earlier one and
     * the size cannot go past 2.
     */
    @JvmField val pending = LinkedHashMap<PurchaseType, Boolean>()
    /**
     * Set to "error" by BillingResponseHandler when a purchase query fails. That makes result()
     * answer UNKNOWN whatever pending holds.
     */
    @JvmField var status = "unknown"
    /**
     * Answers carrying any other generation are ignored by BillingResponseHandler, so a late
     * answer from an earlier round cannot change this round.
     */
    @JvmField var generation = 0

    /**
     * An error outranks everything else. For example, only INAPP=false gives UNKNOWN, INAPP=false
     * with SUBS=true gives RESTORED, and both false gives NONE_ACTIVE.
     */
    fun result(): RestoreOutcome = when {
        status == "error" || pending.size < PurchaseType.ENTRIES.size -> RestoreOutcome.UNKNOWN
        pending.containsValue(true) -> RestoreOutcome.RESTORED
        else -> RestoreOutcome.NONE_ACTIVE
    }
}

/** The screen that launched a purchase flow, told how it ended (a billing response code). */
interface PurchaseHost {
    fun onPurchaseResult(responseCode: Int)
}

/** The flow being prepared, the launched flow's screen, and its result until callback hands it on. */
class BillingFlowState {
    /** A flow being prepared: its parameters and the container that asked for it. */
    @JvmField var params: Any? = null
    /**
     * The container that asked for the flow being prepared, stored untyped.
     */
    @JvmField var container: Any? = null
    /**
     * Run by deliver right after the result is stored. A StateCallback of kind 1 then hands the
     * result to listener.
     */
    @JvmField var callback: (() -> Unit)? = null
    /**
     * Set by LaunchPurchaseTask just before launching a flow, so the host that launched it is the
     * one told the result.
     */
    @JvmField var listener: PurchaseHost? = null
    /**
     * A response code stored as Int by deliver, or null once it has been handed on.
     */
    @JvmField var result: Any? = null

    /**
     * The result is stored before the callback runs, because the callback reads and clears result.
     */
    fun deliver(responseCode: Int) {
        result = responseCode
        callback?.invoke()
    }
}

/** A purchase the store reported as pending, until it completes or is abandoned. */
class PendingPurchase(@JvmField val purchaseToken: String)

/** Kind 0: a purchase was granted; kind 1: the flow's result goes to its screen. */
class StateCallback(private val manager: InAppPurchaseManager, private val kind: Byte) : () -> Unit {
    override fun invoke() {
        // Kind 0 means a purchase was granted. Every other kind takes the result-forwarding path
        // below.
        if (kind.toInt() == 0) {
            manager.purchaseCallbacks.onPurchaseGranted()
            return
        }
        val holder = manager.resultHolder
        // A missing result ends the call without telling the host.
        val result = holder.result as Int? ?: return
        // Cleared before the host is told, so calling this again does not hand the same code over
        // twice.
        holder.result = null
        holder.listener?.onPurchaseResult(result)
    }
}

class PurchaseMeasurementRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Byte) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (String, String) -> Any? {
    /**
     * Forwards the event name and token to the bound PurchaseCallbacks.
     */
    override fun invoke(event: String, token: String): Any? = (boundReceiver as PurchaseCallbacks).purchaseMeasurement(event, token)
}

/** What the purchase manager tells the ad gate. */
class PurchaseCallbacks(@JvmField val adManager: AdGateManager) {
    /**
     * Sets purchased before stopping ads, so anything watching the flag already sees it true when
     * stopAds runs.
     */
    fun onPurchaseGranted() {
        adManager.purchased.value = true
        adManager.stopAds()
    }

    /**
     * A restored purchase is treated exactly like a new one.
     */
    fun onRestored() = onPurchaseGranted()

    fun onRestoreFinished(determined: Boolean) {
        // tokenRefreshing is cleared whether or not the round reached a determined outcome.
        // determined is only logged.
        adManager.tokenRefreshing.value = false
        Log.i("DEBUG_MY_INAPP", "restore finished, determined=" + determined)
    }

    fun purchaseMeasurement(event: String, token: String) {
        Log.i("DEBUG_MY_INAPP", "purchase " + event + " token=" + token)
    }
}

/**
 * The block's return value is discarded.
 */
class MainThreadTask(private val block: () -> Any?, private val kind: Byte) : Runnable {
    override fun run() {
        block()
    }
}

/** Connected: purchases are queried for a running restore, and the SKU check starts when settings are known. */
class BillingStartCallback(private val kind: Byte, private val attempt: Int, private val manager: InAppPurchaseManager) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Each connection attempt has its own number. A setup answer from an older attempt is
        // dropped so it cannot overwrite the state of a newer one.
        if (attempt != manager.connectionAttempt) return
        manager.connecting = false
        // Response code 0 is the billing library's OK.
        val ok = result.getResponseCode() == 0
        manager.connectedState.value = ok
        if (!ok) return
        // A restore that started before the connection was ready gets its purchase queries now,
        // under the round's current generation.
        if (manager.restoreInProgress) manager.queryPurchases(manager.restoreState.generation)
        // The SKU check starts only once the ad manager's settings are known. With null settings
        // it is skipped.
        manager.purchaseCallbacks.adManager.settings?.let { manager.requestRemoveOrSubAds(it) }
    }

    /**
     * Only the flags are cleared here. BillingLifecycleObserver reconnects on the next onStart.
     */
    override fun onBillingServiceDisconnected() {
        manager.connecting = false
        manager.connectedState.value = false
    }
}

/** The subscription half of the SKU check. */
class SkuQueryResult(private val attempt: Int, private val manager: InAppPurchaseManager, private val settings: AdSettings, private val pendingChecks: AtomicInteger) :
    () -> Unit {
    override fun invoke() {
        // The done callback is built first, so the path where there is no client still reports the
        // check as finished.
        val done = SkuQueryFinishedCallback(pendingChecks, manager, settings, attempt, 0)
        // distinct drops a SKU that appears twice, in case two of the constants are equal.
        val products = listOf(InAppPurchaseManager.weekSubSku, InAppPurchaseManager.monthSubSku, InAppPurchaseManager.yearSubSku).distinct()
            .map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType("subs").build() }
        // With no billing client, done(false) runs and no query is sent.
        val client = manager.billingClient ?: return done(false)
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), ProductQueryListener(manager, attempt, done))
    }
}

class SkuQueryFinishedCallback(
    private val pendingChecks: AtomicInteger,
    private val manager: InAppPurchaseManager,
    private val settings: AdSettings,
    private val attempt: Int,
    private val kind: Byte,
) : (Boolean) -> Unit {
    /**
     * Hands the finished check to onSkuQueryFinished together with the shared pendingChecks
     * counter. The found flag is not passed on.
     */
    override fun invoke(found: Boolean) = InAppPurchaseManager.onSkuQueryFinished(attempt, manager, settings, pendingChecks)
}

class ProductQueryListener(private val manager: InAppPurchaseManager, private val attempt: Int, private val onComplete: (Boolean) -> Unit) :
    ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, details: QueryProductDetailsResult) {
        // Logs the products that could not be fetched before doing anything else, while still on
        // the listener's thread.
        InAppPurchaseManager.logUnfetchedProducts("queryAvailableSku() attempt=" + attempt, details)
        manager.runOnMainThread {
            // The && skips handleProductDetails entirely when the response code is not OK.
            val found = result.getResponseCode() == 0 && manager.handleProductDetails(details.getProductDetailsList())
            // Publishes a copy of the list, so later changes to productDetailsList do not alter
            // the emitted value. A null expected means the update always applies.
            manager.productDetailsFlow.update(null, ArrayList(manager.productDetailsList))
            onComplete(found)
        }
    }
}

class SkuRetryTask(private val manager: InAppPurchaseManager, private val settings: AdSettings, private val attempt: Int) : TimerTask() {
    /**
     * The retry runs on the main thread with the attempt number this task was built with.
     */
    override fun run() = manager.runOnMainThread { manager.queryAvailableSku(settings, attempt) }
}

/** Waits for the client to be ready, then starts the SKU check once. */
class SkuCheckTask(private val manager: InAppPurchaseManager, private val settings: AdSettings) : TimerTask() {
    override fun run() = manager.runOnMainThread {
        // The check starts only when the client is ready and no query is already running.
        if (manager.billingClient?.isReady() == true && !manager.queryInProgress) {
            manager.cancelRetryTimer()
            // Setting queryInProgress before the query makes later timer ticks skip, so the check
            // starts once per run of this task.
            manager.queryInProgress = true
            manager.queryAvailableSku(settings, 1)
        }
    }
}

/** Keeps a granted purchase: a subscription's time, or the lifetime flag, and the last purchase time. */
class SaveGrantedPurchase(
    private val context: Context,
    private val token: String,
    private val productIds: List<*>,
    private val subscriptionIds: Set<*>,
    private val purchaseTime: Long,
    private val debug: Boolean,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val prefs = AdPreferences(context)
        // If any purchased product is one of the subscription ids, key 10009 gets the purchase
        // time. Otherwise key 10008 gets "1".
        if (productIds.any { it in subscriptionIds }) prefs.put(10009, purchaseTime.toString()) else prefs.put(10008, "1")
        // Key 10010 gets the purchase time on both paths.
        prefs.put(10010, purchaseTime.toString())
        if (debug) Log.i("DEBUG_MY_INAPP", "saved purchase " + token)
    }
}

/** Kind 4: the restore round's time is up. */
class PurchaseRetryTask(private val kind: Byte, private val generation: Int, private val manager: InAppPurchaseManager) : Runnable {
    /**
     * Passes the generation along, so the round's timeout is matched against the round that set
     * it.
     */
    override fun run() = manager.onRestoreFinished(generation)
}

/** Answers to the purchase queries of a restore round, or to one acknowledgement. */
class BillingResponseHandler private constructor(
    private val manager: InAppPurchaseManager,
    private val generation: Int,
    private val type: PurchaseType?,
    private val token: String?,
    private val attempt: Int,
    private val purchase: Purchase?,
) : PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * Used for restore queries. productType and kind are accepted but not stored.
     */
    constructor(manager: InAppPurchaseManager, generation: Int, type: PurchaseType, productType: String, kind: Byte) :
        this(manager, generation, type, null, 0, null)

    /**
     * Used for one acknowledgement. It keeps the token, the attempt number and the purchase so
     * that a retry can be scheduled.
     */
    constructor(manager: InAppPurchaseManager, token: String, attempt: Int, purchase: Purchase) :
        this(manager, 0, null, token, attempt, purchase)

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) = manager.runOnMainThread {
        val state = manager.restoreState
        // An answer from any other generation is dropped without touching the state.
        if (generation == state.generation) {
            if (result.getResponseCode() != 0) {
                state.status = "error"
            } else {
                // Only purchases in the PURCHASED state count. Pending ones are neither handled
                // nor treated as owned.
                val owned = purchases.filter { it.getPurchaseState() == Purchase.PurchaseState.PURCHASED }
                owned.forEach { manager.handlePurchase(it) }
                // Records true for this type when any owned purchase contains one of the app's
                // four products.
                state.pending[type!!] = owned.any { purchase -> purchase.getProducts().any { ProductIds.isAppProduct(it) } }
            }
            // The round ends on an error or once both types have answered. For example, INAPP
            // answering first leaves the size at 1 and the round waits. SUBS answering then makes
            // it 2 and the round finishes.
            if (state.status == "error" || state.pending.size == PurchaseType.ENTRIES.size) manager.onRestoreFinished(generation)
        }
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) = manager.runOnMainThread {
        // The token leaves acknowledgingTokens whatever the result.
        manager.acknowledgingTokens.remove(token)
        if (result.getResponseCode() == 0) {
            manager.acknowledgedTokens.add(token!!)
        } else {
            // A failed acknowledgement is retried after attempt seconds: attempt 3 waits 3000 ms.
            manager.mainHandler.postDelayed(AcknowledgeRetry(manager, token!!, 6, attempt, purchase!!), attempt * 1000L)
        }
    }
}

class AcknowledgeRetry(private val manager: InAppPurchaseManager, private val token: String, private val kind: Int, private val attempt: Int, private val purchase: Purchase) :
    Runnable {
    override fun run() {
        // Clears the token from acknowledgingTokens before calling acknowledgePurchase again.
        manager.acknowledgingTokens.remove(token)
        manager.acknowledgePurchase(purchase)
    }
}

/** A message shown to the user, by string resource. */
class MessageRes(private val kind: Byte, @JvmField val messageRef: Int) : (Context) -> Unit {
    /**
     * A short toast, shown with the context it is given.
     */
    override fun invoke(context: Context) = Toast.makeText(context, messageRef, Toast.LENGTH_SHORT).show()
}

/** The restore is over with nothing to say. */
class RestoreIdleAction(private val kind: Byte) : (Context) -> Unit {
    override fun invoke(context: Context) {
        Log.i("DEBUG_MY_INAPP", "restore idle")
    }
}

/** Runs a user-facing action on the manager's application. */
class DelayedAction(private val manager: InAppPurchaseManager, private val action: (Context) -> Unit, private val kind: Byte) : () -> Unit {
    /**
     * The manager's app is the context the action runs with.
     */
    override fun invoke() = action(manager.app)
}

/** A purchase flow ended: purchases are handled, a pending one is remembered, the screen hears the result. */
class PurchasesUpdatedTask(private val manager: InAppPurchaseManager, private val purchases: List<*>?, private val result: BillingResult, private val kind: Byte) :
    Runnable {
    override fun run() {
        val tracker = manager.measurementTracker
        // A null list is treated as empty, and entries that are not a Purchase are skipped.
        for (purchase in purchases.orEmpty().filterIsInstance<Purchase>()) {
            val token = purchase.getPurchaseToken()
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A new pending purchase replaces any earlier one in the tracker.
                tracker.pending = PendingPurchase(token)
                manager.purchaseCallbacks.purchaseMeasurement("pending", token)
            } else {
                // Every state other than PENDING ends up here. The stored pending purchase is
                // cleared only when its token matches this purchase's token.
                if ((tracker.pending as PendingPurchase?)?.purchaseToken == token) tracker.pending = null
                manager.purchaseCallbacks.purchaseMeasurement("purchased", token)
                manager.handlePurchase(purchase)
            }
        }
        // The pending product is cleared before the response code is delivered, so the host
        // already sees no pending product when it hears the result.
        pendingProduct(manager).value = null
        manager.resultHolder.deliver(result.getResponseCode())
    }
}

class LaunchPurchaseTask(
    private val manager: InAppPurchaseManager,
    private val host: PurchaseHost,
    private val productId: String,
    private val params: BillingFlowParams,
    private val tag: String,
    private val period: String,
) : () -> Unit {
    override fun invoke() {
        val activity = manager.getActiveActivity()
        val client = manager.billingClient
        // Without an activity or a client, nothing is launched, the host is not recorded and no
        // result will be delivered.
        if (activity == null || client == null) {
            Log.i("DEBUG_MY_INAPP", tag + " no activity for " + productId)
            return
        }
        // The host and the product id are set before the launch, so PurchasesUpdatedTask can find
        // them when the flow ends.
        manager.resultHolder.listener = host
        pendingProduct(manager).value = productId
        val result = client.launchBillingFlow(activity, params)
        // The launch's response is only logged. The purchase outcome arrives later through
        // PurchasesUpdatedTask.
        Log.i("DEBUG_MY_INAPP", tag + " " + period + " response=" + result.getResponseCode())
    }
}

/**
 * Casts the manager's pending purchase state to FlowState so that both tasks can write either a
 * product id or null.
 */
@Suppress("UNCHECKED_CAST")
private fun pendingProduct(manager: InAppPurchaseManager) = manager.pendingPurchaseState as FlowState<Any?>

class RestoreRetry(private val manager: InAppPurchaseManager, private val kind: Byte) : Runnable {
    // Starts a whole new restore through restorePurchases.
    override fun run() = manager.restorePurchases()
}

/** Reconnects when the app comes back to the foreground. */
class BillingLifecycleObserver(private val manager: InAppPurchaseManager) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        // Reconnects on every onStart when the client is missing or not ready.
        if (manager.billingClient?.isReady() != true) manager.startConnection()
    }
}

/**
 * priceMicros is in millionths of the currency unit, so 2,990,000 stands for 2.99.
 */
class OfferInfo(@JvmField val currency: String, @JvmField val priceMicros: Long, @JvmField val period: String)

/**
 * The price of one pricing phase, held both as text ready for display and as micros, along with
 * its billing period, recurrence mode and cycle count.
 */
class PricingPhaseEntry(
    @JvmField val priceCurrencyCode: String,
    @JvmField val billingPeriod: String,
    @JvmField val formattedPrice: String,
    @JvmField val recurrenceMode: Int,
    @JvmField val priceAmountMicros: Long,
    @JvmField val billingCycleCount: Int,
)
