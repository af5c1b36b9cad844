// Stand-in for the Play review library's internal steps (made-up name, R8 merged style):
// kind 0 requests the review flow from the service and completes the task source with its outcome;
// kind 1 connects to the service and then runs the step it was given.
package review;

import connection.ServiceConnector;
import tasks.TaskSource;

public class ReviewStep implements Runnable {
    public final Object owner;
    public final TaskSource source;
    public final Object next;
    public final int kind;

    public ReviewStep(Object owner, TaskSource source, Object next, int kind) {
        this.owner = owner;
        this.source = source;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ServiceConnector connector = ((ReviewClient) owner).connection;
                connector.service.requestReviewFlow().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) source.task.setResult(task.getResult());
                    else source.task.setException(task.getException());
                });
                return;
            }
            default:
                ((Runnable) next).run();
        }
    }
}
