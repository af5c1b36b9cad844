package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A single background thread: {@code new BackgroundTask().executor.execute(runnable)}. */
public class BackgroundTask {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
