/*
 * Runs importVideo on the input and answers the channel with the path it returns; whatever
 * happens, the finally block unregisters tempPath and cancels the given scope.
 */
package app.media

import app.video.Operations
import app.video.OperationRegistry
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun PluginHolder.extractAudioTask(
    inputPath: String,
    result: MethodChannel.Result,
    tempPath: String,
    scope: CoroutineScope
) {
    try {
        val outputPath = Operations.operations.importVideo(context, inputPath)

        result.success(outputPath)
    } catch (e: Exception) {
        // Cancellation is recognized only by this message text and yields a null success rather
        // than an error.
        if (e.message?.contains("canceled by user") == true) {
            result.success(null)
        } else {
            result.error("EXTRACT_AUDIO_ERROR", e.message, null)
        }
    } finally {
        OperationRegistry.unregister(tempPath)
        scope.cancel()
    }
}
