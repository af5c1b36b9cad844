package app.videoeditor

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import audio.SampleRemixer
import common.TextParsing
import extractor.ExtractorSink
import extractor.SeekIndex
import extractor.TrackSink
import loading.LoadCallback
import loading.LoadErrorDecision
import loading.LoadInputStream
import loading.LoadRunner
import loading.LoadTask
import loading.ResponseParser
import menu.MenuCallback
import menu.MenuModel
import source.ParsedLoadTask
import app.video.AudioExporter
import app.video.ClipExporter
import app.video.ConcatenateMediaSuspend
import app.video.CropExporter
import app.video.CroppedFileCreator
import app.video.ExportVideoSuspend
import app.video.ExtractedAudioFileCreator
import app.video.FlipInputValidator
import app.video.FlipMediaSuspend
import video.FrameEncoder
import app.video.MergeLayout
import app.video.MergeLayoutCalculator
import app.video.MergedFileCreator
import video.MuteInputValidator
import app.video.MutedFileCreator
import app.video.ReadVideoDimensions
import app.video.RenderRotationSuspend
import app.video.RotatedFileCreator
import app.video.RotationValidator
import app.video.SpeedAdjustedFileCreator
import app.video.SpeedValidator
import app.video.TempVideoFileCreator
import app.video.Transcoder
import app.video.TrimValidator
import app.video.TrimmedFileCreator
import app.video.ValidateAspectRatio
import app.video.ValidateInputFile
import app.video.ValidateResizeParams
import app.video.VideoPathsValidator
import app.video.VolumeExporter
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ShortBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoFileProcessor : MenuCallback,
    ExtractorSink,
    SampleRemixer,
    ResponseParser,
    LoadCallback {
    override fun onStateChanged(menu: MenuModel?, allClosed: Boolean) {
    }

    override fun onSubMenuOpened(menu: MenuModel?): Boolean {
        return false
    }

    override fun finishTracks() {
        throw UnsupportedOperationException()
    }

    override fun remixedSize(audioSessionId: Int): Int {
        // The size is returned unchanged, which matches the pass-through remix.
        return audioSessionId
    }

    override fun handleEvent(seekIndex: SeekIndex?) {
        throw UnsupportedOperationException()
    }

    override fun openTrack(audioDeviceDirections: Int, audioDeviceDirections1: Int): TrackSink {
        throw UnsupportedOperationException()
    }

    override fun onLoadError(loadErrorInfo: LoadTask?, iOException: IOException, loadErrorRetryDelayMs: Int): LoadErrorDecision {
        // The cast throws ClassCastException for any other task type; null passes through.
        loadErrorInfo as ParsedLoadTask?
        return LoadRunner.NO_RETRY
    }

    @Throws(IOException::class)
    override fun parse(audioTrackEncoding: Uri?, mediaLoadInfo: LoadInputStream): Any? {
        // Only the first line is parsed. readLine returns null on an empty stream.
        val reader = BufferedReader(InputStreamReader(mediaLoadInfo))
        return TextParsing.parseValue(reader.readLine())
    }

    override fun onLoadCompleted(cea608TrackOutput: LoadTask?, i: Long, i1: Long) {
        cea608TrackOutput as ParsedLoadTask?
    }

    override fun onLoadCanceled(cea608TrackOutput: LoadTask?, i: Long, i1: Long, i2: Boolean) {
        cea608TrackOutput as ParsedLoadTask?
    }

    // A size of 7 maps to 6, anything else to 3.
    fun adjustedQueueSize(maxQueueSize: Int): Int {
        return if (maxQueueSize == 7)
            6
        else
            3
    }

    // Passes the samples through unchanged.
    override fun remix(pool: ShortBuffer, replacementSample: ShortBuffer) {
        // Copies all remaining samples from pool and advances both positions. Throws
        // BufferOverflowException if replacementSample has less room than pool has remaining.
        replacementSample.put(pool)
    }

    suspend fun extractThumbnail(
        context: Context,
        path: String,
        byteLimit: Float
    ): File? {

        // Validation runs first, so the output file is created only after it returns.
        withContext(Dispatchers.IO) {
            SpeedValidator(path, byteLimit)
        }
        val withContext = withContext(Dispatchers.IO) {
            SpeedAdjustedFileCreator(context)
        } as File
        return withContext(Dispatchers.Main) {
            VolumeExporter(path, byteLimit, context, withContext)
        }
    }

    suspend fun createVideoFile(
        context: Context,
        path: String,
        percentage: Int
    ): File? {

        withContext(Dispatchers.IO) {
            ValidateResizeParams(path, percentage)
        }
        // getExternalFilesDir returns null when external storage is unavailable, and the !! turns
        // that into a NullPointerException.
        val target = context.getExternalFilesDir("easy_video_editor")!!.absolutePath
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        val now = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)
        // The name has only one-second resolution plus the path hash, so two calls for the same
        // path within one second produce the same name.
        val videoName = "VID_${now.format(Date())}_${path.hashCode()}.mp4"
        val videoPath = "$target${File.separator}$videoName"
        val destinationFile = File(videoPath)

        // Removes any file left under that name so the transcoder starts from a fresh target.
        if (destinationFile.exists()) {
            destinationFile.delete()
        }

        val withContext = withContext(Dispatchers.Main) {
            Transcoder(percentage, context, path, videoPath, destinationFile)
        }

        return withContext
    }

    suspend fun cropVideoToRatio(
        context: Context,
        path: String,
        aspectRatio: String
    ): File? {
        withContext(Dispatchers.IO) {
            ValidateAspectRatio(path, aspectRatio)
        }
        val file = withContext(Dispatchers.IO) {
            CroppedFileCreator(context)
        } as File
        val retriever = MediaMetadataRetriever()
        val info = withContext(Dispatchers.IO) {
            ReadVideoDimensions(retriever, path)
        }
        val videoWidth = info.first.toFloat()
        val videoHeight = info.second.toFloat()
        // Rejects unreadable dimensions here, before they are used as divisors below.
        if (videoWidth <= 0f || videoHeight <= 0f) {
            throw IllegalArgumentException("Could not read video dimensions")
        }
        val parts = aspectRatio.split(":").map { it.toFloat() }
        // Example: "16:9" gives 16 / 9 ≈ 1.778. A part that is not a number throws
        // NumberFormatException, and a ratio without ":" fails on parts[1].
        val targetRatio = parts[0] / parts[1]
        val videoRatio = videoWidth / videoHeight
        val visibleWidth: Float
        val visibleHeight: Float
        // Keep the largest area of the target ratio that fits inside the video.
        if (videoRatio >= targetRatio) {
            visibleWidth = targetRatio * videoHeight
            visibleHeight = videoHeight
        } else {
            visibleWidth = videoWidth
            visibleHeight = videoWidth / targetRatio
        }
        // Visible part as a fraction of the full frame, used as symmetric bounds.
        val texStartX = (visibleWidth / videoWidth).toFloat()
        val texStartY = (visibleHeight / videoHeight).toFloat()
        return withContext(Dispatchers.Main) {
            CropExporter(
                path = path,
                texStartX = -texStartX,
                texEndX = texStartX,
                texStartY = -texStartY,
                texEndY = texStartY,
                context = context,
                outputFile = file
            )
        }
    }

    suspend fun importVideo(context: Context, path: String): File? {

        withContext(Dispatchers.IO) {
            ValidateInputFile(path)
        }
        val withContext = withContext(Dispatchers.IO) {
            ExtractedAudioFileCreator(context)
        } as File
        return withContext(Dispatchers.Main) {
            AudioExporter(path, context, withContext)
        }
    }

    suspend fun prepareVideo(context: Context, path: String, axis: String): File? {

        withContext(Dispatchers.IO) {
            FlipInputValidator(path, axis)
        }
        val withContext = withContext(Dispatchers.IO) {
            TempVideoFileCreator(context)
        } as File
        return withContext(Dispatchers.Main) {
            FlipMediaSuspend(path, axis, context, withContext)
        }
    }

    suspend fun encodeFrames(
        context: Context,
        path: String,
        startTime: Long,
        startRow: Int?,
        endRow: Int?,
        scaleX: Boolean,
        scaleY: Int
    ): File? {

        // Unlike the other operations, this runs without a separate validation step and entirely
        // on the IO dispatcher.
        val withContext = withContext(Dispatchers.IO) {
            FrameEncoder(
                path,
                startTime,
                scaleY,
                startRow,
                endRow,
                scaleX,
                context
            )
        }
        return withContext
    }

    suspend fun concatVideos(context: Context, paths: List<String>): File? {

        withContext(Dispatchers.IO) {
            VideoPathsValidator(paths)
        }
        val withContext = withContext(Dispatchers.IO) {
            MergedFileCreator(context)
        } as File
        val withContext1 = withContext(Dispatchers.IO) {
            // The layout is computed from all input paths before the merge starts.
            MergeLayoutCalculator(paths)
        } as MergeLayout
        val result = withContext(Dispatchers.Main) {
            ConcatenateMediaSuspend(withContext1, paths, context, withContext)
        }
        return result
    }

    suspend fun saveVideo(context: Context, path: String): File? {

        withContext(Dispatchers.IO) {
            MuteInputValidator(path)
        }
        // The created file is passed on without a cast to File.
        return withContext(Dispatchers.IO) {
            MutedFileCreator(context)
        }.let {
            withContext(Dispatchers.Main) {
                ExportVideoSuspend(path, context, it)
            }

        }
    }

    suspend fun generateThumbnail(
        context: Context,
        path: String,
        youtubeVideoUrl: Float
    ): File? {

        withContext(Dispatchers.IO) {
            RotationValidator(path, youtubeVideoUrl)
        }
        val file = withContext(Dispatchers.IO) {
            RotatedFileCreator(context)
        } as File
        return withContext(Dispatchers.Main) {
            RenderRotationSuspend(path, youtubeVideoUrl, context, file)
        }
    }

    suspend fun trimVideo(
        context: Context,
        path: String,
        startTimeSeconds: Long,
        durationSeconds: Long
    ): File? {

        withContext(Dispatchers.IO) {
            TrimValidator(startTimeSeconds, durationSeconds, path)
        }
        val file = withContext(Dispatchers.IO) {
            TrimmedFileCreator(context)
        } as File
        return withContext(Dispatchers.Main) {
            ClipExporter(path, startTimeSeconds, durationSeconds, context, file)
        }
    }
}
