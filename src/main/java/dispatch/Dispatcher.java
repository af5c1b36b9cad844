/*
 * Runs deferred work for many unrelated components through one Runnable: the constructor stores a
 * target object, an argument and an integer kind, and run() switches on the kind, casts both
 * objects to the types that branch expects and performs one action. Some branches hand work on by
 * building another instance. The audio capture loop, for example, posts kind 2 to the main looper
 * so that each chunk is delivered over a method channel on that thread. Any throwable raised
 * inside a branch, checked or not, leaves run() unchanged through sneakyThrow. Kind 27 calls a
 * private helper that starts a codec only when a shared pending counter reaches exactly zero.
 */
package dispatch;

import selection.TrackSelectionHolder;

import recorder.AudioFileFormat;
import recorder.AudioRecorder;
import recorder.RecordingConfig;
import recorder.RecorderState;

import observer.ListenerEvent;

import playback.SurfaceListener;
import playback.MediaPeriodHolder;
import playback.ExoPlayerImpl;
import playback.TimelinePeriod;
import playback.Timeline;
import playback.PlayerMessage;
import playback.PlaybackInfoPosition;
import playback.SinglePeriodTimeline;

import events.Util;
import common.VersionedListenerSet;

import media.MediaItemHolder;
import media.PlayerCallbacks;

import video.VideoSurfaceHolder;

import transform.CompositionSequencer;
import transform.ExportResult;
import transform.TrackSelectionRequest;
import transform.MuxerOwner;
import transform.ItemBuilder;
import transform.ItemSequenceEntry;
import transform.ItemFlags;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintJob;
import android.view.Surface;

import androidx.fragment.app.M_2;

import analytics.AnalyticsCollector;

import audio.AudioChunkBuffer;
import audio.WavFileWriter;

import buffering.AudioStreamHolder;

import cache.CacheEntry;

import app.callerid.CallerIdDatabase;
import app.callerid.CallerIdHandler;

import capture.EncodingRunnable;

import component.ActivityLifecycleOwner;

import encoding.AudioEncoder;
import encoding.EncodedFrameTask;
import encoding.FrameEncoder;

import locking.LockHolder;

import printing.JobWaiter;
import printing.PrintJobCallback;

import progression.IntProgression;

import results.ChannelResultSink;

import com.calmemex.android.MainActivity;
import com.calmemex.android.CalmemexCallScreeningService;

import mediaitem.MediaItemSpec;

import io.flutter.plugin.common.MethodChannel;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import source.MediaPeriodId;
import source.MediaTrack;

import collect.ImmutableListBuilder;
import collect.ImmutableList;
import collect.EditedMediaItem;

// Runs one of several deferred tasks, selected by kind, on an owner object with a payload.
public final class Dispatcher implements Runnable {
    /**
     * Selects the branch in run(); 0 to 27 have their own cases, and any other value falls to the
     * default branch, which sends the payload through a messenger sink.
     */
    public final int kind;
    /**
     * Target of the action; each branch casts it to its own type, so a kind paired with an owner
     * of the wrong type fails with a ClassCastException at run time.
     */
    public final Object owner;
    /**
     * Argument for the action, cast per branch like owner; its meaning changes with kind, for
     * example a read buffer for kind 1 and a result map for kind 2.
     */
    public final Object payload;

    /**
     * The argument order is owner, payload, kind, which differs from the field order.
     */
    public Dispatcher(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    // Starts the codec once the last pending request has been handled.
    private final void startCodecWhenReady() {
        mediacodec.CodecStarter starter = (mediacodec.CodecStarter) this.owner;
        MediaCodec codec = (MediaCodec) payload;
        // The decrement, the zero check and the start all happen under the starter's lock, so only
        // one caller can observe the count reaching zero. After release, no call changes the
        // count.
        synchronized (starter.lock) {
            if (starter.released) {
                return;
            }
            // Worked example: with pendingStarts at 2, the first call leaves 1 and returns, the
            // second reaches 0 and starts the codec, and a third would reach -1 and record an
            // error.
            long remaining = starter.pendingStarts -= 1L;
            // Callers that leave requests outstanding do nothing further; the last one does the
            // work.
            if (remaining > 0L) {
                return;
            }
            // A count below zero means more start calls arrived than were expected, so an
            // IllegalStateException is stored as startError and the codec is not touched.
            if (remaining < 0L) {
                IllegalStateException error = new IllegalStateException();
                // Java monitors are reentrant, so locking the same lock again while holding it
                // does not block.
                synchronized (starter.lock) {
                    starter.startError = error;
                }
                return;
            }
            // onStarted runs before codec.start(), so it runs even when the start then fails or
            // the codec is null.
            starter.onStarted();
            // A failure in start() is never thrown from here; it is saved in startError for the
            // starter to read later.
            if (codec != null) {
                try {
                    codec.start();
                } catch (IllegalStateException error) {
                    synchronized (starter.lock) {
                        starter.startError = error;
                    }
                } catch (Exception error) {
                    IllegalStateException wrapped = new IllegalStateException(error);
                    synchronized (starter.lock) {
                        starter.startError = wrapped;
                    }
                }
            }
            return;
        }
    }

    /**
     * Runs the action chosen by kind. The whole switch sits inside a try block, so anything
     * thrown, including checked exceptions such as IOException from a file write or
     * InterruptedException from a semaphore, is rethrown through sneakyThrow.
     */
    @Override
    public final void run() {
        try {
            switch (kind) {
                // Delivers a loaded Typeface to the owner's callback.
                case 0:
                    ((font.FontLoadCallback) this.owner).onFontLoaded((Typeface) this.payload);
                    return;
                case 1: {
                        // Capture loop for kind 1; it runs on the calling thread until the
                        // recorder's state is neither Recording nor Paused, and that is its only
                        // exit.
                        AudioRecorder recorder = (AudioRecorder) this.owner;
                        byte[] buffer = (byte[]) this.payload;
                        while (true) {
                            RecorderState state = recorder.state;
                            RecorderState recording = RecorderState.Recording;
                            // While the state is Paused, nothing is read, but the loop keeps going
                            // and checks the state again.
                            if (state != recording && state != RecorderState.Paused) {
                                return;
                            }
                            if (state == recording) {
                                AudioRecord audioRecord = recorder.record;
                                int read;
                                // A recorder with no AudioRecord counts as a zero-byte read, so no
                                // chunk is produced on that pass.
                                if (audioRecord != null) {
                                    read = audioRecord.read(buffer, 0, buffer.length);
                                } else {
                                    read = 0;
                                }
                                // Negative results from AudioRecord.read are error codes, and
                                // zero-byte reads carry no data; both skip all processing below.
                                if (read > 0) {
                                    // A copy is taken because the same buffer is reused for the
                                    // next read, while the chunk is kept by the writer, the chunk
                                    // buffer and the posted result.
                                    byte[] chunk = Arrays.copyOf(buffer, read);
                                    AudioFileFormat format = recorder.format;
                                    // WAV output goes straight to the file and grows dataSize by
                                    // the chunk length. All other formats, including a null
                                    // format, go through the chunk buffer.
                                    if (format != null && format == AudioFileFormat.WAV) {
                                        WavFileWriter wavWriter = recorder.wavWriter;
                                        if (wavWriter != null && wavWriter.active) {
                                            FileOutputStream out = wavWriter.outputStream;
                                            out.write(chunk);
                                            wavWriter.dataSize += (long) chunk.length;
                                        }
                                    } else {
                                        AudioChunkBuffer chunkBuffer = recorder.chunkBuffer;
                                        // The chunk list is shared with the buffer's consumer, so
                                        // appending is done under the list's own lock.
                                        synchronized (chunkBuffer.chunks) {
                                            chunkBuffer.chunks.add(chunk);
                                        }
                                        // flush() is only called while pendingBytes is
                                        // non-negative.
                                        if (chunkBuffer.pendingBytes >= 0) {
                                            chunkBuffer.flush();
                                        }
                                    }
                                    // Root mean square of the 16-bit little-endian samples, normalised to the 16-bit maximum.
                                    IntProgression range = ranges.Ranges.until(0, read % 2 == 0 ? read : read - 1);
                                    // until(0, n) covers 0 to n-1. An odd read is first rounded
                                    // down to an even length, so a trailing single byte is never
                                    // read as half a sample; a 5-byte read uses indices 0 to 3.
                                    int first = range.first;
                                    int last = range.last;
                                    int step;
                                    // The samples are two bytes wide, so the walk moves by 2 in
                                    // the range's direction.
                                    if (range.step > 0) {
                                        step = 2;
                                    } else {
                                        step = -2;
                                    }
                                    // Rebuilding the progression with step 2 gives the last index
                                    // that the walk actually reaches; for indices 0 to 3 that is
                                    // 2.
                                    int end = new IntProgression(first, last, step).last;
                                    double sumSquares = 0.0;
                                    int count;
                                    // Worked example: bytes 10 00 F0 FF give the samples 16 and
                                    // -16, so sumSquares is 512 and count is 2.
                                    if (step > 0 && first <= end || step < 0 && end <= first) {
                                        count = 0;
                                        while (true) {
                                            // The low byte is masked to unsigned, while the high
                                            // byte keeps its sign through the shift, so the result
                                            // is a signed 16-bit value; F0 FF gives 0xF0 |
                                            // 0xFFFFFF00 = -16.
                                            double sample = chunk[first] & 0xff | chunk[first + 1] << 8;
                                            sumSquares += sample * sample;
                                            count++;
                                            if (first == end) {
                                                break;
                                            }
                                            first += step;
                                        }
                                    } else {
                                        count = 0;
                                    }
                                    // Continuing the example, sqrt(512 / 2) is 16, and 16 / 32767
                                    // is about 0.00049.
                                    double normalisedRms = Math.sqrt(sumSquares / count) / 32767.0;
                                    // bytesRecorded is updated with the full read length,
                                    // including any odd byte that the RMS step skipped, and the
                                    // duration below is based on this running total.
                                    double totalBytes = recorder.bytesRecorded += (long) read;
                                    RecordingConfig config = recorder.config;
                                    // This is the cumulative byte count divided by two bytes per
                                    // sample and by sampleRate, in milliseconds. For example,
                                    // 176400 bytes at 44100 give 2000 ms. 44100 is used when no
                                    // config is set.
                                    long durationMs = (long) (totalBytes / (2.0 * (config != null ? config.sampleRate : 44100)) * 1000);
                                    // The map keys are the argument names that the receiving side
                                    // of the method channel reads.
                                    HashMap result = new HashMap<>();
                                    result.put("normalisedRms", normalisedRms);
                                    result.put("bytes", chunk);
                                    result.put("recordedDuration", durationMs);
                                    // The result is posted to the main looper as kind 2, so the
                                    // channel call runs on the main thread and not on this capture
                                    // thread.
                                    Looper mainLooper = Looper.getMainLooper();
                                    new Handler(mainLooper).post(new Dispatcher(recorder, result, 2));
                                }
                            }
                        }
                    }
                case 2: {
                        AudioRecorder recorder = (AudioRecorder) this.owner;
                        HashMap result = (HashMap) this.payload;
                        // Runs on the main looper, posted by the capture loop, and hands the map
                        // to the "onAudioChunk" method with no result callback.
                        MethodChannel channel = recorder.channel;
                        channel.invokeMethod("onAudioChunk", result, null);
                        return;
                    }
                case 3: {
                        MainActivity activity = (MainActivity) this.owner;
                        // Forwards the collected event list through the activity's background
                        // channel without waiting for a reply.
                        ArrayList events = (ArrayList) this.payload;
                        activity.backgroundChannel.invokeMethod("", events, null);
                        return;
                    }
                case 4: {
                        Context service = (CalmemexCallScreeningService) this.owner;
                        String phone = (String) this.payload;
                        int serviceTag = CalmemexCallScreeningService.DEFAULT_CODE;
                        // Every exception in the lookup or the notification is caught and dropped,
                        // so this branch never throws and simply shows nothing.
                        try {
                            ExecutorService executor = CallerIdHandler.backgroundExecutor;
                            // Settings are read from the private "caller_id" preferences; the
                            // "updated" timestamp defaults to 0, which fails the freshness check.
                            SharedPreferences sharedPreferences = service.getSharedPreferences("caller_id", 0);
                            long updatedAt = sharedPreferences.getLong("updated", 0L);
                            // Cached caller data is only used when it was refreshed within the last seven days.
                            if (sharedPreferences.getBoolean("enabled", false)
                                    && sharedPreferences.getBoolean("valid", false)
                                    && System.currentTimeMillis() - updatedAt <= 604800000L) {
                                // The account is read before the database lookup so that it can be
                                // compared again afterwards.
                                String account = sharedPreferences.getString("account", "");
                                // findEntry returns null when nothing matches; otherwise the code
                                // uses index 0 as the title and index 1 as the body.
                                String[] entry = CallerIdDatabase.getInstance(service).findEntry(phone);
                                // "valid" and the account are checked again after the lookup, so a
                                // notification is skipped when the settings changed while the
                                // lookup ran.
                                if (entry != null && sharedPreferences.getBoolean("valid", false)
                                        && account.equals(sharedPreferences.getString("account", ""))) {
                                    CallerIdHandler.createNotificationChannel(service);
                                    // The identifier built from account and phone takes part in
                                    // Intent equality, so each account and number pair gets its
                                    // own PendingIntent instead of reusing another's extras.
                                    PendingIntent activity = PendingIntent.getActivity(service, 7401,
                                            new Intent(service, MainActivity.class)
                                            .setAction("com.calmemex.android.CALLER_RESULT")
                                            .setIdentifier(account + "/" + phone).putExtra("calmemex.caller.phone", phone)
                                            .putExtra("calmemex.caller.account", account).addFlags(603979776), 201326592);
                                    // Set as the public version below, so the lock screen shows
                                    // only this generic title and not the caller's details.
                                    Notification publicNotification = new Notification.Builder(service, "calmemex_caller_id")
                                            .setSmallIcon(android.R.drawable.sym_call_incoming)
                                            .setContentTitle("تماس مرتبط با فایل‌های آرشیوا")
                                            .build();
                                    // The full notification shows the stored title and text,
                                    // expands the text with BigTextStyle, and opens the same
                                    // PendingIntent from its body and from its single action.
                                    Notification notification = new Notification.Builder(service, "calmemex_caller_id")
                                            .setSmallIcon(android.R.drawable.sym_call_incoming).setContentTitle(entry[0])
                                            .setContentText(entry[1])
                                            .setStyle(new Notification.BigTextStyle().bigText(entry[1]))
                                            .setSubText("بر اساس آخرین اطلاعات ذخیره‌شده آرشیوا")
                                            .setVisibility(0).setPublicVersion(publicNotification).setContentIntent(activity)
                                            .setAutoCancel(true)
                                            .addAction(new Notification.Action.Builder(null,
                                            "مشاهده فایل‌ها",
                                            activity).build()).build();
                                    // The phone number is the tag and 7401 the id, so a later call
                                    // from the same number replaces the existing notification
                                    // instead of adding a new one.
                                    service.getSystemService(NotificationManager.class).notify(phone, 7401, notification);
                                }
                            }
                        } catch (Exception failure) {}
                        return;
                    }
                case 5: {
                        // Sends the list of values to the sink held by the result sink.
                        ChannelResultSink resultSink = (ChannelResultSink) this.owner;
                        ArrayList values = (ArrayList) this.payload;
                        resultSink.sink.send(values);
                        return;
                    }
                case 6: {
                        io.flutter.plugin.common.a_2 wrapper = (io.flutter.plugin.common.a_2) this.owner;
                        Object value = this.payload;
                        // An IllegalStateException from this call is discarded; other throwables
                        // reach the outer rethrow.
                        try {
                            wrapper.c(value);
                        } catch (IllegalStateException failure) {}
                        return;
                    }
                case 7: {
                        streams.StreamHandlerSink handlerSink = (streams.StreamHandlerSink) this.owner;
                        Object value = this.payload;
                        // Sends the payload to the stream handler's sink unchanged.
                        handlerSink.sink.send(value);
                        return;
                    }
                case 8: {
                        ExoPlayerImpl player = (ExoPlayerImpl) this.owner;
                        PlayerMessage message = (PlayerMessage) this.payload;
                        // pendingOps counts updates not yet applied; each message subtracts its
                        // own count, and playback info is only updated when the total reaches
                        // zero.
                        int pending = player.pendingOps -= message.count;
                        if (message.hasPosition) {
                            // A message's position and repeat mode are kept even while other
                            // updates are still pending, so the last one received wins when the
                            // total reaches zero.
                            player.pendingPosition = message.position;
                            player.hasPendingPosition = true;
                        }
                        if (message.hasRepeat) {
                            player.pendingRepeatMode = message.repeatMode;
                        }
                        if (pending == 0) {
                            Timeline timeline = message.info.timeline;
                            // When the timeline goes from non-empty to empty, the pending index is
                            // reset to -1 and the position to 0.
                            if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                                player.pendingIndex = -1;
                                player.pendingPositionUs = 0L;
                            }
                            // The message's timeline is split into one child timeline per period
                            // holder, matched by index.
                            if (!timeline.isEmpty()) {
                                List list = Arrays.asList(((SinglePeriodTimeline) timeline).timelines);
                                // The number of child timelines must equal the number of holders,
                                // or checkArgument fails before any holder is changed.
                                events.Assertions.checkArgument(list.size() == player.periodHolders.size());
                                for (int i1 = 0; i1 < list.size(); i1++) {
                                    ((MediaPeriodHolder) player.periodHolders.get(i1)).timeline = (Timeline) list.get(i1);
                                }
                            }
                            boolean hasPendingPosition = player.hasPendingPosition;
                            // One above Long.MIN_VALUE; it is passed on unchanged whenever no new
                            // position is computed.
                            long positionUs = -9223372036854775807L;
                            boolean resetPosition;
                            // A position reset is only requested when a pending position exists
                            // and the new info differs from the current info in period id or
                            // position.
                            if (hasPendingPosition) {
                                if (message.info.periodId.equals(player.playbackInfo.periodId) && message.info.positionUs == player.playbackInfo.currentPositionUs) {
                                    resetPosition = false;
                                } else {
                                    resetPosition = true;
                                }
                                if (resetPosition) {
                                    // For content periods in a non-empty timeline, the period's
                                    // offset in its window is added, so positionUs is relative to
                                    // the window. Ads and empty timelines use the info position as
                                    // it is.
                                    if (!timeline.isEmpty() && !message.info.periodId.isAd()) {
                                        PlaybackInfoPosition info = message.info;
                                        MediaPeriodId periodId = info.periodId;
                                        long infoPositionUs = info.positionUs;
                                        Object periodUid = periodId.periodUid;
                                        TimelinePeriod period = player.period;
                                        timeline.getPeriodByUid(periodUid, period);
                                        positionUs = infoPositionUs + period.positionInWindowUs;
                                    } else {
                                        positionUs = message.info.positionUs;
                                    }
                                }
                            } else {
                                positionUs = -9223372036854775807L;
                                resetPosition = false;
                            }
                            // The flag is cleared before updatePlaybackInfo is called, so the next
                            // batch starts without a pending position.
                            player.hasPendingPosition = false;
                            player.updatePlaybackInfo(message.info, 1, player.pendingRepeatMode, false, resetPosition, player.pendingPosition, positionUs, -1);
                        }
                        return;
                    }
                case 9: {
                        VersionedListenerSet listeners = (VersionedListenerSet) this.owner;
                        ListenerEvent event = (ListenerEvent) this.payload;
                        int version;
                        // Only the version read is done under the lock; the event is then invoked
                        // outside it with that snapshot.
                        synchronized (listeners.lock) {
                            version = listeners.version;
                        }
                        event.invoke(version);
                        return;
                    }
                case 10: {
                        PlayerCallbacks callbacks = (PlayerCallbacks) this.owner;
                        MediaItemHolder holder = (MediaItemHolder) this.payload;
                        SurfaceListener renderer = callbacks.renderer;
                        int sdkInt = Util.sdkInt;
                        // Sends listener event 25 to the player's listeners, wrapping the payload
                        // holder in a deferred call of kind 12.
                        renderer.player.listeners.sendEvent(25, new bridge.DeferredCall(holder, 12));
                        return;
                    }
                case 11: {
                        PlayerCallbacks callbacks = (PlayerCallbacks) this.owner;
                        // The empty synchronized block waits until any thread holding the
                        // payload's monitor releases it, and only then does the analytics call
                        // run.
                        synchronized ((LockHolder) this.payload) {}
                        SurfaceListener renderer = callbacks.renderer;
                        int sdkInt = Util.sdkInt;
                        AnalyticsCollector collector = renderer.player.analyticsCollector;
                        // Reports event 1020 with an analytics runnable of kind 0, timed against
                        // the collector's current source window.
                        collector.notifyListeners(collector.eventTimeFor((MediaTrack) collector.source.windowId), 1020, new analytics.AnalyticsEventRunnable(0));
                        return;
                    }
                case 12: {
                        PlayerCallbacks callbacks = (PlayerCallbacks) this.owner;
                        synchronized ((LockHolder) this.payload) {}
                        SurfaceListener renderer = callbacks.renderer;
                        int sdkInt = Util.sdkInt;
                        AnalyticsCollector collector = renderer.player.analyticsCollector;
                        // Same as kind 11, but reports event 1013 with an analytics runnable of
                        // kind 1.
                        collector.notifyListeners(collector.eventTimeFor((MediaTrack) collector.source.windowId), 1013, new analytics.AnalyticsEventRunnable(1));
                        return;
                    }
                case 13: {
                        VideoSurfaceHolder holder = (VideoSurfaceHolder) this.owner;
                        SurfaceTexture texture = (SurfaceTexture) this.payload;
                        SurfaceTexture oldTexture = holder.surfaceTexture;
                        Surface oldSurface = holder.surface;
                        // The new Surface is stored on the holder before any listener is told, so
                        // listeners and holder agree on the current surface.
                        Surface surface = new Surface(texture);
                        holder.surfaceTexture = texture;
                        holder.surface = surface;
                        // Each listener's player is switched to the new surface before anything is
                        // released.
                        for (SurfaceListener listener : (CopyOnWriteArrayList<SurfaceListener>) holder.listeners) {
                            listener.player.setVideoSurfaceInternal(surface);
                        }
                        // The old texture and surface are released only after every listener has
                        // moved away from them; either may be null on the first call.
                        if (oldTexture != null) {
                            oldTexture.release();
                        }
                        if (oldSurface != null) {
                            oldSurface.release();
                        }
                        return;
                    }
                case 14: {
                        TrackSelectionHolder holder = (TrackSelectionHolder) this.owner;
                        TrackSelectionRequest request = (TrackSelectionRequest) this.payload;
                        // Posts a deferred call of kind 18 that carries the holder and the
                        // request, then flushes the handler so that queued messages are sent.
                        base.HandlerWrapper handler = (base.HandlerWrapper) holder.handler;
                        handler.post(-1, new bridge.DeferredCall(holder, request, 18));
                        handler.flush();
                        return;
                    }
                case 15: {
                        CompositionSequencer sequencer = (CompositionSequencer) this.owner;
                        ImmutableListBuilder builder = (ImmutableListBuilder) this.payload;
                        export.ExportStateMachine stateMachine = sequencer.stateMachine;
                        // The built item is appended to the export settings; a non-null tag or uri
                        // from the cache entry replaces the settings' tag or name, and null leaves
                        // them as they were.
                        EditedMediaItem editedItem = builder.build();
                        CacheEntry entry = sequencer.entry;
                        String tag = (String) entry.tag;
                        String uri = (String) entry.uri;
                        MuxerOwner muxerOwner = (MuxerOwner) stateMachine.owner;
                        transform.ExportSettings settings = muxerOwner.settings;
                        settings.items.add(editedItem);
                        if (tag != null) {
                            settings.tag = tag;
                        }
                        if (uri != null) {
                            settings.name = uri;
                        }
                        // Any pending work is cleared before the branch on the muxer owner's
                        // current state.
                        muxerOwner.pending = null;
                        int state = muxerOwner.state;
                        if (state != 1) {
                            if (state == 2) {
                                muxerOwner.result = null;
                                muxerOwner.state = 3;
                                long timeoutMs = ExportResult.timeoutMs;
                                throw null;
                            }
                            if (state == 3) {
                                muxerOwner.state = 4;
                                throw null;
                            }
                            // States other than 1, 2, 3 and 5 advance the owner right away; state
                            // 6 first sets priority to 1.
                            if (state != 5) {
                                if (state == 6) {
                                    settings.priority = 1;
                                    MuxerOwner.advance(muxerOwner);
                                } else {
                                    MuxerOwner.advance(muxerOwner);
                                }
                                return;
                            }
                            // From state 5, the owner moves to state 6 and reads the first item of
                            // the first sequence.
                            muxerOwner.state = 6;
                            transform.ItemSequenceBuilder builderState = muxerOwner.builder;
                            ItemSequenceEntry firstEntry = (ItemSequenceEntry) ((transform.SequenceEntry) builderState.sequences.get(0)).items.get(0);
                            throw null;
                        }
                        // From state 1, the owner moves to state 2 and rebuilds every sequence
                        // into a copy of the builder state.
                        muxerOwner.state = 2;
                        transform.ItemSequenceBuilder builderState = muxerOwner.builder;
                        // The copy is the object that receives the rebuilt sequences; the original
                        // builder state is only read.
                        transform.ItemSequenceBuilder copy = builderState.copy();
                        ImmutableList sequences = builderState.sequences;
                        ArrayList list = new ArrayList<>();
                        boolean fallback = false;
                        for (int i = 0; i < sequences.size(); i++) {
                            ImmutableList items = ((transform.SequenceEntry) sequences.get(i)).items;
                            ArrayList list1 = new ArrayList<>();
                            for (int i1 = 0; i1 < items.size(); i1++) {
                                ItemSequenceEntry item = (ItemSequenceEntry) items.get(i1);
                                ItemBuilder itemBuilder = item.toBuilder();
                                MediaItemSpec spec = item.spec;
                                // Only the first item of each sequence is re-clipped: its start is
                                // shifted by the device offset, normalized, and must not be
                                // negative.
                                if (i1 == 0) {
                                    timing.TimeSlice slice = spec.range.copy();
                                    long startOffset = spec.range.startUs;
                                    long startUs = base.DeviceInfo.normalize(base.DeviceInfo.offsetOf(0L) + startOffset);
                                    base.Checks.checkNonNegative(startUs >= 0L);
                                    slice.startUs = startUs;
                                    mediaitem.ClippingConfig clipping = new mediaitem.ClippingConfig(slice);
                                    mediaitem.ClippingBuilder clippingBuilder = spec.toBuilder();
                                    clippingBuilder.endUs = clipping.build();
                                    itemBuilder.mediaItem = clippingBuilder.build();
                                }
                                // Every rebuilt item is marked as selected. The remaining fields
                                // are copied from the item's builder.
                                itemBuilder.isSelected = true;
                                MediaItemSpec itemSpec = itemBuilder.mediaItem;
                                boolean selected = itemBuilder.isSelected;
                                boolean looping = itemBuilder.isLooping;
                                long durationUs = itemBuilder.durationUs;
                                int repeatCount = itemBuilder.repeatCount;
                                ItemFlags flags = itemBuilder.flags;
                                list1.add(new ItemSequenceEntry(itemSpec, selected, looping, durationUs, repeatCount, flags));
                            }
                            list.add(new transform.SequenceEntry(0, list1));
                        }
                        // A composition with no sequences fails here, before the copy is finished.
                        base.Checks.checkArgument("The composition must contain at least one EditedMediaItemSequence.", !list.isEmpty());
                        copy.sequences = ImmutableList.copyOf(list);
                        copy.finish();
                        ExportResult result = muxerOwner.result;
                        // With fallback fixed to false, this check passes only when pendingCount
                        // is exactly 1; it is then moved to 2.
                        base.Checks.checkState(result.pendingCount == 1 ? true : fallback);
                        result.pendingCount = 2;
                        throw null;
                    }
                case 16: {
                        AudioEncoder encoder = (AudioEncoder) this.owner;
                        EncodedFrameTask task = (EncodedFrameTask) this.payload;
                        // Frames that arrive after release are dropped. Otherwise they are queued
                        // and drained while drainCount is non-negative.
                        if (!encoder.released) {
                            encoder.pendingFrames.add(task);
                            if (encoder.drainCount >= 0) {
                                encoder.drain();
                            }
                        }
                        return;
                    }
                case 17: {
                        AudioEncoder encoder = (AudioEncoder) this.owner;
                        // Replaces the semaphore that drain uses, then drains under the same
                        // drainCount condition as kind 16.
                        encoder.drainPermit = (Semaphore) this.payload;
                        if (encoder.drainCount >= 0) {
                            encoder.drain();
                        }
                        return;
                    }
                case 18: {
                        JobWaiter waiter = (JobWaiter) this.owner;
                        boolean[] completed = (boolean[]) this.payload;
                        PrintJobCallback callback = waiter.callback;
                        PrintJob job = waiter.job;
                        int jobState;
                        // With no print job, the state is taken as 6, so the waiter is finished
                        // with "Unable to print".
                        if (job == null) {
                            jobState = 6;
                        } else {
                            jobState = job.getInfo().getState();
                        }
                        // State 5 finishes with success, 7 finishes as failed with no message, and
                        // 6 as failed with a message; each of them clears completed[0]. Any other
                        // state leaves the flag unchanged.
                        if (jobState == 5) {
                            callback.finish(waiter, true, null);
                            completed[0] = false;
                        } else if (jobState == 7) {
                            callback.finish(waiter, false, null);
                            completed[0] = false;
                        } else if (jobState == 6) {
                            callback.finish(waiter, false, "Unable to print");
                            completed[0] = false;
                        }
                        return;
                    }
                case 19: {
                        JobWaiter waiter = (JobWaiter) this.owner;
                        Throwable error = (Exception) this.payload;
                        PrintJobCallback callback = waiter.callback;
                        PrintJob job = waiter.job;
                        // Reports success only when a job exists and says it is completed, and
                        // passes the exception's message along.
                        callback.finish(waiter, job != null && job.isCompleted() ? true : false, error.getMessage());
                        return;
                    }
                case 20: {
                        EncodingRunnable runnable = (EncodingRunnable) this.owner;
                        CountDownLatch latch = (CountDownLatch) this.payload;
                        stream.MuxerSession muxer = null;
                        FrameEncoder encoder;
                        finished: {
                            Exception failure;
                            Throwable fatal;
                            failed: {
                                try {
                                    // The factory returns the encoder and the output MediaFormat
                                    // as a pair, and both are needed to build the muxer session.
                                    tuple.Pair pair = runnable.factory().prepare((stream.EncoderConfig) runnable.config, runnable);
                                    encoder = (FrameEncoder) pair.first;
                                    MediaFormat format = (MediaFormat) pair.second;
                                    stream.EncoderConfig config = (stream.EncoderConfig) runnable.config;
                                    muxer = new stream.MuxerSession(config, format);
                                } catch (Exception e) {
                                    failure = e;
                                    encoder = null;
                                    break failed;
                                } catch (Throwable e) {
                                    fatal = e;
                                    encoder = null;
                                    latch.countDown();
                                    runnable.session = null;
                                    runnable.release(muxer, encoder);
                                    throw fatal;
                                }
                                try {
                                    // Recording starts before the encoder is prepared.
                                    muxer.recorder.startRecording();
                                } catch (Exception e) {
                                    failure = e;
                                    encoder = null;
                                    break failed;
                                } catch (Throwable e) {
                                    fatal = e;
                                    encoder = null;
                                    latch.countDown();
                                    runnable.session = null;
                                    runnable.release(muxer, encoder);
                                    throw fatal;
                                }
                                try {
                                    try {
                                        // The session is published and onStarted runs before the
                                        // latch is released, so a thread waiting on the latch sees
                                        // both.
                                        encoder.prepare();
                                        runnable.session = muxer;
                                        runnable.onStarted();
                                        // This first countDown releases the thread waiting for
                                        // startup; the ones in the cleanup paths are no-ops once
                                        // the count is zero.
                                        latch.countDown();
                                        while (runnable.isRunning()) {
                                            // When a worker exists and the paused flag is set, a
                                            // PAUSE event is emitted and the loop blocks on
                                            // resumeSignal until another thread releases a permit.
                                            if ((runnable.worker != null && ((AtomicBoolean) runnable.paused).get() ? 1 : 0) != 0) {
                                                ((capture.EncodingCallback) runnable.listener).sink.emit(stream.EncoderEvent.PAUSE);
                                                ((Semaphore) runnable.resumeSignal).acquire();
                                                continue;
                                            }
                                            // Empty chunks are skipped without calling the
                                            // encoder.
                                            byte[] chunk = muxer.readChunk();
                                            if (chunk.length == 0) {
                                                continue;
                                            }
                                            encoder.encode(chunk);
                                        }
                                        // A normal exit from the loop skips error reporting and
                                        // goes straight to the shared cleanup at the end.
                                        break finished;
                                    } catch (Exception e) {
                                        failure = e;
                                    }
                                } catch (Throwable e) {
                                    fatal = e;
                                    latch.countDown();
                                    runnable.session = null;
                                    runnable.release(muxer, encoder);
                                    throw fatal;
                                }
                            }
                            // Exceptions from setup or from the loop are reported once to the
                            // listener; if onError itself throws, the cleanup still runs before
                            // that throwable is rethrown.
                            try {
                                ((capture.EncodingCallback) runnable.listener).onError(failure);
                                break finished;
                            } catch (Throwable e) {
                                fatal = e;
                            }
                            latch.countDown();
                            runnable.session = null;
                            runnable.release(muxer, encoder);
                            throw fatal;
                        }
                        // Shared cleanup: counting down, clearing the session and releasing the
                        // muxer and encoder run on every path, on normal exit and before each
                        // rethrow alike.
                        latch.countDown();
                        runnable.session = null;
                        runnable.release(muxer, encoder);
                        return;
                    }
                case 21: {
                        AudioStreamHolder holder = (AudioStreamHolder) this.owner;
                        byte[] data = (byte[]) this.payload;
                        network.NetworkStateListener listener = (network.NetworkStateListener) holder.listener;
                        // Data is forwarded only when a listener is attached; otherwise it is
                        // dropped.
                        if (listener != null) {
                            listener.onData(data);
                        }
                        return;
                    }
                case 22: {
                        biometric.BiometricSupport support = (biometric.BiometricSupport) this.owner;
                        stream.EncoderEvent event = (stream.EncoderEvent) this.payload;
                        network.NetworkStateListener listener = (network.NetworkStateListener) support.listener;
                        if (listener != null) {
                            // Forwards the event's code, and nothing is sent when no listener is
                            // attached.
                            listener.onData(event.code);
                        }
                        return;
                    }
                case 23: {
                        biometric.BiometricSupport support = (biometric.BiometricSupport) this.owner;
                        Throwable error = (Exception) this.payload;
                        network.NetworkStateListener listener = (network.NetworkStateListener) support.listener;
                        if (listener != null) {
                            // Reports the failure with the code "-1", the exception's message and
                            // the exception itself.
                            listener.onError("-1", error.getMessage(), error);
                        }
                        return;
                    }
                case 24: {
                        ActivityLifecycleOwner owner = (M_2) this.owner;
                        component.ActivityResultCallback callback = (component.ActivityResultCallback) this.payload;
                        // Registers a lifecycle observer that links the callback to this owner.
                        owner.getLifecycle().addObserver(new lifecycle.LifecycleObserverAdapter(callback, owner, 1));
                        return;
                    }
                case 25: {
                        // Passes the value from holder.get() straight to the payload consumer.
                        base.DataSourceHolder holder = (base.DataSourceHolder) this.owner;
                        ((consumer.ResultConsumer) this.payload).accept(holder.get());
                        return;
                    }
                case 26: {
                        eventchannel.EventChannelHolder holder = (eventchannel.EventChannelHolder) this.owner;
                        Object value = this.payload;
                        // Sends the payload to the event channel holder's sink unchanged.
                        holder.sink.send(value);
                        return;
                    }
                case 27:
                    // The counting, error recording and codec start are all done in
                    // startCodecWhenReady.
                    this.startCodecWhenReady();
                    return;

                default: {
                        // Any kind not listed above is treated as a messenger send of the payload.
                        messaging.BinaryMessenger messenger = (messaging.BinaryMessenger) this.owner;
                        Object value = this.payload;
                        messenger.sink.send(value);
                        break;
                    }
            }
        } catch (Throwable thrown) {
            // The generic type is inferred as RuntimeException here, so run() needs no throws
            // clause, yet the original throwable, checked or not, is what propagates.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time; the declared
        // return type exists only so that callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
