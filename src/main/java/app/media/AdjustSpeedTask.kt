/*
 * Runs one speed-adjust job as a suspend call. The path returned by
 * Operations.operations.extractThumbnail goes to result.c, and any exception's message goes to
 * result.b under ADJUST_SPEED_ERROR.
 */
package app.media

import app.video.OperationRegistry
import app.video.Operations
import io.flutter.plugin.common.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Task for adjusting video speed
 */
class AdjustSpeedTask(
    private val holder: PluginHolder,
    private val inputPath: String,
    private val speedMultiplier: Float,
    private val result: a_2,
    private val outputPath: String,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        try {
            val thumbnailPath = Operations.operations.extractThumbnail(
                holder.context, inputPath, speedMultiplier
            )

            // Success
            result.c(thumbnailPath)
        } catch (e: Exception) {
            // Send error
            result.b("ADJUST_SPEED_ERROR", e.message, null)
        } finally {
            // Clean up
            OperationRegistry.unregister(outputPath)
            // Runs after either outcome: outputPath leaves OperationRegistry, and the scope passed
            // in is cancelled along with any other work launched in it.
            scope.cancel()
        }
    }
}
