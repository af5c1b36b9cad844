/*
 * Trims one video to the span from startMs to endMs via Operations.operations.trimVideo, with both
 * values passed unchanged. The output path goes to result.c, and any exception's message goes to
 * result.b as TRIM_ERROR.
 */
package app.media

import app.video.OperationRegistry
import app.video.Operations
import io.flutter.plugin.common.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Task for trimming video
 */
class TrimVideoTask(
    private val holder: PluginHolder,
    private val inputPath: String,
    private val startMs: Long,
    private val endMs: Long,
    private val result: a_2,
    private val outputPath: String,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        try {
            val outputFilePath = Operations.operations.trimVideo(
                holder.context, inputPath, startMs, endMs
            )

            // Success
            result.c(outputFilePath)
        } catch (e: Exception) {
            // Check if it was a cancellation
            if (e.message?.contains("canceled by user") == true)
                // Matching the "canceled by user" text turns a user cancel into c(null); all other
                // failures are reported as TRIM_ERROR.
                result.c(null)
            else result.b("TRIM_ERROR", e.message, null)
        } finally {
            OperationRegistry.unregister(outputPath)
            // Runs on both paths, removing outputPath from OperationRegistry and cancelling the
            // scope passed to this task.
            scope.cancel()
        }
    }
}
