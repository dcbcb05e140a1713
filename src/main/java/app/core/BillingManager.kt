package app.core

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import zenbelio.com.quanotia.R

/**
 * Play Billing for the one-time "remove ads" product: connects the client, looks the product up
 * once connected, and records pro status ("purchased" in the "settings" preferences) only when a
 * purchase of it completes. The purchase screen launches the purchase with [billingClient] and
 * [productDetails]; [onPurchasesUpdated] hands each purchase answer on to [onUpdate].
 */
class BillingManager(context: Context, private val onUpdate: (BillingResult) -> Unit) :
    PurchasesUpdatedListener, BillingClientStateListener {

    private val appContext = context.applicationContext
    private val productId = appContext.getString(R.string.billing_product_remove_ads)

    var billingClient: BillingClient? = BillingClient.newBuilder(appContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
        private set

    /** The product as Play describes it; null until the connection is made and the product found. */
    @Volatile
    var productDetails: ProductDetails? = null
        private set

    fun connect() {
        logStep("connect")
        billingClient?.startConnection(this)
    }

    fun end() {
        billingClient?.endConnection()
        billingClient = null
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        logResult("setup", result)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()
        billingClient?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        ) { details, list ->
            logResult("product_details", details)
            productDetails = list.firstOrNull { it.productId == productId }
        }
    }

    override fun onBillingServiceDisconnected() = logStep("disconnected")

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        logResult("purchases_updated", result)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases.orEmpty()
                .filter { productId in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach(::complete)
        }
        onUpdate(result)
    }

    /** The purchase-completed path: the one place pro status is written. */
    private fun complete(purchase: Purchase) {
        appContext.getSharedPreferences("settings", Context.MODE_PRIVATE).edit { putBoolean("purchased", true) }
        logStep("purchase_completed")
        if (!purchase.isAcknowledged) {
            billingClient?.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { logResult("acknowledge", it) }
        }
    }

    companion object {
        private const val TAG = "BillingManager"

        @JvmStatic
        fun logStep(step: String) {
            Log.d(TAG, step)
        }

        @JvmStatic
        fun logResult(step: String, result: BillingResult) {
            Log.d(TAG, "$step: ${result.responseCode} ${result.debugMessage}")
        }
    }
}
