/*
 * Writes the single file at inputPath to outputFile through a transformer on the main thread, with
 * Z0.y_2.c in place of a built effect list. The String result arrives only when cont, which is
 * held by CleanupRequest, is resumed. Cancellation passes the transformer and outputFile to
 * TempFileCleaner.
 */
package app.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import s4.j0_2

suspend fun exportVideo(
    inputPath: String,
    context: Context,
    outputFile: File,
): String = withContext(Dispatchers.Main) {
    suspendCancellableCoroutine<String> { cont ->
        val uri = Uri.fromFile(File(inputPath))
        val localConfiguration = if (uri != null) {
            d0.x_2(uri, null, null, Collections.emptyList(), j0_2.v, -9223372036854775807L)
        } else {
            null
        }
        val mediaItem = d0.A_2(
            "",
            d0.v_2(H2.d_2()),
            localConfiguration,
            d0.w_2(Q2.X_2()),
            d0.D.y,
            d0.y_2.a
        )

        // The second argument drops the audio track from the output
        val edit = Z0.w_2(mediaItem, true, false, -9223372036854775807L, -2147483647, Z0.y_2.c)

        val transformerBuilder = Z0.e0_2(context)
        transformerBuilder.g.a(CleanupRequest(cont, outputFile, 5))
        val transformer = transformerBuilder.a()

        // The edit starts before the poller and the cancellation handler are set up. Both are set
        // up in the same main-thread block, so the poller runs for the first time only after this
        // block returns.
        transformer.e(edit, outputFile.absolutePath)

        val progressHolder = K3.c_2()
        val handler = Handler(Looper.getMainLooper())
        handler.post(ProgressPoller(transformer, progressHolder, handler, 5))

        // If the coroutine is already cancelled when this line runs, the handler is invoked at
        // once.
        cont.invokeOnCancellation(TempFileCleaner(transformer, outputFile, 4)::invoke)
    }
}
