// Stand-in for the Play review library's internal error-text tables (a made-up name; not public API):
// for each public ReviewErrorCode, a short message and the name of the constant (the anchor of its
// reference page).
package errors;

import com.google.android.play.core.review.model.ReviewErrorCode;

import java.util.HashMap;

public final class ReviewErrorText {
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> anchors = new HashMap<>();

    static {
        messages.put(ReviewErrorCode.PLAY_STORE_NOT_FOUND, "The Play Store app is not installed or is not the official version.");
        messages.put(ReviewErrorCode.INVALID_REQUEST, "The request is invalid.");
        messages.put(ReviewErrorCode.INTERNAL_ERROR, "Unknown internal error.");
        anchors.put(ReviewErrorCode.PLAY_STORE_NOT_FOUND, "PLAY_STORE_NOT_FOUND");
        anchors.put(ReviewErrorCode.INVALID_REQUEST, "INVALID_REQUEST");
        anchors.put(ReviewErrorCode.INTERNAL_ERROR, "INTERNAL_ERROR");
    }

    private ReviewErrorText() {
    }
}
