/*
 * Concatenates the given paths with concatVideos and returns the merged path; a "canceled by user"
 * message becomes a null success, and any other exception becomes MERGE_ERROR.
 */
package app.media

import app.video.Operations
import app.video.OperationRegistry
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun PluginHolder.mergeVideosTask(
    paths: List<String>,
    result: MethodChannel.Result,
    tempPath: String,
    scope: CoroutineScope
) {
    try {
        val mergedPath = Operations.operations.concatVideos(context, paths)

        result.success(mergedPath)
    } catch (e: Exception) {
        if (e.message?.contains("canceled by user") == true) {
            result.success(null)
        } else {
            result.error("MERGE_ERROR", e.message, null)
        }
    } finally {
        // Always runs, releasing the tempPath registration and cancelling the scope passed in.
        OperationRegistry.unregister(tempPath)
        scope.cancel()
    }
}
