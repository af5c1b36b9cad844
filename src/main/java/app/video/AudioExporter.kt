/*
 * Exports only the audio of a video file to outputFile as a suspending call. The file path becomes
 * a media item with an empty clipping, and a builder made from the context is given the audio MIME
 * type and a CleanupRequest that holds the continuation and the output file. The built transformer
 * is then started on the output path, a ProgressPoller is posted to the main looper, and
 * cancelling the coroutine hands the transformer and file to TempFileCleaner.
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

object AudioExporter {
    suspend fun export(
        videoFilePath: String,
        context: Context,
        outputFile: File
    ): Unit = coroutineScope {
        // No code here resumes the continuation, so the coroutine stays suspended until an object
        // it was passed to resumes it.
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
            // the video track is removed, only the audio is exported
            val editedMediaItem = Z0.w_2(mediaItem, false, true, -9223372036854775807L, -2147483647, Z0.y_2.c)

            val builder = Z0.e0_2(context)
            val audioMimeType = d0.G_2.h("audio/mp4a-latm")
            g0.b_2.e("Not an audio MIME type: $audioMimeType", d0.G_2.e(audioMimeType))
            builder.b = audioMimeType
            // The request goes onto the builder before builder.a() builds the transformer, so it
            // is part of the transformer from the start.
            builder.g.a(CleanupRequest(continuation, outputFile, 2))
            val transformer = builder.a()
            transformer.e(editedMediaItem, outputFile.absolutePath)

            val progressHolder = K3.c_2()
            val handler = Handler(Looper.getMainLooper())
            // Posting through a main-looper handler runs the poller on the main thread, whichever
            // thread called export.
            handler.post(ProgressPoller(transformer, progressHolder, handler, 2))

            continuation.invokeOnCancellation(TempFileCleaner(transformer, outputFile, 2)::invoke)
        }
    }
}
