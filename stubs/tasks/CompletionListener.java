// Stand-in (not served): play-services OnCompleteListener under another name; only the members that the code calls.
package tasks;

public interface CompletionListener {
    void handleResult(TaskResult task);
}
