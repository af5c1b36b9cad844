/*
 * Pairs an integer code with one target object, and on run() switches on the code, casts the
 * target to the type that branch expects and does one short job on it. The jobs include draining a
 * serial executor, releasing listeners and video surfaces, advancing a muxer through its track
 * list, starting an audio encoder, polling for a print job and detaching frame-metrics listeners.
 * The three specialised constructors fix the code (26, 7 or 8), while the general constructor
 * takes it from the caller. Only the executor branch schedules a follow-up instance of this class,
 * with code 13.
 */
package app.dispatch;

import selection.TrackSelectionHolder;

import player.SurfaceListener;
import player.PlayerCallback;
import player.PlaybackMessageSource;
import player.PlaybackException;
import player.PlayerMessage;

import events.Assertions;
import events.EventBroadcaster;
import events.ListenerHolder;
import events.ListenerSet;

import app.sync.ResultHolder;

import muxer.MuxerError;
import muxer.TrackMuxer;
import muxer.MuxerWriter;
import muxer.MuxerController;
import muxer.MuxerOwner;
import muxer.MuxerEventQueue;
import muxer.MuxerTrackInfo;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import sentry.internals.FrameMetricsAggregator;
import sentry.internals.ProcessLifecycleOwner;
import androidx.lifecycle.v_2;

import app.callerid.CallerIdDatabase;

import com.calmemex.android.MainActivity;

import messaging.MessageBuilder;
import messaging.DataSourceHolder;
import messaging.MessageHandler;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.Sentry;
import io.sentry.util.LazyEvaluator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

import media.MediaTrack;

import collect.ImmutableList;
import collect.TrackGroupUtil;

import work.Worker;
import futures.CancellableFuture;
import logging.Logger;
import network.ChannelResultSink;
import connectivity.NetworkStateListener;
import net.NetworkUtils;
import analytics.AnalyticsCollector;
import analytics.AnalyticsEventRunnable;
import analytics.PlayerEventListener;
import playback.PlaybackInternal;
import video.VideoSurfaceHolder;
import executor.SerialExecutor;
import fonts.FontLoader;
import codec.CodecSession;
import export.ExportStateMachine;
import debug.LogRegistry;
import events.EventChannelHolder;
import messenger.BinaryMessenger;
import audio.AudioCodecCallback;
import audio.AudioEncoder;
import printing.JobWaiter;
import callbacks.RunnableHolder;
import callbacks.ObserverRegistry;
import metrics.MetricsHolder;
import frames.FrameListener;

/**
 * Runs one of several small tasks on its target; {@link #to} selects which one.
 */
public final class TaskRunnable implements Runnable {
   /**
    * Selects the branch in run(); values 0 to 28 have their own case and any other value falls
    * through to the default branch.
    */
   public final int to;
   /**
    * Cast in run() to the type the chosen branch needs, so a code paired with the wrong kind of
    * object fails with ClassCastException when run.
    */
   public final Object target;

   /**
    * Builds a task with code 26 that works on the given tracker.
    */
   public TaskRunnable(io.sentry.android.core.a_2 tracker, PlayerEventListener listener) {
      this.to = 26;
      this.target = tracker;
   }

   /**
    * Builds a task with code 7 that works on the playback object, which reports an event through
    * its analytics collector.
    */
   public TaskRunnable(PlaybackInternal playback, int index, long start, long end) {
      this.to = 7;
      this.target = playback;
   }

   /**
    * Builds a task with code 8 whose target is the message itself, so run() can deliver it to its
    * recipient.
    */
   public TaskRunnable(PlaybackMessageSource source, PlayerMessage message) {
      this.to = 8;
      this.target = message;
   }

   /**
    * General form; the caller must pick a code whose branch casts target to that object's type.
    */
   public TaskRunnable(Object target, int to) {
      this.to = to;
      this.target = target;
   }

   public final void run() {
      int kind = this.to;
      Object target = this.target;
      switch (kind) {
         case 0:
            // The target needs no further work.
            break;
         case 1:
            ((Worker)target).process();
            break;
         case 2:
            CancellableFuture future = (CancellableFuture)target;
            if (!future.isCancelled()) {
               try {
                  // Calling get() on a finished future surfaces any failure it holds; that failure
                  // is reported rather than thrown out of run().
                  future.get();
               } catch (Exception futureError) {
                  Logger.report(futureError);
               }
            }
            break;
         case 3:
            ((Function0)target).invoke();
            break;
         case 4:
            try {
               CallerIdDatabase.getInstance((MainActivity)target).replaceEntries(Collections.EMPTY_LIST);
            } catch (Exception ignored) {
            }
            break;
         case 5:
            ChannelResultSink sink = (ChannelResultSink)target;
            NetworkStateListener stateListener = sink.listener;
            ConnectivityManager connectivityManager = (ConnectivityManager)sink.connectivity.manager;
            // Reads the capabilities of the currently active network and passes the converted
            // state to the listener.
            stateListener.onChanged(NetworkUtils.fromCapabilities(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
            break;
         case 6:
            ((MethodChannel.Result)target).a();
            break;
         case 7:
            AnalyticsCollector collector = ((PlaybackInternal)target).analyticsCollector;
            TrackSelectionHolder selection = collector.trackSelection;
            // The event time is tied to the track picked from the selection, or to null when the
            // track list is empty.
            collector.sendEvent(collector.eventTimeFor(((ImmutableList)selection.tracks).isEmpty() ? null : (MediaTrack)TrackGroupUtil.select((ImmutableList)selection.tracks)), 1006, new AnalyticsEventRunnable(25));
            break;
         case 8:
            PlayerMessage message = (PlayerMessage)target;
            // A delivery failure is logged and rethrown unchecked, so it escapes run() on this
            // thread.
            try {
               // Synchronizes with the sending thread before delivery.
               synchronized (message) {
               }
               try {
                  // markProcessed(true) sits in a finally block, so the message is marked
                  // processed even when the recipient throws.
                  message.recipient.handle(message.type, message.payload);
               } finally {
                  message.markProcessed(true);
               }
            } catch (PlaybackException deliveryError) {
               Assertions.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", deliveryError);
               throw new RuntimeException(deliveryError);
            }
            break;
         case 9:
            ((PlayerCallback)target).dispatch();
            break;
         case 10:
            ((ResultHolder)target).result.complete(Boolean.TRUE);
            break;
         case 11:
            AnalyticsCollector releasingCollector = (AnalyticsCollector)target;
            // Sends one last event before the listeners are released, so listeners still
            // registered receive it.
            releasingCollector.sendEvent(releasingCollector.currentEventTime(), 1028, new AnalyticsEventRunnable(24));
            ListenerSet listenerSet = releasingCollector.listeners;
            CopyOnWriteArraySet holders = listenerSet.holders;
            Iterator holderIterator = holders.iterator();

            // The iterator walks a snapshot of the copy-on-write set, so clearing it after the
            // loop does not disturb the walk. Each holder is marked released, and any holder with
            // pending events has them flushed first.
            while(holderIterator.hasNext()) {
               ListenerHolder holder = (ListenerHolder)holderIterator.next();
               EventBroadcaster broadcaster = listenerSet.broadcaster;
               holder.released = true;
               if (holder.hasPendingEvents) {
                  broadcaster.onIterationFinished(holder.listener, holder.flagsBuilder.build());
               }
            }

            holders.clear();
            // Marks the whole set released after it has been emptied.
            listenerSet.released = true;
            break;
         case 12:
            VideoSurfaceHolder surfaceHolder = (VideoSurfaceHolder)target;
            Surface surface = surfaceHolder.surface;
            // Every listener's player is detached from the surface before the surface is released,
            // so no player is left holding a released surface.
            if (surface != null) {
               Iterator surfaceListenerIterator = surfaceHolder.listeners.iterator();

               while(surfaceListenerIterator.hasNext()) {
                  ((SurfaceListener)surfaceListenerIterator.next()).player.setVideoSurface((Surface)null);
               }
            }

            SurfaceTexture surfaceTexture = surfaceHolder.surfaceTexture;
            if (surfaceTexture != null) {
               surfaceTexture.release();
            }

            if (surface != null) {
               surface.release();
            }

            // Nulling both fields makes a second run of this branch a no-op.
            surfaceHolder.surfaceTexture = null;
            surfaceHolder.surface = null;
            break;
         case 13:
            SerialExecutor serialExecutor = (SerialExecutor)target;
            Executor executor = serialExecutor.executor;
            ConcurrentLinkedQueue tasks = serialExecutor.tasks;
            AtomicBoolean running = serialExecutor.running;
            // The compare-and-set lets only one thread drain at a time; a run that finds the flag
            // already set does nothing.
            if (running.compareAndSet(false, true)) {
               try {
                  // Runs at most one queued task per pass; three queued tasks take three passes,
                  // each started by the one before.
                  Runnable task = (Runnable)tasks.poll();
                  if (task != null) {
                     task.run();
                  }
               } finally {
                  // Clearing the flag in finally keeps the executor usable even if a task throws,
                  // and the check below reschedules a new pass while tasks remain.
                  running.set(false);
                  if (!tasks.isEmpty()) {
                     executor.execute(new TaskRunnable(serialExecutor, 13));
                  }

               }
            }
            break;
         case 14:
            ((FontLoader)target).engine.flutterJni.prefetchDefaultFontManager();
            break;
         case 15:
            // Aborts the export once no sample has been written for too long.
            TrackMuxer muxer = (TrackMuxer)target;
            // Setting the flag first means the abort error is built and posted at most once per
            // muxer.
            if (!muxer.aborted) {
               muxer.aborted = true;
               ExportStateMachine stateMachine = muxer.stateMachine;
               long timeoutMs = muxer.abortTimeoutMs;
               LinkedHashMap traceEvents = LogRegistry.events;
               synchronized (LogRegistry.class) {
               }
               Locale locale = Locale.US;
               // With a timeout of 10000 the text reads "Abort: no output sample written in the
               // last 10000 milliseconds."
               String abortMessage = "Abort: no output sample written in the last " + timeoutMs
                     + " milliseconds. DebugTrace: \"Tracing disabled\"";
               IllegalStateException cause = new IllegalStateException(abortMessage);
               MuxerError error = new MuxerError("Muxer error", cause, 7002, 0);
               MuxerEventQueue queue = ((MuxerOwner)stateMachine.owner).eventQueue;
               // The queue state is checked before its handler is used to post the error message
               // to the owner.
               queue.checkState();
               MessageHandler messageHandler = queue.handler;
               MessageBuilder builder = MessageHandler.obtainBuilder();
               builder.message = messageHandler.handler.obtainMessage(4, 2, 0, error);
               builder.send();
            }
            break;
         case 16:
            MuxerWriter writer = (MuxerWriter)target;

            try {
               // A released controller is left alone; otherwise the current track is flushed, its
               // duration is added to the elapsed total and it is released before the next one
               // starts.
               if (!writer.controller.released) {
                  writer.controller.flush();
                  writer.elapsed += writer.controller.currentDuration;
                  writer.controller.current.release();
                  writer.controller.started = false;
                  MuxerController controller = writer.controller;
                  ++controller.index;
                  // Wraps to the first track and counts one more loop; with three tracks, index 2
                  // advances to 3, which equals the size, so it becomes 0.
                  if (writer.controller.index == writer.controller.tracks.size()) {
                     writer.controller.index = 0;
                     writer.controller.loopCount = 1 + writer.controller.loopCount;
                  }

                  // The next track is created on this thread's looper with the controller as its
                  // callback target and then started.
                  writer.controller.current = writer.controller.factory.create((MuxerTrackInfo)writer.controller.tracks.get(writer.controller.index), Looper.myLooper(), writer.controller, writer.controller.options);
                  writer.controller.current.start();
               }
            } catch (RuntimeException muxerFailure) {
               // Any runtime failure while switching tracks is reported through the controller
               // instead of escaping run().
               writer.controller.onError(MuxerError.from(muxerFailure, 1000));
            }
            break;
         case 17:
            AudioEncoder encoder = (AudioEncoder)target;
            MediaFormat format = encoder.format;
            // Bytes per microsecond for 16-bit samples, i.e. 2 × sample rate × channels ÷
            // 1,000,000; for 44100 Hz stereo that is 176400 bytes per second, or 0.1764.
            encoder.bytesPerMicrosecond = 16 / 8.0F * (float)format.getInteger("sample-rate") * (float)format.getInteger("channel-count") * 1.0E-6F;

            MediaCodec codec = null;
            Exception failure;
            createCodec: {
               try {
                  // If creation fails, codec stays null, so nothing is released before the error
                  // is reported.
                  codec = MediaCodec.createByCodecName(encoder.codecName);
               } catch (Exception createError) {
                  failure = createError;
                  break createCodec;
               }

               try {
                  codec.setCallback(new AudioCodecCallback(encoder), new Handler(encoder.getLooper()));
                  codec.configure(format, (Surface)null, (MediaCrypto)null, 1);
                  codec.start();
                  CodecSession session = encoder.sessionFactory.createSession(encoder.request.id);
                  encoder.codec = codec;
                  encoder.session = session;
                  // On success this break leaves the whole switch, skipping the release and error
                  // report below.
                  break;
               } catch (Exception setupError) {
                  failure = setupError;
               }
            }

            // Only setup failures reach here with a codec, which is released before the encoder is
            // told of the failure.
            if (codec != null) {
               codec.release();
            }

            encoder.onError(failure);
            break;
         case 18:
            ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner)target;
            v_2 registry = lifecycleOwner.w;
            ProcessLifecycleOwner instance = ProcessLifecycleOwner.z;
            if (lifecycleOwner.s == 0) {
               lifecycleOwner.t = true;
               registry.e(androidx.lifecycle.m_2.ON_PAUSE);
            }

            // ON_STOP is dispatched only when the flag that the pause branch sets is already true,
            // so the stop event always follows a pause in this run or an earlier one.
            if (lifecycleOwner.r == 0 && lifecycleOwner.t) {
               registry.e(androidx.lifecycle.m_2.ON_STOP);
               lifecycleOwner.u = true;
            }
            break;
         case 19:
            // Polls the main thread until the job reports that it has finished.
            JobWaiter waiter = (JobWaiter)target;

            waitForJob: {
               try {
                  // The one-element array is handed to each posted main-thread task, so the flag
                  // it holds can be changed from outside this loop.
                  boolean[] pending = new boolean[]{true};
                  // At most 3000 posts with a 200 ms sleep between them, which caps the wait at
                  // about ten minutes.
                  int attemptsLeft = 3000;

                  while(pending[0]) {
                     (new Handler(Looper.getMainLooper())).post(new dispatch.Dispatcher(waiter, pending, 18));
                     if (--attemptsLeft <= 0) {
                        throw new Exception("Timeout waiting for the job to finish");
                     }

                     if (pending[0]) {
                        Thread.sleep(200L);
                     }
                  }
                  break waitForJob;
               } catch (Exception waitError) {
                  (new Handler(Looper.getMainLooper())).post(new dispatch.Dispatcher(waiter, waitError, 19));
               }
            }

            // The job reference is cleared on both the finished and the failed path.
            waiter.job = null;
            break;
         case 20:
            RunnableHolder runnableHolder = (RunnableHolder)target;
            Runnable pendingRunnable = runnableHolder.pending;
            // The pending runnable is cleared only after it returns, so if it throws, it stays set
            // and runs again on the next pass.
            if (pendingRunnable != null) {
               pendingRunnable.run();
               runnableHolder.pending = null;
            }
            break;
         case 21:
            ObserverRegistry.notifyObservers((ObserverRegistry)target);
            break;
         case 22:
            ((EventChannelHolder)target).sink.endOfStream();
            break;
         case 23:
            ((BinaryMessenger)target).callback.invoke();
            break;
         case 24:
            ((io.flutter.plugin.platform.j_2)target).d(false);
            break;
         case 25:
            // Deletes the given file, and for a directory everything beneath it.
            io.sentry.util.FileUtils.deleteRecursively((File)target);
            break;
         case 26:
            io.sentry.android.core.a_2 tracker = (io.sentry.android.core.a_2)target;
            tracker.y = SystemClock.uptimeMillis();
            tracker.z.set(false);
            break;
         case 27:
            // Getting the aggregator from its lazy holder is what builds it, if it was not built
            // before.
            DataSourceHolder metricsState = ((FrameMetricsAggregator)((LazyEvaluator)((MetricsHolder)target).aggregator).getValue()).a;
            ArrayList activities = (ArrayList)metricsState.activities;
            int index = activities.size() - 1;

            // Walks from the end so that removing an entry does not shift the entries not yet
            // visited; with three entries, index 2 is handled before 1 and 0.
            while(index >= 0) {
               WeakReference activityRef = (WeakReference)activities.get(index);
               Activity activity = (Activity)activityRef.get();
               if (activityRef.get() != null) {
                  // The shared frame-metrics listener is detached from the activity's window
                  // before its entry is removed from the list.
                  activity.getWindow().removeOnFrameMetricsAvailableListener((FrameListener)metricsState.listener);
                  activities.remove(index);
               }

               --index;
            }
            break;
         case 28:
            ((io.sentry.android.core.i_2)target).h(true);
            break;
         default:
            ((io.sentry.android.core.t)target).a(null, true);
      }

   }
}
