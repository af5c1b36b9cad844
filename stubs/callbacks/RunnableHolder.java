// Stand-in (not served): a library holder; only the members that the code calls.
package callbacks;

public class RunnableHolder {
    public Runnable pending;
}
