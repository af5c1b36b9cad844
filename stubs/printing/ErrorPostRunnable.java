// Stand-in (not served): the printing plugin's error poster; only the members that the code calls.
package printing;

public class ErrorPostRunnable implements Runnable {
    public ErrorPostRunnable(JobWaiter waiter, String error, int kind) {}
    public void run() {}
}
