package zenbelio.com.quanotia.billing

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.core.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R

/**
 * The purchase screen: buy "remove ads" through Play Billing ([BillingManager]), or enter a promo
 * code (always refused). Pro status changes only when a purchase completes.
 */
class GoingProActivity : AppCompatActivity() {

    lateinit var billing: BillingManager
        private set
    private var banner: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_going_pro)
        billing = BillingManager(this) {
            if (QuanoTiaApp.getInstance().isPro()) finish() else toast(R.string.purchase_not_completed)
        }
        billing.connect()
        findViewById<Button>(R.id.btn_remove_ads).setOnClickListener { purchase() }
        findViewById<Button>(R.id.btn_submit_code).setOnClickListener { toast(R.string.promo_code_refused) }
        banner = QuanoTiaApp.loadBannerAd(findViewById<FrameLayout>(R.id.adView))
    }

    /** Launches Play's purchase flow for the product; without it (no Play Store answered) says so. */
    private fun purchase() {
        // The purchase click is logged to Firebase Analytics before the flow is built.
        FirebaseAnalytics.getInstance(QuanoTiaApp.getInstance().applicationContext)
            .logEvent("billing_click_purchase", Bundle())
        val productDetails = billing.productDetails
        BillingManager.logStep("purchase_item")
        val client = billing.billingClient
        if (productDetails == null || client == null) {
            toast(R.string.purchase_not_available)
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
            )
            .build()
        val response = client.launchBillingFlow(this, params)
        BillingManager.logResult("launch_flow", response)
        if (response.responseCode != BillingClient.BillingResponseCode.OK) toast(R.string.purchase_not_available)
    }

    private fun toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    override fun onDestroy() {
        banner?.destroy()
        billing.end()
        super.onDestroy()
    }
}
