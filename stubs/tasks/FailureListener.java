// Stand-in (not served): play-services OnFailureListener under another name; only the members that the code calls.
package tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
