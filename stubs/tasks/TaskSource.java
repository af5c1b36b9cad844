// Stand-in for the Play services TaskCompletionSource under a made-up name (its task is a field here).
package tasks;

public class TaskSource {
    public final PendingTask task = new PendingTask();
}
