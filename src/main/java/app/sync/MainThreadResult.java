package app.sync;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a_2;

/**
 * A channel result that work off the platform thread replies through: each reply is passed on
 * on the main thread, where the engine takes replies.
 */
public final class MainThreadResult implements MethodChannel.Result {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final a_2 result;

    public MainThreadResult(a_2 result) {
        this.result = result;
    }

    @Override
    public void a() {
        MAIN.post(result::a);
    }

    @Override
    public void b(String errorCode, String errorMessage, Object errorDetails) {
        MAIN.post(() -> result.b(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void c(Object value) {
        MAIN.post(() -> result.c(value));
    }
}
