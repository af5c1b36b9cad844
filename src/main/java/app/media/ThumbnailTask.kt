package app.media

import app.video.Operations
import app.video.OperationRegistry
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun PluginHolder.thumbnailTask(
    videoPath: String,
    positionMs: Long,
    width: Int?,
    height: Int?,
    scaleToFit: Boolean,
    quality: Int,
    result: MethodChannel.Result,
    tempPath: String,
    scope: CoroutineScope
) {
    try {
        // Width and height may be null and are passed through unchanged; the returned file path goes to
        // the channel as it is.
        val jpegBytes = Operations.operations.encodeFrames(
            context, videoPath, positionMs, width, height, scaleToFit, quality
        )

        result.success(jpegBytes)
    } catch (e: Exception) {
        result.error("THUMBNAIL_ERROR", e.message, null)
    } finally {
        // Cleanup runs whether encoding succeeded or threw, always after the reply has been sent.
        OperationRegistry.unregister(tempPath)
        scope.cancel()
    }
}
