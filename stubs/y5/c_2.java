// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package y5;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The transcoder's executor. */
public final class c_2 {
    public static final ExecutorService a = Executors.newFixedThreadPool(2);
}
