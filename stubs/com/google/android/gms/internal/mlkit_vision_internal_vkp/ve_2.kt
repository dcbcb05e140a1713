/* Stand-in (outside code that is not served): Play review's task helpers. */
package com.google.android.gms.internal.mlkit_vision_internal_vkp

object ve_2 {
    /** A task that has already failed with [error]. */
    @JvmStatic
    fun d(error: Exception): yb.r_2 = yb.k_2().also { it.b(error) }.a
}
