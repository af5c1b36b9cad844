// Stand-in (not served): a Kotlin coroutine continuation under another name; only the members that the code calls.
package async;

public interface ResumableTask {
    boolean isActive();
    void resumeWith(Object result);
}
