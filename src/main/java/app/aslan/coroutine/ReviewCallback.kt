/*
 * Completion listener for the review-info request. On success it launches the review flow over the
 * given activity with the returned ReviewInfo. A failed request is dropped without any message.
 */
package app.aslan.coroutine

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class ReviewCallback(private val activity: Activity, private val reviewManager: ReviewManager) :
    OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(activity, task.result)
        }
    }
}
