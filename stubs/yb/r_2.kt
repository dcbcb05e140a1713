/* Stand-in (outside code that is not served): Play review's task, a result that completes once. */
package yb

class r_2 {
    fun interface Listener { fun a(task: r_2) }

    var complete = false
        private set
    var exception: Exception? = null
        private set
    var result: Any? = null
        private set
    private val listeners = mutableListOf<Listener>()

    val isSuccessful get() = complete && exception == null

    /** Runs [listener] when the task completes, at once if it already has. */
    fun b(listener: Listener): r_2 {
        if (complete) listener.a(this) else listeners += listener
        return this
    }

    internal fun finish(value: Any?, error: Exception?) {
        if (complete) return
        complete = true
        result = value
        exception = error
        listeners.toList().forEach { it.a(this) }
        listeners.clear()
    }
}
