/*
 * Exports a video file to outputFile with its volume changed, as a suspending call. The volume
 * value builds one video effect and also sets the level of an audio processor, and the two go into
 * the edited media item's effect lists. The builder receives a CleanupRequest holding the
 * continuation, and the built transformer is started on the output path. The transformer is then
 * polled from the main looper and handed, with the file, to TempFileCleaner on cancellation.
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

class VolumeExporter {
    suspend fun export(
        videoFilePath: String,
        volume: Float,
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

            val videoEffect = k0.U_2(volume)
            val audioProcessor = e0.g_2()
            // The level is written and the i flag set only when the value differs, so an unchanged
            // volume leaves the processor as it was.
            if (audioProcessor.c != volume) {
                audioProcessor.c = volume
                audioProcessor.i = true
            }
            // The processor goes in the audio list and the effect made from the same volume goes
            // in the video list.
            val effects = Z0.y_2(listOf(audioProcessor), listOf(videoEffect))
            val editedMediaItem = Z0.w_2(mediaItem, false, false, -9223372036854775807L, -2147483647, effects)

            val builder = Z0.e0_2(context)
            builder.g.a(CleanupRequest(continuation, outputFile, 0))
            val transformer = builder.a()
            transformer.e(editedMediaItem, outputFile.absolutePath)

            val progressHolder = K3.c_2()
            val handler = Handler(Looper.getMainLooper())
            handler.post(ProgressPoller(transformer, progressHolder, handler, 0))

            continuation.invokeOnCancellation(TempFileCleaner(transformer, outputFile, 0)::invoke)
        }
    }
}
