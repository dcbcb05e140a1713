/* Stand-in (the rating dialog library, not served): the rating prompt's state. */
package sf

import android.app.Activity
import android.util.Log

class b_2 {
    @JvmField
    var a: Activity? = null
    @JvmField
    var b: com.google.android.play.core.review.ReviewManager? = null
    @JvmField
    var c: uf.e_2? = null

    /** Reports that the prompt could not be shown. */
    fun a(message: String) { Log.e("awesome_app_rating", message) }
}
