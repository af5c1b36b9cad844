// Stand-in for the Play review library's failure of a review request (a made-up name; the public
// ReviewException takes only an error code): an ApiException with the given status.
package review;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ReviewFailure extends ApiException {
    public ReviewFailure(Status status) {
        super(status);
    }
}
