/*
 * Implements many unrelated single-method callbacks in one class, each reading the shared payload
 * as the type it needs. These cover settings task results and position failures, codec support
 * checks, timestamp-to-sample scaling, player listener notifications, muxer completion that
 * resumes a coroutine continuation, Sentry span, scope and shake hooks, display refresh timing, a
 * key-event reply and a Flutter method channel. Only apply, invoke and run branch on tag. The
 * others ignore it and cast payload directly, so each payload must match the callback it arrives
 * through, or the cast throws ClassCastException. Both fields are final, so an instance holds
 * nothing beyond its construction arguments.
 */
package app.bridge;

import analytics.EventCollector;
import analytics.EventStamp;

import app.callerid.SentryConfigurator;
import app.callerid.SessionCallback;

import app.video.CleanupRequest;

import kotlinx.coroutines.CancellableContinuation;


import checks.NullChecks;

import codec.CodecInfo;
import codec.ItemBuilder;
import codec.QueryException;

import components.InstanceFactory;

import decoding.DecodedValue;
import decoding.Decoder;

import extractor.TimestampScaler;
import extractor.TrackInfo;

import functions.ValueConsumer;
import functions.ValueMapper;

import injection.Container;
import injection.Provided;

import items.MediaItemSpec;

import keyboard.KeyEventResponder;

import media.Flags;
import media.IterationListener;
import media.ListenerEvent;
import media.Numbers;

import meta.MetaEntries;

import pipeline.Stage;
import pipeline.StageResult;

import player.DeviceDetails;
import player.PlaybackListener;
import player.SurfaceListener;
import player.TrackFormat;
import player.TrackSelectionRequest;

import positioning.PositionRequest;

import registry.Registrant;

import render.FrameTiming;
import render.MediaItemHolder;

import selection.TrackSelectionHolder;

import settings.SettingsResponse;
import settings.SettingsStates;

import events.Util;

import tasks.CompletionListener;
import tasks.FailureListener;
import tasks.TaskResult;

import transform.ItemSequenceBuilder;
import transform.MuxerError;
import transform.MuxerErrorListener;
import transform.MuxerOwner;
import transform.MuxerTrackInfo;
import transform.SequenceEntry;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Display;

import com.calmemex.android.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.B1_2;
import io.sentry.CompositePerformanceCollector;
import io.sentry.I0_2;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.ScopeCallback;
import io.sentry.TransactionOptions;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.FeedbackShakeIntegration;
import io.sentry.android.core.H_2;
import io.sentry.android.core.InternalSentrySdk;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.w0;
import io.sentry.v1;
import io.sentry.w1_2;
import io.sentry.y1;

import java.lang.ref.Reference;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicReference;


import org.json.JSONException;
import org.json.JSONObject;

public final class Dispatcher implements CompletionListener, FailureListener, MethodChannel.MethodCallHandler, io.flutter.plugin.common.d_2,
        IterationListener, ListenerEvent, TimestampScaler, ValueConsumer, ValueMapper, Registrant, InstanceFactory,
        ItemBuilder, B1_2, ScopeCallback, w0 {
    // Selects which of the callback behaviours this instance provides.
    public final int tag;
    /**
     * Read as a different type by each callback; nothing here checks that type, so a mismatch
     * surfaces as a ClassCastException only when the callback runs.
     */
    public final Object payload;

    /**
     * General constructor; tag matters only when this instance is called through apply, invoke or
     * run.
     */
    public Dispatcher(Object payload, int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    /**
     * Fixes tag 14 and keeps only the listener; the collector and presentation time are not
     * stored.
     */
    public Dispatcher(EventStamp analyticsCollector, Object listener, long framePresentationTimeUs) {
        this.tag = 14;
        this.payload = listener;
    }

    /**
     * Fixes tag 27, the case run() uses to bind this transaction through a scope; the integration
     * argument is not stored.
     */
    public Dispatcher(ActivityLifecycleIntegration activityLifecycleIntegration, ITransaction iTransaction) {
        this.tag = 27;
        this.payload = iTransaction;
    }

    /**
     * Behaves like the two-argument constructor; the middle argument is discarded.
     */
    public Dispatcher(Object payload, Object unused, int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public void handleResult(TaskResult task) {
        // Answers through the holder's result object in three ways: a failed task and a null
        // response both call b with the code and message for 3, while a present response reports a
        // Boolean through c. That Boolean is true when states exist and either gpsUsable or
        // networkUsable is set, and false when states is null.
        ResultHolder resultHolder = (ResultHolder) this.payload;
        if (!task.succeeded()) {
            resultHolder.result.b(Util.code(3), Util.message(3), null);
            return;
        }
        SettingsResponse response = (SettingsResponse) task.value();
        if (response != null) {
            SettingsStates states = response.result.states;
            resultHolder.result.c(Boolean.valueOf(states != null && (states.gpsUsable || states.networkUsable)));
            return;
        }
        resultHolder.result.b(Util.code(3), Util.message(3), null);
    }

    @Override
    public int check(Object obj) {
        try {
            // Maps the CodecInfo's answer for the payload format to 1 or 0, and a QueryException
            // to -1, so a failed query stays distinct from a plain no.
            return ((CodecInfo) obj).supports((TrackFormat) this.payload) ? 1 : 0;
        } catch (QueryException e) {
            return -1;
        }
    }

    /**
     * Forwards each muxer error unchanged to the listener held as payload.
     */
    @Override
    public void accept(Object obj) {
        ((MuxerErrorListener) this.payload).onError((MuxerError) obj);
    }

    @Override
    public void applyToArray(Object obj, Flags flags) {
        SparseBooleanArray sparseBooleanArray = flags.flags;
        EventCollector analyticsCollector = (EventCollector) this.payload;
        if (obj != null) {
            throw new ClassCastException();
        }
        SparseArray sparseArray = analyticsCollector.eventTimes;
        SparseArray sparseArray2 = new SparseArray(sparseBooleanArray.size());
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            int key = flags.keyAt(i);
            EventStamp eventStamp = (EventStamp) sparseArray.get(key);
            eventStamp.getClass();
            sparseArray2.append(key, eventStamp);
        }
        throw null;
    }

    @Override
    public Object apply(Object obj) {
        // Tag 5 expects a Stage payload and returns obj as a StageResult; every other tag expects
        // a Decoder and returns obj as a DecodedValue. The getClass calls only force a
        // NullPointerException when the payload is null; obj itself is returned unchanged, and a
        // wrong type fails the cast.
        switch (this.tag) {
            case 5:
                ((Stage) this.payload).getClass();
                return (StageResult) obj;
            default:
                ((Decoder) this.payload).getClass();
                return (DecodedValue) obj;
        }
    }

    @Override
    public long scaleTimestamp(long timeUs) {
        // Converts microseconds to a sample index as timeUs × sampleRate / 1,000,000, passing 0
        // and totalSamples − 1 to Numbers.clamp as bounds. For 1,500,000 µs at 44,100 samples per
        // second the product is 66,150,000,000, giving index 66,150 before bounding. Multiplying
        // before dividing keeps fractions of a second that dividing timeUs first would drop.
        TrackInfo trackInfo = (TrackInfo) this.payload;
        return Numbers.clamp(timeUs * trackInfo.sampleRate / 1000000, 0L, trackInfo.totalSamples - 1);
    }

    @Override
    public void invoke(Object obj) {
        // Tags 7 to 12 hand the payload to one PlaybackListener method each, with obj as the
        // listener to notify. Tag 9 reads selectionRequest from the SurfaceListener's player when
        // this runs, so whatever request the player holds then is the one delivered.
        switch (this.tag) {
            case 7:
                ((PlaybackListener) obj).onSelectionRequest((TrackSelectionRequest) this.payload);
                break;
            case 8:
                ((PlaybackListener) obj).onItems((List) this.payload);
                break;
            case 9:
                ((PlaybackListener) obj).onSelectionRequest(((SurfaceListener) this.payload).player.selectionRequest);
                break;
            case 10:
                ((PlaybackListener) obj).onMetaEntries((MetaEntries) this.payload);
                break;
            case 11:
                ((PlaybackListener) obj).onDeviceDetails((DeviceDetails) this.payload);
                break;
            case 12:
                ((PlaybackListener) obj).onMediaItemHolder((MediaItemHolder) this.payload);
                break;
            case 14:
                throw Util.castError(obj);
            case 18:
                TrackSelectionHolder trackSelectionHolder = (TrackSelectionHolder) this.payload;
                CleanupRequest cleanupRequest = (CleanupRequest) obj;
                ItemSequenceBuilder composition = (ItemSequenceBuilder) trackSelectionHolder.composition;
                cleanupRequest.getClass();
                MediaItemSpec mediaItemSpec = ((MuxerTrackInfo) ((SequenceEntry) composition.sequences.get(0)).items.get(0)).spec;
                break;
            default:
                // The default tag treats payload as a MuxerOwner and obj as its CleanupRequest.
                MuxerOwner muxerOwner = (MuxerOwner) this.payload;
                CleanupRequest cleanupRequest2 = (CleanupRequest) obj;
                ItemSequenceBuilder itemSequenceBuilder = muxerOwner.composition;
                // Throws when composition is null, before the watchdog line, so the watchdog is
                // cancelled only when a composition is set.
                itemSequenceBuilder.getClass();
                muxerOwner.watchdog.cancel();
                // Every kind value, unknown ones included, takes the same steps: require
                // composition, then resume the owner's continuation with the file's absolute path.
                switch (cleanupRequest2.kind) {
                    case 0: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        // Only an active continuation is resumed; a cancelled or already-resumed
                        // one is left alone.
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                    case 1: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                    case 2: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                    case 3: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                    case 4: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                    case 5: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                    case 6: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                    default: {
                        NullChecks.checkNotNull(itemSequenceBuilder, "composition");
                        CancellableContinuation task = cleanupRequest2.owner;
                        if (task.isActive()) {
                            task.resumeWith(cleanupRequest2.file.getAbsolutePath());
                        }
                        break;
                    }
                }
        }
    }

    @Override
    public void d() {
        FeedbackShakeIntegration feedbackShakeIntegration = (FeedbackShakeIntegration) this.payload;
        Reference reference = feedbackShakeIntegration.v;
        // The activity is held through a Reference, so a cleared or null reference reads as null
        // here and ends the call at the check below.
        Activity activity = reference != null ? (Activity) reference.get() : null;
        Boolean bool = H_2.v.u;
        // Nothing is posted unless there is an activity, t is set, u is true, a(activity) is false
        // and H_2.v.u is not TRUE; any one failing check returns silently.
        if (activity == null || feedbackShakeIntegration.t == null || !feedbackShakeIntegration.u || feedbackShakeIntegration.a(activity) || Boolean.TRUE.equals(bool)) {
            return;
        }
        activity.runOnUiThread(new I0_2(feedbackShakeIntegration, activity, 5));
    }

    @Override
    public void e(y1 span) {
        w1_2 transaction = (w1_2) this.payload;
        CompositePerformanceCollector compositePerformanceCollector = transaction.q;
        // The performance collector hears about every finished span before the finish decision
        // below, including spans that do not end the transaction.
        if (compositePerformanceCollector != null) {
            compositePerformanceCollector.onSpanFinished(span);
        }
        v1 finishStatus = transaction.f;
        TransactionOptions transactionOptions = transaction.r;
        // Without an idle timeout, the transaction finishes here only when f.a is set; q() is not reached.
        if (transactionOptions.getIdleTimeout() == null) {
            if (finishStatus.a) {
                transaction.w(finishStatus.b, null);
                return;
            }
            return;
        }
        // When it waits for children, q() waits until no child in c has f unset and b null. Any such child
        // returns early.
        if (transactionOptions.isWaitForChildren()) {
            ListIterator it = transaction.c.listIterator();
            while (it.hasNext()) {
                y1 child = (y1) it.next();
                if (!child.f && child.b == null) {
                    return;
                }
            }
        }
        transaction.q();
    }

    /**
     * Returns the payload as the provided instance; the container argument is not consulted.
     */
    @Override
    public Object getCollector(Container container) {
        return (Provided) this.payload;
    }

    public void updateRefreshRate(Display display) {
        FrameTiming frameTiming = (FrameTiming) this.payload;
        long durationNs;
        // The vsync period in nanoseconds comes from the display's refresh rate, and the offset is
        // 80% of it. At 60 Hz, 1e9 / 60 truncates to 16,666,666 ns, and the offset is 16,666,666 ×
        // 80 / 100 = 13,333,332 ns after integer division.
        if (display != null) {
            durationNs = (long) (1.0E9d / display.getRefreshRate());
            frameTiming.vsyncDurationNs = durationNs;
            frameTiming.vsyncOffsetNs = (durationNs * 80) / 100;
            return;
        }
        Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // Without a display both fields get the same fixed value, Long.MIN_VALUE + 1, replacing
        // any timing from an earlier display.
        frameTiming.vsyncDurationNs = -9223372036854775807L;
        frameTiming.vsyncOffsetNs = -9223372036854775807L;
    }

    @Override
    public void n(Object obj) {
        // Payload is another Dispatcher whose own payload is the KeyEventResponder that receives
        // the answer.
        Dispatcher outer = (Dispatcher) this.payload;
        boolean handled = false;
        // handled stays false for a null reply, or when the "handled" entry is missing or not
        // readable as a boolean, which getBoolean reports as JSONException. The responder is
        // completed in both cases.
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponder) outer.payload).complete(handled);
    }

    @Override
    public void onFailure(Exception exc) {
        // The exception itself is not inspected; the failure is logged and reported to the request
        // with code 2.
        PositionRequest request = (PositionRequest) this.payload;
        Log.e("Geolocator", "Error trying to get last the last known GPS location");
        request.onError(2);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MainActivity mainActivity = (MainActivity) this.payload;
        int marker = MainActivity.DEFAULT_CODE;
        // initializeSentry builds a SentryConfigurator from the call's dsn, release, dist, debug
        // and installationId arguments. debug is true only when the argument is Boolean.TRUE, so
        // null or the string "true" count as false. Any exception from init answers b with
        // "sentry_initialization" instead of c(null).
        if ("initializeSentry".equals(methodCall.method)) {
            try {
                Context applicationContext = mainActivity.getApplicationContext();
                SentryAndroid.init(applicationContext, new SentryConfigurator(
                    (String) methodCall.argument("dsn"),
                    (String) methodCall.argument("release"),
                    (String) methodCall.argument("dist"),
                    Boolean.TRUE.equals(methodCall.argument("debug")),
                    applicationContext,
                    (String) methodCall.argument("installationId")
                ));
                ((io.flutter.plugin.common.a_2) result).c(null);
                return;
            } catch (Exception e) {
                ((io.flutter.plugin.common.a_2) result).b("sentry_initialization", "Diagnostic initialization failed", null);
                return;
            }
        }
        // Method names other than these two answer through a(). readExits replies with
        // com.bumptech.glide.d_2.N for the application context, and any exception answers b with
        // "diagnostics_unavailable".
        if (!"readExits".equals(methodCall.method)) {
            ((io.flutter.plugin.common.a_2) result).a();
            return;
        }
        try {
            ((io.flutter.plugin.common.a_2) result).c(com.bumptech.glide.d_2.N(mainActivity.getApplicationContext()));
        } catch (Exception e) {
            ((io.flutter.plugin.common.a_2) result).b("diagnostics_unavailable", "Exit history unavailable", null);
        }
    }

    @Override
    public void run(IScope iScope) {
        // Tag 27 calls withTransaction with a SessionCallback built on the payload transaction and
        // this scope. Every other tag treats payload as an AtomicReference and stores
        // iScope.clone() in it, replacing any earlier value.
        switch (this.tag) {
            case 27:
                ITransaction iTransaction = (ITransaction) this.payload;
                iScope.withTransaction(
                    new SessionCallback(iTransaction, iScope, 10));
                return;
        }

        ((AtomicReference) this.payload).set(iScope.clone());
    }
}
