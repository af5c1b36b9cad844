package tasklisteners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/** Login's SMS retriever start: a failure leaves the code to be typed in. */
public final class FailureListenerHolder implements OnFailureListener {
    public static final FailureListenerHolder INSTANCE = new FailureListenerHolder();

    private FailureListenerHolder() {
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
    }
}
