/*
 * Re-encodes inputPath to outputFile on the main thread with a single k0.S effect. Its first two
 * arguments are 1f and its third is the angle reduced into [0, 360). The edit is started, a
 * progress poller is posted on the main looper, and TempFileCleaner is registered for
 * cancellation. The String result arrives only when cont, which is held by CleanupRequest, is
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

suspend fun renderRotation(
    inputPath: String,
    angle: Float,
    context: Context,
    outputFile: File
): String = withContext(Dispatchers.Main) {
    suspendCancellableCoroutine<String> { cont ->

        // Normalize the angle into [0, 360)
        val remainder = angle % 360f
        // Kotlin's % keeps the sign of the dividend. So -450f gives -90f, which becomes 270f, and
        // 450f gives 90f, which stays as it is.
        val normalizedAngle = if (remainder < 0f) remainder + 360f else remainder

        val rotation = listOf(
            k0.S(1f, 1f, normalizedAngle)
        )

        val effects = Z0.y_2(
            emptyList<Any>(),
            rotation
        )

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
        val edit = Z0.w_2(mediaItem, false, false, -9223372036854775807L, -2147483647, effects)

        val transformerBuilder = Z0.e0_2(context)
        transformerBuilder.g.a(CleanupRequest(cont, outputFile, 6))
        val transformer = transformerBuilder.a()

        transformer.e(edit, outputFile.absolutePath)

        val progressHolder = K3.c_2()
        val handler = Handler(Looper.getMainLooper())
        handler.post(ProgressPoller(transformer, progressHolder, handler, 6))

        cont.invokeOnCancellation(TempFileCleaner(transformer, outputFile, 5)::invoke)
    }
}
