/*
 * Runs prepareVideo from inputPath to outputPath and answers the channel with the path it returns,
 * or with FLIP_ERROR carrying the exception message.
 */
package app.media

import app.video.Operations
import app.video.OperationRegistry
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun PluginHolder.flipVideoTask(
    inputPath: String,
    outputPath: String,
    result: MethodChannel.Result,
    tempPath: String,
    scope: CoroutineScope
) {
    try {
        val flippedPath = Operations.operations.prepareVideo(context, inputPath, outputPath)

        result.success(flippedPath)
    } catch (e: Exception) {
        result.error("FLIP_ERROR", e.message, null)
    } finally {
        // Runs after success or error, so neither the tempPath registration nor the scope outlives
        // the task.
        OperationRegistry.unregister(tempPath)
        scope.cancel()
    }
}
