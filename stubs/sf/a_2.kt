/* Stand-in (the rating dialog library, not served): handles the in-app review request's answer. */
package sf

class a_2(private val dialog: b_2, private val kind: Int) : yb.r_2.Listener {
    override fun a(task: yb.r_2) {
        if (!task.isSuccessful) dialog.a("In-app review request failed: ${task.exception?.message}")
    }
}
