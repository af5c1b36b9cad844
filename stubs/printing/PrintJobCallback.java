// Stand-in (not served): the printing plugin's job callback; only the members that the code calls.
package printing;

public interface PrintJobCallback {
    void finish(JobWaiter waiter, boolean completed, String error);
}
