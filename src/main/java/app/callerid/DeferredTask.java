/*
 * Runnable that carries one of two jobs; the constructor used sets the mode. Mode 0 writes
 * caller-ID entries off the UI thread and posts the outcome back to the activity. Mode 1 reads a
 * stored start date from the capture and passes a built value to a callback. The fields are typed
 * Object and cast back in run, so each must hold what its constructor put there.
 */
package app.callerid;

import app.sync.SyncResultRunnable;

import com.calmemex.android.MainActivity;

import io.flutter.plugin.common.a_2;
import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.protocol.SentryId;

import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final long timestamp;
    public final Object extra;
    public final Object reply;

    /**
     * Mode 0: payload is the entry list for replaceEntries. timestamp and extra go on to
     * SyncResultRunnable, and reply answers the caller.
     */
    public DeferredTask(MainActivity target, List payload, long timestamp, String extra, a_2 reply) {
        this.mode = 0;
        this.target = target;
        this.payload = payload;
        this.timestamp = timestamp;
        this.extra = extra;
        this.reply = reply;
    }

    public DeferredTask(io.sentry.android.replay.capture.n_2 capture, long timestamp, SentryId replayId, ScreenshotRecorderConfig config, Function1 callback) {
        this.mode = 1;
        this.target = capture;
        this.timestamp = timestamp;
        this.payload = replayId;
        this.extra = config;
        this.reply = callback;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                List list = (List) this.payload;
                long timestamp = this.timestamp;
                String str = (String) this.extra;
                a_2 wrapper = (a_2) this.reply;
                // A database failure, including a bad entry cast, becomes ResultRunnable mode 0
                // and does not escape the executor thread. Both outcomes are posted with
                // runOnUiThread.
                try {
                    CallerIdDatabase.getInstance(activity).replaceEntries(list);
                    activity.runOnUiThread(new SyncResultRunnable(timestamp, activity, str, wrapper));
                    break;
                } catch (Exception e) {
                    activity.runOnUiThread(new ResultRunnable(wrapper, 0));
                    break;
                }
            default:
                io.sentry.android.replay.capture.c_2 capture = (io.sentry.android.replay.capture.n_2) this.target;
                SentryId replayId = (SentryId) this.payload;
                ScreenshotRecorderConfig config = (ScreenshotRecorderConfig) this.extra;
                // Nothing is passed on while no start date is stored.
                Date startDate = (Date) capture.k.a.get();
                if (startDate != null) {
                    // The first value passed to c_2.m is this.timestamp minus the start time; a
                    // timestamp of 15000 with a start of 10000 gives 5000.
                    long time = startDate.getTime();
                    ((Function1) this.reply)
                            .invoke(io.sentry.android.replay.capture.c_2.m(capture, this.timestamp - time, startDate, replayId, capture.h(),
                            config.getRecordingHeight(), config.getRecordingWidth(), config.getFrameRate(), config.getBitRate()));
                }
                break;
        }
    }
}
