/* Stand-in (outside code that is not served): the rating dialog library's preference store. */
package com.google.android.gms.internal.mlkit_vision_internal_vkp

import android.content.Context
import android.content.SharedPreferences

object gd_2 {
    /** The "awesome_app_rate" preferences that hold the rating check's counters and thresholds. */
    @JvmStatic
    fun a(context: Context): SharedPreferences =
        context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE)
}
