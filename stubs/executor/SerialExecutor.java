// Stand-in (not served): a serial executor inside a library; only the members that the code calls.
package executor;

public class SerialExecutor {
    public java.util.concurrent.Executor executor;
    public final java.util.concurrent.ConcurrentLinkedQueue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    public final java.util.concurrent.atomic.AtomicBoolean running = new java.util.concurrent.atomic.AtomicBoolean();
}
