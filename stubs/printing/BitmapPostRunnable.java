// Stand-in (not served): the printing plugin's page poster; only the members that the code calls.
package printing;

public class BitmapPostRunnable implements Runnable {
    public BitmapPostRunnable(JobWaiter waiter, java.nio.ByteBuffer buffer, int width, int height) {}
    public void run() {}
}
