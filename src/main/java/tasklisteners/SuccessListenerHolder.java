package tasklisteners;

import com.google.android.gms.tasks.OnSuccessListener;

/** Login's SMS retriever start: success needs no action; the code comes later as SMS_RECEIVED. */
public final class SuccessListenerHolder implements OnSuccessListener<Void> {
    public static final SuccessListenerHolder INSTANCE = new SuccessListenerHolder();

    private SuccessListenerHolder() {
    }

    @Override
    public final void onSuccess(Void unused) {
    }
}
