/*
 * Compresses one video through Operations.operations.createVideoFile at the given quality and
 * hands the new file path to result.c. Failures go to result.b under COMPRESS_ERROR.
 */
package app.media

import app.video.OperationRegistry
import app.video.Operations
import io.flutter.plugin.common.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Task for compressing video
 */
class CompressVideoTask(
    private val holder: PluginHolder,
    private val inputPath: String,
    private val quality: Int,
    private val result: a_2,
    private val outputPath: String,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        try {
            val outputFilePath = Operations.operations.createVideoFile(
                holder.context, inputPath, quality
            )

            // Success
            result.c(outputFilePath)
        } catch (e: Exception) {
            // Check if it was a cancellation
            if (e.message?.contains("canceled by user") == true)
                // A message containing "canceled by user" is reported as c(null) rather than as an
                // error; an exception with a null message falls to COMPRESS_ERROR.
                result.c(null)
            else result.b("COMPRESS_ERROR", e.message, null)
        } finally {
            // Clean up
            OperationRegistry.unregister(outputPath)
            // Runs on every outcome, removing outputPath from OperationRegistry and cancelling the
            // scope that was handed in.
            scope.cancel()
        }
    }
}
