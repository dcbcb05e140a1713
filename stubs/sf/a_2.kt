/* Stand-in (the rating dialog library, not served): handles the in-app review request's answer. */
package sf

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

class a_2(private val dialog: b_2, private val kind: Int) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (!task.isSuccessful) dialog.a("In-app review request failed: ${task.exception?.message}")
    }
}
