/*
 * Exports a video file to outputFile with a crop applied, as a suspending call. The media item is
 * built from the file path with an empty clipping. Two video effects, one built from the fixed
 * values 1.0, 1.0 and 0.0 and one from the four crop edges, are attached with an empty audio list.
 * The builder gets a CleanupRequest holding the continuation, and the built transformer is started
 * on the output path, polled from the main looper and passed to TempFileCleaner on cancellation.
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

class CropExporter {
    suspend fun export(
        videoFilePath: String,
        left: Float,
        right: Float,
        bottom: Float,
        top: Float,
        context: Context,
        outputFile: File
    ): Unit = coroutineScope {
        suspendCancellableCoroutine<Unit> { continuation ->
            val clipping = H2.d_2()
            val mediaUri = Uri.fromFile(File(videoFilePath))
            // -9223372036854775807L marks an unset time
            val localConfiguration = if (mediaUri != null) {
                d0.x_2(mediaUri, null, null, Collections.EMPTY_LIST, s4.j0_2.v, -9223372036854775807L)
            } else {
                null
            }
            val mediaItem = d0.A_2(
                "",
                d0.v_2(clipping),
                localConfiguration,
                d0.w_2(Q2.X_2()),
                d0.D.y,
                d0.y_2.a
            )

            val videoEffect = k0.S(1.0f, 1.0f, 0.0f)
            // The edges go in as left, right, bottom, top, which differs from the order a caller
            // might assume.
            val cropMatrix = k0.g_2(left, right, bottom, top)
            // The audio list is empty, so the item carries only these two video effects, in this
            // order.
            val effects = Z0.y_2(emptyList<Any>(), listOf<k0.J_2>(videoEffect, cropMatrix))
            val editedMediaItem = Z0.w_2(mediaItem, false, false, -9223372036854775807L, -2147483647, effects)

            val builder = Z0.e0_2(context)
            builder.g.a(CleanupRequest(continuation, outputFile, 1))
            val transformer = builder.a()
            transformer.e(editedMediaItem, outputFile.absolutePath)

            val progressHolder = K3.c_2()
            val handler = Handler(Looper.getMainLooper())
            handler.post(ProgressPoller(transformer, progressHolder, handler, 1))

            continuation.invokeOnCancellation(TempFileCleaner(transformer, outputFile, 1)::invoke)
        }
    }
}
