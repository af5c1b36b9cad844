/*
 * Bundles many unrelated callbacks into one class. The held value s and the integer r together
 * pick what each call does. run, e and invoke switch on r, and each branch casts s to the type
 * that branch expects. The other overrides ignore r and assume one fixed type for s. The work
 * covers reading and updating Sentry scope state, building a file-backed breadcrumbs queue,
 * scoring media decoders, converting timestamps, handling a chosen feedback screenshot and
 * building track lists.
 */
package io.sentry.android.core

import activity.ResultCallback
import android.media.MediaCodecInfo
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Button
import android.widget.Toast
import callbacks.TransactionAction
import collect.ListFactory
import collect.ReadOnlyList
import extractor.TimestampConverter
import flac.StreamMetadata
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import sentry.internals.PersistingScopeObserver
import io.sentry.protocol.SentryId
import mediacodec.CodecInfo
import mediacodec.CodecScorer
import mediacodec.CodecUtil
import mediacommon.MediaInfo
import mediacommon.MediaTrackGroup
import mediacommon.PlaybackSettings
import mediacommon.PlayerListener
import mediacommon.PlayerUpdate
import mediacommon.QueueConverter
import mediacommon.TrackFormat
import mediautil.ListenerEvent
import mediautil.MediaLog
import mediautil.Platform
import playback.PlaybackSession
import renderer.OutputRenderer
import renderer.ParametersListener
import trackselection.SelectionParameters
import trackselection.TrackInfo
import trackselection.TrackInfoFactory
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * s is the payload and r selects the branch. If an instance is built with an s that does not match
 * what its branch casts to, the cast throws ClassCastException when the callback runs.
 */
class c0_2(
    @JvmField val s: Any?,
    @JvmField val r: Int,
) : ScopeCallback,
    ResultCallback<Any?>,
    io.sentry.util.f_2<Any?>,
    Scope.IWithPropagationContext,
    ParametersListener,
    ListenerEvent<Any?>,
    CodecScorer<Any?>,
    TrackInfoFactory,
    TimestampConverter {
    /**
     * The first argument is discarded. Only s and r are kept.
     */
    constructor(ignored: Any?, s: Any?, r: Int) : this(s, r)

    override fun run(scope: IScope) {
        when (r) {
            0 -> {
                // Case 0 copies the session's start time in milliseconds into the atomic holder.
                // It does this only while the holder is still 0, so the first value recorded is
                // kept on later calls.
                val startTime = (s as d0_2).r
                if (startTime.get() == 0L) {
                    val session = scope.session
                    if (session != null) {
                        val started = session.started
                        if (started != null) {
                            startTime.set(started.time)
                        }
                    }
                }
            }
            // Marks that a session with a start time is on the scope.
            1 -> if (scope.session?.started != null) (s as AtomicBoolean).set(true)
            4 -> {
                val gestureListener = s as io.sentry.android.core.internal.gestures.f_2
                // Case 4 passes the gesture listener and the scope to a TransactionAction built
                // with code 13. That action runs against the scope's current transaction.
                scope.withTransaction(TransactionAction(gestureListener, scope, 13))
            }
            // Case 5 is an out-parameter. It writes the current transaction, possibly null, into
            // slot 0 of the caller's array, so the array needs a length of at least 1.
            5 -> (s as Array<ITransaction?>)[0] = scope.transaction
            // Takes a snapshot copy of the breadcrumbs, so later changes to the scope do not show
            // up in the caller's list.
            6 -> (s as ObjectRef<Any?>).element = ArrayList(scope.breadcrumbs)
            7 -> {
                val strategy: io.sentry.android.replay.capture.c_2 = s as io.sentry.android.replay.capture.n_2
                scope.replayId = strategy.b()
                val screen = scope.screen
                // Keeps the text after the last dot, for example "com.app.MainActivity" becomes
                // "MainActivity". A name with no dot is kept whole, and a null screen stays null.
                val screenName = screen?.substringAfterLast('.', screen)
                val delegate = strategy.n
                // getAndSet stores the new name and returns the old one. The task is created only
                // when the name changed, and two nulls count as equal.
                val previous = delegate.a.getAndSet(screenName)
                if (previous != screenName) {
                    val task = io.sentry.android.replay.capture.a_2(previous, screenName, delegate.c, 3)
                    val owner = delegate.b
                    val options = owner.a
                    // Off the main thread the task runs inline, else it goes to the executor.
                    if (options.threadChecker.isMainThread()) {
                        // The task is wrapped in h_2 under the name
                        // "CaptureStrategy.runInBackground" and submitted to the executor held in
                        // owner.e.
                        owner.e.submit(
                            io.sentry.android.replay.util.h_2(
                                Runnable { task.invoke() },
                                "CaptureStrategy.runInBackground",
                            ),
                        )
                    } else {
                        // When the task runs inline, any Throwable it raises is logged at ERROR
                        // and not passed back to the scope.
                        try {
                            task.invoke()
                        } catch (e: Throwable) {
                            options.logger.log(
                                SentryLevel.ERROR,
                                "Failed to execute task CaptureStrategy.runInBackground",
                                e,
                            )
                        }
                    }
                }
            }
            // Case 10 sets the flag to true only when the scope's replay id equals
            // SentryId.EMPTY_ID.
            10 -> (s as BooleanRef).element = scope.replayId == SentryId.EMPTY_ID
            else -> {
                // Every r not matched above lands here. The captured context may be null, and it
                // is handed to J0_2 together with the scope.
                val propagationContext = s as PropagationContext?
                scope.withPropagationContext(io.sentry.J0_2(scope, propagationContext, 1))
            }
        }
    }

    /**
     * The argument is ignored. The scope held in s gets a brand-new PropagationContext instead.
     */
    override fun accept(context: PropagationContext) {
        (s as IScope).propagationContext = PropagationContext()
    }

    /**
     * Case 3 returns s cast to c1_2, case 8 returns the serializer from the held cache object, and
     * case 9 builds the breadcrumbs queue. Any other r passes the FrameMetricsAggregator class
     * name and s, as a logger, to g_2.o.
     */
    override fun e(): Any? {
        when (r) {
            3 -> {
                val result = s as io.sentry.c1_2
                return result
            }
            8 -> return (s as io.sentry.cache.a_2).r.serializer
            9 -> {
                val observer = s as PersistingScopeObserver
                // A null path means no cache directory is configured. In that case a b_2 instance
                // is returned in place of the file-backed queue.
                val cacheDirPath = io.sentry.cache.b_2.b(".scope-cache", observer.a)
                if (cacheDirPath == null) {
                    observer.a.logger.log(
                        SentryLevel.INFO,
                        "Cache dir is not set, cannot store in scope cache",
                    )
                    return io.sentry.cache.tape.b_2()
                } else {
                    val file = File(cacheDirPath, "breadcrumbs.json")
                    var tape: io.sentry.cache.tape.i_2
                    try {
                        val maxCapacity = observer.a.maxBreadcrumbs
                        // The provider is opened first. If the tape constructor then throws, the
                        // provider is closed before the error is rethrown, so the file handle is
                        // not left open.
                        val fileProvider = io.sentry.cache.tape.i_2.l(file, false)
                        tape =
                            try {
                                io.sentry.cache.tape.i_2(file, fileProvider, maxCapacity, false)
                            } catch (t: Throwable) {
                                fileProvider.close()
                                throw t
                            }
                    } catch (e: IOException) {
                        try {
                            // if creating the queue file throws, we delete it and try once more
                            file.delete()
                            val maxCapacity = observer.a.maxBreadcrumbs
                            val fileProvider = io.sentry.cache.tape.i_2.l(file, false)
                            tape =
                                try {
                                    io.sentry.cache.tape.i_2(
                                        file,
                                        fileProvider,
                                        maxCapacity,
                                        false,
                                    )
                                } catch (t: Throwable) {
                                    fileProvider.close()
                                    throw t
                                }
                        } catch (e1: IOException) {
                            // The second failure is logged at ERROR and falls back to the same b_2
                            // instance used when no cache directory exists.
                            observer.a.logger.log(
                                SentryLevel.ERROR,
                                "Failed to create breadcrumbs queue",
                                e1,
                            )
                            return io.sentry.cache.tape.b_2()
                        }
                    }
                    // The tape is wrapped with a QueueConverter built from the observer, using
                    // code 18.
                    return io.sentry.cache.tape.d_2(tape, QueueConverter(observer, 18))
                }
            }

            else -> return io.sentry.util.g_2.o("androidx.core.app.FrameMetricsAggregator", s as ILogger)
        }
    }

    override fun updateState(settings: PlaybackSettings?) {
        val slot = (s as OutputRenderer).output
        // A null settings value is replaced by PlaybackSettings.normalize(null). A non-null value
        // is applied unchanged.
        slot.sink.applyParameters(if (settings == null) PlaybackSettings.normalize(settings) else settings)
    }

    /**
     * Returns 1 for a supported decoder and 0 for an unsupported one. A decoder whose MIME type
     * matches neither the format's sample MIME type nor its alternative codec MIME type scores 0
     * immediately.
     */
    override fun scoreCodecSupport(o: Any?): Int {
        val format = s as TrackFormat
        val decoderInfo = o as CodecInfo
        if (decoderInfo.mimeType != format.sampleMimeType &&
            decoderInfo.mimeType != CodecUtil.alternativeCodecMimeType(format)
        ) {
            return 0
        }
        val matchingCodecs = decoderInfo.capabilities
        val codecProfileAndLevel = CodecUtil.codecProfileAndLevel(format)
        if (codecProfileAndLevel != null) {
            var profile = codecProfileAndLevel.first as Int
            // For a Dolby Vision format, the profile being checked becomes 8 when the decoder is
            // avc and 2 when it is hevc. For any other decoder it stays as parsed.
            if ("video/dolby-vision" == format.sampleMimeType) {
                if ("video/avc" == decoderInfo.mimeType) profile = 8 else if ("video/hevc" == decoderInfo.mimeType) profile = 2
            }
            // Only video decoders, or a parsed profile of 42, go through the profile-level check.
            // Everything else falls through to return 1.
            if (decoderInfo.isVideo || profile == 42) {
                var codecProfileLevels: Array<MediaCodecInfo.CodecProfileLevel> =
                    matchingCodecs?.profileLevels ?: arrayOf<MediaCodecInfo.CodecProfileLevel>()
                // On SDK 23 or lower, a VP9 decoder that reports no profile levels gets one
                // synthetic VP9Profile0 entry. Its level comes from the maximum supported bitrate.
                if (Platform.sdkInt <= 23 &&
                    "video/x-vnd.on2.vp9" == decoderInfo.mimeType &&
                    codecProfileLevels.isEmpty()
                ) {
                    val bitrate =
                        if (matchingCodecs != null && matchingCodecs.videoCapabilities != null) {
                            matchingCodecs.videoCapabilities!!
                                .bitrateRange
                                .upper
                        } else {
                            0
                        }
                    var level = MediaCodecInfo.CodecProfileLevel.VP9Level1
                    // The thresholds are tested from highest to lowest. For example, a bitrate of
                    // 20,000,000 first meets the 18,000,000 threshold, giving VP9Level4. A bitrate
                    // below 800,000, or 0 when no capabilities exist, leaves VP9Level1.
                    if (bitrate >= 180000000) level = MediaCodecInfo.CodecProfileLevel.VP9Level52 else if (bitrate >= 120000000) level = MediaCodecInfo.CodecProfileLevel.VP9Level51 else if (bitrate >= 60000000) level = MediaCodecInfo.CodecProfileLevel.VP9Level5 else if (bitrate >= 30000000) level = MediaCodecInfo.CodecProfileLevel.VP9Level41 else if (bitrate >= 18000000) level = MediaCodecInfo.CodecProfileLevel.VP9Level4 else if (bitrate >= 12000000) level = MediaCodecInfo.CodecProfileLevel.VP9Level31 else if (bitrate >= 7200000) level = MediaCodecInfo.CodecProfileLevel.VP9Level3 else if (bitrate >= 3600000) level = MediaCodecInfo.CodecProfileLevel.VP9Level21 else if (bitrate >= 1800000) level = MediaCodecInfo.CodecProfileLevel.VP9Level2 else if (bitrate >= 800000) level = MediaCodecInfo.CodecProfileLevel.VP9Level11
                    val codecProfileLevel = MediaCodecInfo.CodecProfileLevel()
                    codecProfileLevel.profile =
                        MediaCodecInfo.CodecProfileLevel.VP9Profile0
                    codecProfileLevel.level =
                        level
                    codecProfileLevels = arrayOf(codecProfileLevel)
                }
                // Only the profile is compared, so any entry with a matching profile counts as
                // support, whatever its level.
                for (capabilities in codecProfileLevels) {
                    if (capabilities.profile == profile) {
                        if ("video/hevc" == decoderInfo.mimeType &&
                            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10 == profile &&
                            (
                                "sailfish" == Platform.device ||
                                    "marlin" == Platform.device
                            )
                        ) {
                            // Main10 HEVC is not counted as supported on these devices.
                            continue
                        }
                        return 1
                    }
                }
                // When no entry matches, a NoSupport warning naming the codec, decoder and device
                // is logged and the score is 0.
                val message =
                    ("codec.profileLevel, " + format.codecs + ", " + decoderInfo.codecMimeType)
                val logMessage =
                    ("NoSupport [" + message + "] [" + decoderInfo.name + ", " + decoderInfo.mimeType + "] [" + Platform.deviceDebugInfo + "]")
                MediaLog.warn("MediaCodecInfo", logMessage)
                return 0
            }
        }
        // Reached when the format has no parsable profile and level, or when the profile-level
        // check was skipped.
        return 1
    }

    override fun clampFrame(l: Long): Long {
        val track = s as StreamMetadata
        // Converts microseconds to a sample index and clamps it to the range 0 to totalSamples −
        // 1. For example, 500,000 µs at 44,100 Hz gives 22,050. Multiplying before dividing keeps
        // sub-second precision.
        return Platform.constrainValue(l * track.sampleRate / 1000000L, 0L, track.totalSamples - 1L)
    }

    /**
     * A null Uri, meaning nothing was picked, changes nothing.
     */
    override fun onScreenshotSelected(o: Any?) {
        val prefetchingProvider = s as e_2
        val uri = o as Uri?
        if (uri != null) {
            val screenshotsFeature = prefetchingProvider.r as E0_2
            val feedbackOptions = prefetchingProvider.s as SentryOptions
            val screenshotButton = prefetchingProvider.t as Button
            val options = screenshotsFeature.v

            // Check the size of the selected screenshot.
            var screenshotSize: Long = -1
            // Reads the SIZE column of the content provider's first row. If the cursor is null,
            // the row is missing, the column is missing or the value is null, the size stays at
            // -1.
            val contentResolver = screenshotsFeature.context.getContentResolver()
            try {
                val cursor = contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val sizeColumn = it.getColumnIndex(OpenableColumns.SIZE)
                        if (sizeColumn != -1 && !it.isNull(sizeColumn)) {
                            screenshotSize = it.getLong(sizeColumn)
                        }
                    }
                }
            } catch (ex: Throwable) {
                // On any query failure the size is reset to unknown, the error is passed to a_2.v
                // and a warning is logged. The size limit is then left to capture time.
                screenshotSize = -1
                io.sentry.util.a_2.v(ex)
                feedbackOptions
                    .getLogger()
                    .log(
                        SentryLevel.WARNING,
                        "Unable to determine the size of the selected screenshot, the attachment size limit is applied when the feedback is captured.",
                        ex,
                    )
            }
            // An unknown size of -1 only exceeds the limit if the limit is below -1. So a
            // screenshot whose size could not be read is normally kept.
            if (screenshotSize > feedbackOptions.maxAttachmentSize) {
                feedbackOptions
                    .getLogger()
                    .log(
                        SentryLevel.WARNING,
                        "Selected screenshot is larger than the maxAttachmentSize of %d bytes, dropping it.",
                        feedbackOptions.maxAttachmentSize,
                    )
                // The oversized screenshot is not stored. The user sees the message in options.v
                // instead.
                Toast.makeText(
                        screenshotsFeature.context,
                        options.v,
                        Toast.LENGTH_SHORT,
                    ).show()
            } else {
                // The accepted Uri is stored in z, and the button label is changed to options.u.
                screenshotsFeature.z = uri
                screenshotButton.text = options.u
            }
        }
    }

    /**
     * Produces one TrackInfo per track index in the group, each paired with that index's support
     * value. formatSupport must therefore hold at least group.length entries.
     */
    override fun buildTrackSelections(i: Int, group: MediaTrackGroup, formatSupport: IntArray): ReadOnlyList<TrackInfo> {
        val base = s as SelectionParameters
        val builder = ListFactory.builder<TrackInfo>()
        for (index in 0..<group.length) {
            builder.add(TrackInfo(i, group, index, base, formatSupport[index]))
        }
        return builder.build()
    }

    override fun invoke(o: Any?) {
        when (r) {
            // r 15 delivers the update, which may be null, to the listener. Any other r stores s
            // as the session's media info.
            15 -> (o as PlayerListener).onPlayerUpdate(s as PlayerUpdate?)
            else -> (o as PlaybackSession).mediaInfo = s as MediaInfo?
        }
    }
}
