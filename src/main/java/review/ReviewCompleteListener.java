/*
 * Receives the outcome of a Play review-info request and, for kind 3, starts the in-app review
 * flow on the host activity with the returned ReviewInfo.
 */
package review;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** R8 lambda group: review-request listeners by kind; 3 shows the in-app review that ShelvesCalmemexList asked for. */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    private final Activity host;
    private final ReviewManager manager;
    private final int kind;

    public ReviewCompleteListener(Activity host, ReviewManager manager, int kind) {
        this.host = host;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        switch (kind) {
            case 3:
                // A failed request launches nothing; getResult is read only after success, since a
                // Task throws when asked for the result of a failed task.
                if (task.isSuccessful())
                    manager.launchReviewFlow(host, task.getResult());
                return;
            default:
        }
    }
}
