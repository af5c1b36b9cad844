/*
 * Runs Operations.operations.saveVideo on filePath in a coroutine launched in scope, passes the
 * returned path to result.c or the error to result.b, and in every case unregisters tempPath and
 * then cancels scope.
 */
package app.media

import app.video.OperationRegistry
import app.video.Operations
import io.flutter.plugin.common.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

fun removeAudio(
    plugin: PluginHolder,
    filePath: String,
    result: a_2,
    tempPath: String,
    scope: CoroutineScope
) {
    scope.launch {
        try {
            val path = Operations.operations.saveVideo(
                plugin.context, filePath
            )
            result.c(path)
        } catch (e: Exception) {
            // Catching Exception also catches the CancellationException from a cancelled job, so a
            // cancellation is reported here as REMOVE_AUDIO_ERROR with its message.
            result.b("REMOVE_AUDIO_ERROR", e.message, null)
        }finally {
            OperationRegistry.unregister(tempPath)
            scope.cancel()
        }
    }
}
