/*
 * Stand-in for the ads SDK's rewarded ad: no ad is ever filled, so nothing is shown or rewarded.
 */
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context

class RewardedAd private constructor() {
    fun show(activity: Activity, onRewarded: () -> Unit) = Unit

    companion object {
        /** Hands [onLoaded] null: no ad could be loaded. */
        @JvmStatic
        fun load(context: Context, onLoaded: (RewardedAd?) -> Unit) = onLoaded(null)
    }
}
