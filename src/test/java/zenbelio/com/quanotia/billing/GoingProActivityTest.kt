/*
 * Covers the ways into the purchase screen and what makes a user pro. HomeActivity's Compose
 * button and TabActivity's floating button both start GoingProActivity. With no Play billing
 * service the screen refuses to buy, and a wrong promo code is refused, so the user stays free.
 * Purchases fed straight into the screen's billing listener make the user pro only when the
 * remove_ads product is completed. That also stores the purchased flag and finishes the screen.
 */
package zenbelio.com.quanotia.billing

import android.content.Context
import android.os.Looper
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.activity.HomeActivity
import zenbelio.com.quanotia.tabs.TabActivity

@RunWith(RobolectricTestRunner::class)
class GoingProActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so the instance is fetched at each use, from the application Robolectric created
     * for the running test.
     */
    private val app get() = QuanoTiaApp.getInstance()

    @Test
    fun homeRemoveAdsOpensPurchaseScreen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Finds the Compose button by the same string resource it displays.
        compose.onNodeWithText(home.getString(R.string.remove_ads)).performClick()
        assertEquals(GoingProActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun floatingButtonOpensPurchaseScreenWhereNothingMakesUserPro() {
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        tabs.findViewById<android.view.View>(R.id.floating_action_button).performClick()
        // The floating button starts the screen for a result, so the intent is taken from that
        // queue.
        val intent = shadowOf(tabs).nextStartedActivityForResult.intent
        assertEquals(GoingProActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(GoingProActivity::class.java, intent).setup().get()
        // Runs the billing setup callback, which writes the log line checked next.
        shadowOf(Looper.getMainLooper()).idle()
        // No Play Store answers: the real client reports the billing service unavailable.
        assertTrue(ShadowLog.getLogsForTag("BillingManager").any { it.msg.startsWith("setup: ${BillingResponseCode.BILLING_UNAVAILABLE}") })
        screen.findViewById<android.view.View>(R.id.btn_remove_ads).performClick()
        // With billing unavailable, the buy button only shows a toast.
        assertEquals(screen.getString(R.string.purchase_not_available), ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.et_promo).setText("FREEPRO")
        screen.findViewById<android.view.View>(R.id.btn_submit_code).performClick()
        // The code is refused, so the user stays free and the screen stays open.
        assertEquals(screen.getString(R.string.promo_code_refused), ShadowToast.getTextOfLatestToast())
        assertFalse(app.isPro())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun onlyCompletedPurchaseOfTheProductMakesUserPro() {
        // Built with no intent; the tests below call its billing listener directly.
        val screen = Robolectric.buildActivity(GoingProActivity::class.java).setup().get()
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        // Builds a Purchase from its JSON with a product id, a purchase state and the acknowledged
        // flag, with an empty signature.
        fun purchase(product: String, state: Int) =
            Purchase("""{"productId":"$product","purchaseState":$state,"purchaseToken":"t","acknowledged":true}""", "")

        // The remove_ads purchase is not completed and the completed one is for another product,
        // so neither makes the user pro.
        screen.billing.onPurchasesUpdated(ok, listOf(purchase("remove_ads", 4), purchase("other", 1)))
        assertFalse(app.isPro())
        assertEquals(screen.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast())

        screen.billing.onPurchasesUpdated(ok, listOf(purchase("remove_ads", 1)))
        // A completed remove_ads purchase is stored as "purchased" in the "settings" preferences,
        // the flag the banner test also sets.
        assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("purchased", false))
        assertTrue(app.isPro())
        // Once the user is pro the screen closes itself.
        assertTrue(screen.isFinishing)
    }
}
