/*
 * Extracts one frame at timeUs on the IO dispatcher and sends it to the channel, or FRAME_ERROR on
 * any exception; tempPath is then unregistered and the scope cancelled.
 */
package app.media

import app.video.OperationRegistry
import app.video.VideoFrameExtractor
import app.video.runBlock
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

suspend fun frameTask(
    result: MethodChannel.Result,
    videoPath: String,
    timeUs: Long,
    width: Int?,
    height: Int?,
    exact: Boolean,
    tempPath: String,
    scope: CoroutineScope
) {
    try {
        // The extractor runs inside Dispatchers.IO; its result is typed Any? and is passed to the
        // channel unchanged.
        val frameBytes = withContext(Dispatchers.IO) {
            runBlock<Any?>(VideoFrameExtractor(videoPath, timeUs, width, height, exact, null))
        }

        result.success(frameBytes)
    } catch (e: Exception) {
        result.error("FRAME_ERROR", e.message, null)
    } finally {
        OperationRegistry.unregister(tempPath)
        scope.cancel()
    }
}
