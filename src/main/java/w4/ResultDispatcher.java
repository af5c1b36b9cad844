package w4;

import be.ApiRequest;

/** Where a background task's result goes when no screen reads it. */
public final class ResultDispatcher {

    /** Takes the result on the main thread and does nothing with it. */
    public static final ApiRequest.Callback<Object> MAIN_THREAD = result -> {
    };

    private ResultDispatcher() {
    }
}
