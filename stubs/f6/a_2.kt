/* Stand-in (outside code that is not served): Play core's log line format. */
package f6

object a_2 {
    @JvmStatic
    fun f(tag: String, message: String): String = "$tag : $message"
}
