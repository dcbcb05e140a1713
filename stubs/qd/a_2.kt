/* Stand-in (outside code that is not served): Play review's error codes, their messages and names. */
package qd

object a_2 {
    @JvmField
    val a: Map<Int, String> = mapOf(
        -1 to "The Play Store app is either not installed or not the official version.",
        -100 to "Unknown error processing request."
    )
    @JvmField
    val b: Map<Int, String> = mapOf(-1 to "PLAY_STORE_NOT_FOUND", -100 to "INTERNAL_ERROR")
}
