/*
 * Crops one video with Operations.operations.cropVideoToRatio, passing cropSpec through unchanged.
 * The resulting path goes to result.c and a failure's message to result.b as CROP_ERROR.
 */
package app.media

import app.video.OperationRegistry
import app.video.Operations
import io.flutter.plugin.common.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Task for cropping video
 */
class CropVideoTask(
    private val holder: PluginHolder,
    private val inputPath: String,
    private val cropSpec: String,
    private val result: a_2,
    private val outputPath: String,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        try {
            val outputFilePath = Operations.operations.cropVideoToRatio(
                holder.context, inputPath, cropSpec
            )

            // Success
            result.c(outputFilePath)
        } catch (e: Exception) {
            // Check if it was a cancellation
            if (e.message?.contains("canceled by user") == true)
                // A user cancel, recognised only by the "canceled by user" text in the message,
                // yields c(null); every other exception, including one without a message, yields
                // CROP_ERROR.
                result.c(null)
            else result.b("CROP_ERROR", e.message, null)
        } finally {
            OperationRegistry.unregister(outputPath)
            // Runs whether the crop succeeded or not, so outputPath is always unregistered and the
            // scope is cancelled.
            scope.cancel()
        }
    }
}
