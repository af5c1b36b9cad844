// Stand-in (not served): the printing plugin's job; only the members that the code calls.
package printing;

public class JobWaiter {
    public PrintJobCallback callback;
    public android.print.PrintJob job;
    public android.content.Context context;
}
