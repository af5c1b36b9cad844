/*
 * Exports the part of a video file between startUs and endUs to outputFile as a suspending call.
 * Both times are converted and checked, then stored as the clipping's start and end, and that
 * clipping becomes part of the media item. The item is wrapped with effect lists taken from the
 * transformer itself and started on the output path. A CleanupRequest gets the continuation and
 * file, a ProgressPoller is posted to the main looper, and cancellation hands the transformer and
 * file to TempFileCleaner.
 */
package app.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Collections
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

object ClipExporter {
    suspend fun export(
        videoFilePath: String,
        startUs: Long,
        endUs: Long,
        context: Context,
        outputFile: File
    ): Unit = coroutineScope {
        suspendCancellableCoroutine<Unit> { continuation ->
            val mediaUri = Uri.fromFile(File(videoFilePath))
            val clipping = H2.d_2()
            val startPosition = g0.v_2.t(startUs)
            // The converted start must be zero or more, while the end check below also admits
            // Long.MIN_VALUE.
            g0.b_2.f(startPosition >= 0L)
            clipping.a = startPosition
            val endPosition = g0.v_2.t(endUs)
            // the end position is either Long.MIN_VALUE or not negative
            g0.b_2.f(if (endPosition != Long.MIN_VALUE && endPosition < 0L) false else true)
            clipping.b = endPosition
            val clippingBuilder = d0.u_2(clipping).a()
            // -9223372036854775807L marks an unset time
            val localConfiguration = if (mediaUri != null) {
                d0.x_2(mediaUri, null, null, Collections.EMPTY_LIST, s4.j0_2.v, -9223372036854775807L)
            } else {
                null
            }
            val mediaItem = d0.A_2(
                "",
                d0.v_2(clippingBuilder),
                localConfiguration,
                d0.w_2(Q2.X_2()),
                d0.D.y,
                d0.y_2.a
            )

            val builder = Z0.e0_2(context)
            builder.g.a(CleanupRequest(continuation, outputFile, 7))
            // The transformer has to be built before the effects, because the effect lists are
            // read from its c and d fields.
            val transformer = builder.a()

            // the transformer's own effects are applied to the clip
            val effects = Z0.y_2(transformer.c, transformer.d)
            transformer.e(
                Z0.w_2(mediaItem, false, false, -9223372036854775807L, -2147483647, effects),
                outputFile.absolutePath
            )

            val progressHolder = K3.c_2()
            val handler = Handler(Looper.getMainLooper())
            handler.post(ProgressPoller(transformer, progressHolder, handler, 7))

            // The cleaner gets 6 here, while the request and the poller both get 7.
            continuation.invokeOnCancellation(TempFileCleaner(transformer, outputFile, 6)::invoke)
        }
    }
}
