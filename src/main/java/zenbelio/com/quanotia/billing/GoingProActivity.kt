package zenbelio.com.quanotia.billing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import zenbelio.com.quanotia.R

/** The purchase screen: remove ads, or enter a promo code. */
class GoingProActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_going_pro)
    }
}
