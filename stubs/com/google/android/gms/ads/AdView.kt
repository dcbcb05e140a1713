/*
 * Stand-in for the ads SDK's banner view: an empty frame that never receives an ad.
 */
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var loadRequested = false
        private set
    var destroyed = false
        private set

    /** Asks for an ad; none is ever served here, so the view stays empty. */
    fun loadAd() { loadRequested = true }

    fun destroy() { destroyed = true }
}
