/*
 * Stand-in for the Play Billing library (not served as a JAR), with only the members the purchase
 * manager calls. It plays an unpaid store: a catalogue of the app's products with their prices,
 * no purchase ever owned, and a purchase flow that ends as cancelled. Only test code may add an
 * owned purchase, through Store.owned. Answers come back on the main looper, as the library's do.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingResult(private val responseCode: Int, private val debugMessage: String = "") {
    fun getResponseCode() = responseCode

    fun getDebugMessage() = debugMessage
}

object BillingResponseCode {
    const val OK = 0
    const val USER_CANCELED = 1
    const val ITEM_NOT_OWNED = 8
}

/** The store behind the stand-in: the product catalogue and the purchases owned (none, unless a test adds one). */
object Store {
    @JvmField
    val catalogue = mutableListOf(
        ProductDetails.subscription("week_ads", "0,49 €", 490_000L, "P1W"),
        ProductDetails.subscription("sub_ads", "0,99 €", 990_000L, "P1M"),
        ProductDetails.subscription("sub_year", "9,99 €", 9_990_000L, "P1Y"),
        ProductDetails.oneTime("remove_ads", "19,99 €", 19_990_000L),
    )

    @JvmField
    val owned = mutableListOf<Purchase>()
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)

    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(result: BillingResult, purchaseToken: String)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, details: QueryProductDetailsResult)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    private val main = Handler(Looper.getMainLooper())
    private var ready = false

    fun isReady() = ready

    /**
     * Marks the client ready and always reports OK at once, unlike the library, which first binds
     * to the Play Store service and can answer an error code such as BILLING_UNAVAILABLE.
     */
    fun startConnection(listener: BillingClientStateListener) {
        ready = true
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        ready = false
    }

    /**
     * Answers from the fixed Store catalogue rather than the Play Console, always with OK; each
     * requested product whose id is not found comes back as unfetched.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.products.mapNotNull { wanted ->
            Store.catalogue.firstOrNull { it.getProductId() == wanted.id && it.getProductType() == wanted.type }
        }
        val missing = params.products.filter { wanted -> found.none { it.getProductId() == wanted.id } }
            .map { UnfetchedProduct(it.id, it.type, 3) }
        main.post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), QueryProductDetailsResult(found, missing)) }
    }

    /**
     * Lists only purchases that a test put in Store.owned whose product has the queried type in
     * the catalogue; the library reads the account's purchases from Play.
     */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = Store.owned.filter { purchase ->
            purchase.getProducts().any { id -> Store.catalogue.any { it.getProductId() == id && it.getProductType() == params.productType } }
        }
        main.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // Acknowledging only flips the in-memory flag of the matching Store.owned purchase.
        val purchase = Store.owned.firstOrNull { it.getPurchaseToken() == params.purchaseToken }
        purchase?.acknowledged = true
        val code = if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { listener.onAcknowledgePurchaseResponse(BillingResult(code)) }
    }

    /** The flow opens, and the user leaves it without paying. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // No purchase screen is shown and activity and params are ignored, where the library opens
        // Play's purchase UI for the given offer.
        main.post { listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null) }
        return BillingResult(BillingResponseCode.OK)
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases(params: PendingPurchasesParams) = this

        fun enableAutoServiceReconnection() = this

        /**
         * build accepts a missing listener and no pending-purchase support, and the options above
         * are dropped; the library's build throws IllegalArgumentException for either missing
         * setting.
         */
        fun build() = BillingClient(listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}

class PendingPurchasesParams private constructor() {
    class Builder {
        fun enableOneTimeProducts() = this

        fun build() = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/** A purchase as the store describes it in JSON: productIds, purchaseToken, purchaseTime, purchaseState (0 purchased, 4 pending), acknowledged. */
class Purchase(json: String, signature: String) {
    /**
     * The signature argument is discarded, so there is no getSignature as in the library.
     */
    private val data = JSONObject(json)
    internal var acknowledged = data.optBoolean("acknowledged")

    fun getProducts(): List<String> = data.getJSONArray("productIds").let { ids -> List(ids.length()) { ids.getString(it) } }

    fun getPurchaseToken(): String = data.getString("purchaseToken")

    fun getPurchaseTime() = data.optLong("purchaseTime")

    fun getPurchaseState() = when (data.optInt("purchaseState")) {
        0 -> PurchaseState.PURCHASED
        4 -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    }

    fun isAcknowledged() = acknowledged

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class ProductDetails private constructor(
    private val productId: String,
    private val productType: String,
    private val oneTime: OneTimePurchaseOfferDetails?,
    private val subscriptionOffers: List<SubscriptionOfferDetails>?,
) {
    fun getProductId() = productId

    fun getProductType() = productType

    fun getOneTimePurchaseOfferDetails() = oneTime

    fun getOneTimePurchaseOfferDetailsList() = oneTime?.let { listOf(it) }

    fun getSubscriptionOfferDetails() = subscriptionOffers

    class OneTimePurchaseOfferDetails(private val formattedPrice: String, private val priceMicros: Long, private val offerToken: String) {
        fun getFormattedPrice() = formattedPrice

        fun getPriceAmountMicros() = priceMicros

        /**
         * The currency code is fixed at EUR whatever the price text, where the library gives the
         * store's currency.
         */
        fun getPriceCurrencyCode() = "EUR"

        fun getOfferToken() = offerToken
    }

    class SubscriptionOfferDetails(private val pricingPhases: PricingPhases, private val offerToken: String) {
        fun getPricingPhases() = pricingPhases

        fun getOfferToken() = offerToken
    }

    class PricingPhases(private val phases: List<PricingPhase>) {
        fun getPricingPhaseList() = phases
    }

    class PricingPhase(private val formattedPrice: String, private val priceMicros: Long, private val billingPeriod: String) {
        fun getFormattedPrice() = formattedPrice

        fun getPriceAmountMicros() = priceMicros

        fun getPriceCurrencyCode() = "EUR"

        fun getBillingPeriod() = billingPeriod

        /** 1: renews until cancelled. */
        fun getRecurrenceMode() = 1

        fun getBillingCycleCount() = 0
    }

    companion object {
        fun subscription(id: String, price: String, micros: Long, period: String) = ProductDetails(
            id, "subs", null,
            listOf(SubscriptionOfferDetails(PricingPhases(listOf(PricingPhase(price, micros, period))), "offer-$id")),
        )

        fun oneTime(id: String, price: String, micros: Long) =
            ProductDetails(id, "inapp", OneTimePurchaseOfferDetails(price, micros, "offer-$id"), null)
    }
}

class QueryProductDetailsParams private constructor(internal val products: List<Product>) {
    class Product private constructor(internal val id: String, internal val type: String) {
        class Builder {
            private var id = ""
            private var type = ""

            fun setProductId(id: String) = apply { this.id = id }

            fun setProductType(type: String) = apply { this.type = type }

            fun build() = Product(id, type)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var products = listOf<Product>()

        fun setProductList(products: List<Product>) = apply { this.products = products }

        fun build() = QueryProductDetailsParams(products)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsResult(private val details: List<ProductDetails>, private val unfetched: List<UnfetchedProduct>) {
    fun getProductDetailsList() = details

    fun getUnfetchedProductList() = unfetched
}

class UnfetchedProduct(private val productId: String, private val productType: String, private val statusCode: Int) {
    fun getProductId() = productId

    fun getProductType() = productType

    fun getStatusCode() = statusCode
}

class QueryPurchasesParams private constructor(internal val productType: String) {
    class Builder {
        private var type = ""

        fun setProductType(type: String) = apply { this.type = type }

        fun build() = QueryPurchasesParams(type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(internal val purchaseToken: String) {
    class Builder {
        private var token = ""

        fun setPurchaseToken(token: String) = apply { this.token = token }

        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val products: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(internal val details: ProductDetails?, internal val offerToken: String) {
        class Builder {
            private var details: ProductDetails? = null
            private var token = ""

            fun setProductDetails(details: ProductDetails) = apply { this.details = details }

            fun setOfferToken(token: String) = apply { this.token = token }

            fun build() = ProductDetailsParams(details, token)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var products = listOf<ProductDetailsParams>()

        fun setProductDetailsParamsList(products: List<ProductDetailsParams>) = apply { this.products = products }

        fun build() = BillingFlowParams(products)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
