/* Stand-in (outside code that is not served): posts a review request over the service binding. */
package pd

class f_2(
    private val binding: od.g_2.Binding,
    private val source: yb.k_2,
    private val failure: yb.k_2,
    private val request: od.e_2
) : Runnable {
    /** The service would answer into the source; a binding that cannot serve fails it. */
    override fun run() = failure.b(IllegalStateException("review service unavailable"))
}
