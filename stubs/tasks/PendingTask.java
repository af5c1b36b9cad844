// Stand-in for the Play services task implementation (a made-up name for an internal class): a task
// that completes once, kept in a served TaskCompletionSource whose Task calls the listeners.
package tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public class PendingTask {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public void setException(Exception e) {
        source.trySetException(e);
    }

    public void setResult(Object result) {
        source.trySetResult(result);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addCompleteListener(OnCompleteListener listener) {
        source.getTask().addOnCompleteListener(listener);
    }
}
