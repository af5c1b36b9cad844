/*
 * Runs Operations.operations.generateThumbnail on filePath with rotation in a coroutine launched
 * in scope, passes the returned path to result.c or the error to result.b, and in every case
 * unregisters tempPath and cancels scope.
 */
package app.media

import app.video.OperationRegistry
import app.video.Operations
import io.flutter.plugin.common.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

fun rotateError(
    plugin: PluginHolder,
    filePath: String,
    rotation: Float,
    result: a_2,
    tempPath: String,
    scope: CoroutineScope
) {
    scope.launch {

        try {
            val path = Operations.operations.generateThumbnail(
                plugin.context, filePath, rotation
            )
            result.c(path)
        } catch (e: Exception) {
            result.b("ROTATE_ERROR", e.message, null)
        }finally {
            OperationRegistry.unregister(tempPath)
            // This cancels the whole scope, not just this job, so any other coroutine launched in
            // the same scope stops as well.
            scope.cancel()
        }
    }
}
