package be;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task off the main thread and hands its result to a callback on the main thread:
 * {@code new ApiRequest().execute(task, callback)}.
 */
public class ApiRequest {

    /** Receives a task's result on the main thread. */
    public interface Callback<T> {
        void onResult(T result);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void execute(Callable<T> task, Callback<T> callback) {
        EXECUTOR.execute(() -> {
            T result;
            try {
                result = task.call();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            final T value = result;
            if (callback != null)
                handler.post(() -> callback.onResult(value));
        });
    }
}
