/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, which this project does not rebuild).
 * It keeps the calls the app makes and never loads or shows an ad.
 */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    private var muted = false

    /** Whether ads would play their sound muted; the app follows its mute setting. */
    @JvmStatic
    val appMuted: Boolean get() = muted

    @JvmStatic
    fun initialize(context: Context, onInitialized: (Any?) -> Unit) = onInitialized(null)

    /** Sets ads' sound muted or not. */
    @JvmStatic
    fun setAppMuted(muted: Boolean) { this.muted = muted }
}
