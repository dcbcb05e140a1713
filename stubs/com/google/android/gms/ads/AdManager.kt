/*
 * Stand-in (the ads SDK is not rebuilt): the ad shown when an image is previewed. An interstitial
 * would show here once loaded; none ever loads, so a preview shows no ad.
 */
package com.google.android.gms.ads

import android.app.Activity

object AdManager {
    @JvmStatic
    fun onPreview(activity: Activity?, placement: String) = Unit
}
