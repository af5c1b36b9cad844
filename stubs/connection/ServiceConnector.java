// Stand-in for the Play review library's internal connection to the Play Store's review service (a
// made-up name; not public API). It holds the task sources still waiting for the service and posts
// its steps on a handler; the review manager that the steps call is served (ReviewManager).
package connection;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import logging.PlayCoreLogger;
import tasks.TaskSource;

public class ServiceConnector {
    public final Object lock = new Object();
    public final Set<TaskSource> pendingSources = new HashSet<>();
    public final AtomicInteger connectionCount = new AtomicInteger();
    public final PlayCoreLogger logger;
    public final ReviewManager service;
    private Handler handler;

    public ServiceConnector(PlayCoreLogger logger, ReviewManager service) {
        this.logger = logger;
        this.service = service;
    }

    public synchronized Handler handler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
