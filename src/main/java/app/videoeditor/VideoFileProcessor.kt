/*
 * Exposes suspend media operations that each follow the same sequence: run a validator through
 * runBlock on Dispatchers.IO, create an output File through runBlock on IO, then run an exporter
 * or render function on Dispatchers.Main. Because each withContext call suspends until its block
 * finishes, validation always completes before the file is created, and file creation before
 * export. Most operations return the created file's absolute path. prepareVideo, concatVideos,
 * saveVideo and generateThumbnail instead return what their final function returns. The interface
 * callbacks hold no state and do nothing beyond returning fixed values, casting, copying or
 * throwing.
 */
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
import app.video.CropExporter
import app.video.CroppedFileCreator
import app.video.ExtractedAudioFileCreator
import app.video.FlipInputValidator
import video.FrameEncoder
import app.video.runBlock
import app.video.flipMedia
import app.video.concatenateMedia
import app.video.exportVideo
import app.video.renderRotation
import app.video.MergeLayout
import app.video.MergeLayoutCalculator
import app.video.MergedFileCreator
import app.video.InputFileValidator
import app.video.MutedFileCreator
import app.video.ReadVideoDimensions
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

/**
 * None of the callback overrides below read or change any field, so the suspend operations share
 * no state with them.
 */
class VideoFileProcessor : MenuCallback,
    ExtractorSink,
    SampleRemixer,
    ResponseParser,
    LoadCallback {
    /**
     * Menu state changes are ignored.
     */
    override fun onStateChanged(menu: MenuModel?, allClosed: Boolean) {
    }

    /**
     * Returning false means this callback never handles a sub-menu opening.
     */
    override fun onSubMenuOpened(menu: MenuModel?): Boolean {
        return false
    }

    /**
     * finishTracks, handleEvent and openTrack throw UnsupportedOperationException on any call, so
     * no extractor output can be routed here.
     */
    override fun finishTracks() {
        throw UnsupportedOperationException()
    }

    override fun remixedSize(audioSessionId: Int): Int {
        // The input is returned as the size, matching remix, which copies samples one-to-one.
        return audioSessionId
    }

    override fun handleEvent(seekIndex: SeekIndex?) {
        throw UnsupportedOperationException()
    }

    override fun openTrack(audioDeviceDirections: Int, audioDeviceDirections1: Int): TrackSink {
        throw UnsupportedOperationException()
    }

    override fun onLoadError(loadErrorInfo: LoadTask?, iOException: IOException, loadErrorRetryDelayMs: Int): LoadErrorDecision {
        // The cast only checks the type: null passes, and any other LoadTask subtype throws
        // ClassCastException.
        loadErrorInfo as ParsedLoadTask?
        return LoadRunner.NO_RETRY
    }

    @Throws(IOException::class)
    override fun parse(audioTrackEncoding: Uri?, mediaLoadInfo: LoadInputStream): Any? {
        val reader = BufferedReader(InputStreamReader(mediaLoadInfo))
        // Only the first line is read; an empty stream makes readLine return null, which goes to
        // parseValue as is.
        return TextParsing.parseValue(reader.readLine())
    }

    override fun onLoadCompleted(cea608TrackOutput: LoadTask?, i: Long, i1: Long) {
        // The completed and canceled callbacks do nothing but this type check; the two byte or
        // time counts are ignored.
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
        // put copies all of pool's remaining samples and advances both positions; it throws
        // BufferOverflowException if replacementSample has fewer remaining slots than pool has
        // samples.
        replacementSample.put(pool)
    }

    suspend fun extractThumbnail(
        context: Context,
        path: String,
        byteLimit: Float
    ): String? {

        withContext(Dispatchers.IO) {
            // The validator's result is discarded; only its completion gates the steps that
            // follow.
            runBlock<Any?>(SpeedValidator(path, byteLimit, null))
        }
        // A result that is not a File makes this cast throw ClassCastException.
        val withContext = withContext(Dispatchers.IO) {
            runBlock<Any?>(SpeedAdjustedFileCreator(context, null))
        } as File
        return withContext(Dispatchers.Main) {
            // The exporter's return value is dropped by let, so the caller always gets the created
            // file's path.
            VolumeExporter().export(path, byteLimit, context, withContext).let { withContext.absolutePath }
        }
    }

    suspend fun createVideoFile(
        context: Context,
        path: String,
        percentage: Int
    ): String? {

        withContext(Dispatchers.IO) {
            runBlock<Any?>(ValidateResizeParams(path, percentage, null))
        }
        // getExternalFilesDir returns null when external storage is unavailable, and the !! then
        // throws NullPointerException.
        val target = context.getExternalFilesDir("easy_video_editor")!!.absolutePath
        val now = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)
        // The timestamp has one-second resolution and hashCode can be negative, so names look like
        // VID_<time>_-12345.mp4. The same path within the same second yields the same name.
        val videoName = "VID_${now.format(Date())}_${path.hashCode()}.mp4"
        val videoPath = "$target${File.separator}$videoName"
        val destinationFile = File(videoPath)

        // An existing file with that name is removed so the transcoder starts from an empty
        // destination.
        if (destinationFile.exists()) {
            destinationFile.delete()
        }

        val withContext = withContext(Dispatchers.Main) {
            // The transcoder's result is ignored and the precomputed videoPath is returned.
            Transcoder().transcode(percentage, context, path, videoPath, destinationFile).let { videoPath }
        }

        return withContext
    }

    suspend fun cropVideoToRatio(
        context: Context,
        path: String,
        aspectRatio: String
    ): String? {
        withContext(Dispatchers.IO) {
            runBlock<Any?>(ValidateAspectRatio(path, aspectRatio, null))
        }
        val file = withContext(Dispatchers.IO) {
            runBlock<Any?>(CroppedFileCreator(context, null))
        } as File
        val retriever = MediaMetadataRetriever()
        val info = withContext(Dispatchers.IO) {
            runBlock<Pair<Float, Float>>(ReadVideoDimensions(retriever, path, null))
        }
        val videoWidth = info.first.toFloat()
        val videoHeight = info.second.toFloat()
        // A zero or negative dimension from the metadata read aborts before any ratio is computed.
        if (videoWidth <= 0f || videoHeight <= 0f) {
            throw IllegalArgumentException("Could not read video dimensions")
        }
        // "16:9" gives [16, 9]. A non-numeric part throws NumberFormatException. A string without
        // ":" throws IndexOutOfBoundsException at parts[1]. A zero second part makes targetRatio
        // infinite.
        val parts = aspectRatio.split(":").map { it.toFloat() }
        val targetRatio = parts[0] / parts[1]
        val videoRatio = videoWidth / videoHeight
        val visibleWidth: Float
        val visibleHeight: Float
        // Keep the largest area of the target ratio that fits inside the video.
        if (videoRatio >= targetRatio) {
            // For a 1920x1080 video and "1:1", videoRatio 1.78 is at least 1, so the visible area
            // is 1080x1080.
            visibleWidth = targetRatio * videoHeight
            visibleHeight = videoHeight
        } else {
            visibleWidth = videoWidth
            visibleHeight = videoWidth / targetRatio
        }
        // Visible part as a fraction of the full frame, used as symmetric bounds.
        val texStartX = (visibleWidth / videoWidth).toFloat()
        val texStartY = (visibleHeight / videoHeight).toFloat()
        // Continuing the 1920x1080 "1:1" case, texStartX is 1080/1920 = 0.5625 and texStartY is 1,
        // so the exporter gets left -0.5625, right 0.5625, bottom -1 and top 1.
        return withContext(Dispatchers.Main) {
            CropExporter().export(
                videoFilePath = path,
                left = -texStartX,
                right = texStartX,
                bottom = -texStartY,
                top = texStartY,
                context = context,
                outputFile = file
            ).let { file.absolutePath }
        }
    }

    suspend fun importVideo(context: Context, path: String): String? {

        withContext(Dispatchers.IO) {
            runBlock<Any?>(ValidateInputFile(path, null))
        }
        val withContext = withContext(Dispatchers.IO) {
            runBlock<Any?>(ExtractedAudioFileCreator(context, null))
        } as File
        return withContext(Dispatchers.Main) {
            // AudioExporter is called on its object, not an instance; its result is discarded for
            // the path.
            AudioExporter.export(path, context, withContext).let { withContext.absolutePath }
        }
    }

    suspend fun prepareVideo(context: Context, path: String, axis: String): String? {

        withContext(Dispatchers.IO) {
            runBlock<Any?>(FlipInputValidator(path, axis, null))
        }
        val withContext = withContext(Dispatchers.IO) {
            runBlock<Any?>(TempVideoFileCreator(context, null))
        } as File
        return withContext(Dispatchers.Main) {
            // flipMedia's own result is returned, not the temp file's path.
            flipMedia(path, axis, context, withContext)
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
    ): String? {

        val withContext = withContext(Dispatchers.IO) {
            // This runs one FrameEncoder step with no separate validation or file-creation step.
            // Note that scaleY is passed third, before the nullable startRow and endRow, which go
            // through unchanged.
            runBlock<String>(FrameEncoder(
                path,
                startTime,
                scaleY,
                startRow,
                endRow,
                scaleX,
                context,
                null
            ))
        }
        return withContext
    }

    suspend fun concatVideos(context: Context, paths: List<String>): String? {

        withContext(Dispatchers.IO) {
            runBlock<Any?>(VideoPathsValidator(paths, null))
        }
        val withContext = withContext(Dispatchers.IO) {
            runBlock<Any?>(MergedFileCreator(context, null))
        } as File
        val withContext1 = withContext(Dispatchers.IO) {
            // The layout is computed from the same path list after the merged file exists. A
            // result that is not a MergeLayout throws ClassCastException here.
            runBlock<Any?>(MergeLayoutCalculator(paths, null))
        } as MergeLayout
        val result = withContext(Dispatchers.Main) {
            // concatenateMedia's result is returned as is.
            concatenateMedia(withContext1, paths, context, withContext)
        }
        return result
    }

    suspend fun saveVideo(context: Context, path: String): String? {

        withContext(Dispatchers.IO) {
            runBlock<Any?>(InputFileValidator(path, null))
        }
        return withContext(Dispatchers.IO) {
            // The created file is cast inside the Main block, so a wrong type fails only at export
            // time.
            runBlock<Any?>(MutedFileCreator(context, null))
        }.let {
            withContext(Dispatchers.Main) {
                exportVideo(path, context, it as File)
            }

        }
    }

    suspend fun generateThumbnail(
        context: Context,
        path: String,
        youtubeVideoUrl: Float
    ): String? {

        withContext(Dispatchers.IO) {
            // The Float argument goes both to the validator and, unchanged, to renderRotation.
            runBlock<Any?>(RotationValidator(path, youtubeVideoUrl, null))
        }
        val file = withContext(Dispatchers.IO) {
            runBlock<Any?>(RotatedFileCreator(context, null))
        } as File
        return withContext(Dispatchers.Main) {
            renderRotation(path, youtubeVideoUrl, context, file)
        }
    }

    suspend fun trimVideo(
        context: Context,
        path: String,
        startTimeSeconds: Long,
        durationSeconds: Long
    ): String? {

        withContext(Dispatchers.IO) {
            // TrimValidator takes start and duration before the path, unlike ClipExporter.
            runBlock<Any?>(TrimValidator(startTimeSeconds, durationSeconds, path, null))
        }
        val file = withContext(Dispatchers.IO) {
            runBlock<Any?>(TrimmedFileCreator(context, null))
        } as File
        return withContext(Dispatchers.Main) {
            // The clip exporter's result is ignored, and the trimmed file's absolute path is
            // returned.
            ClipExporter.export(path, startTimeSeconds, durationSeconds, context, file).let { file.absolutePath }
        }
    }
}
