/* Stand-in (outside code that is not served): the range helper the tab screen clamps its restored tab with. */
package com.google.android.gms.internal.mlkit_vision_internal_vkp

object pb_2 {
    /** [value] limited to [min]..[max]. */
    @JvmStatic
    fun c(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
