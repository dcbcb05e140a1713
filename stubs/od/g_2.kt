/*
 * Stand-in (outside code that is not served): Play's in-app review service client. It binds to
 * the Play Store's review service; no Play Store is installed here, so it has no binding.
 */
package od

import android.content.Context
import android.os.Handler
import android.util.Log

class g_2(context: Context) {
    /** The connection to the Play Store's review service; null when none could be made. */
    @JvmField
    val a: Binding? = null
    @JvmField
    val b: String = context.packageName

    abstract class Binding {
        abstract fun a(): Handler
    }

    class Logger(@JvmField val a: String) {
        fun d(format: String, vararg args: Any?) { Log.d(a, String.format(format, *args)) }
    }

    companion object {
        @JvmField
        val c = Logger("ReviewService")
    }
}
