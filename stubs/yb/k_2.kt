/* Stand-in (outside code that is not served): Play review's task completion source. */
package yb

class k_2 {
    @JvmField
    val a = r_2()

    fun c(value: Any?) = a.finish(value, null)

    fun b(error: Exception) = a.finish(null, error)
}
