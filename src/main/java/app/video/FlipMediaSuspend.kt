/*
 * Re-encodes inputPath to outputFil on the main thread with one k0.S effect, where orientation
 * decides the first two arguments. Progress polling and CleanupRequest follow the same pattern as
 * the other transformer calls. Cancellation goes to FlipCleanupHandler, which also receives the
 * progress holder. The String result arrives only when cont, which is held by CleanupRequest, is
 * resumed.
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

suspend fun flipMedia(
    inputPath: String,
    orientation: String,
    context: Context,
    outputFil: File
): String = withContext(Dispatchers.Main) {
    suspendCancellableCoroutine<String> {
        cont->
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
        // Matching ignores case, so HORIZONTAL also matches. horizontal sets the first argument to
        // -1f, vertical sets the second, and any other value, including an empty string, passes
        // 1f, 1f, 0f.
        val scale = when (orientation.lowercase()) {
            "horizontal" -> k0.S(-1f, 1f, 0f)
            "vertical" -> k0.S(1f, -1f, 0f)
            else -> k0.S(1f, 1f, 0f)
        }

        val effects = Z0.y_2(
            emptyList<Any>(),
            listOf(scale)
        )
        val editedMediaItem =Z0.w_2(mediaItem, false, false, -9223372036854775807L, -2147483647, effects)

        val transformerBuilder = Z0.e0_2(context)
        transformerBuilder.g.a(CleanupRequest(cont, outputFil, 3))
        val transformer = transformerBuilder.a()

        transformer.e(editedMediaItem, outputFil.absolutePath)

        val progressHolder = K3.c_2()
        val handler = Handler(Looper.getMainLooper())
        handler.post(ProgressPoller(transformer, progressHolder, handler, 3))

        cont.invokeOnCancellation(FlipCleanupHandler(transformer, progressHolder, outputFil)::invoke)
    }
}
