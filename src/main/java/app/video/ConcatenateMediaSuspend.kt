/*
 * Joins the files in inputPaths, in list order, into one output file on the main thread. Each path
 * becomes an edited item that carries the same canvas-sized effect. All items go into a single
 * sequence and composition, and a transformer built from context writes that composition to
 * outputFile. The call stays suspended until cont is resumed; of the objects built here, only
 * CleanupRequest receives cont, and cancellation passes the transformer and outputFile to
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

suspend fun concatenateMedia(
    layout: MergeLayout,
    inputPaths: List<String>,
    context: Context,
    outputFile: File
): String = withContext(Dispatchers.Main) {
    suspendCancellableCoroutine<String> { cont ->


        val normalizer =k0.Q_2.f(
            layout.canvas.width,
            layout.canvas.height
        )


        val editedItems = inputPaths.map { path ->
            val uri = Uri.fromFile(File(path))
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

            val effects = Z0.y_2(
            emptyList<Any>(),
            listOf(normalizer)
        )
            Z0.w_2(mediaItem, false, false, -9223372036854775807L, -2147483647, effects)
        }
        val sequences = listOf(Z0.x_2(0, editedItems))
        // The condition is always true here, because sequences is built with exactly one element,
        // even when inputPaths is empty.
        g0.b_2.e("The composition must contain at least one EditedMediaItemSequence.", sequences.isNotEmpty())
        val composition = Z0.l_2(s4.N_2.m(sequences), k0.Y_2.r, Z0.y_2.c, false, false)

        val transformerBuilder = Z0.e0_2(context)
        transformerBuilder.g.a(CleanupRequest(cont, outputFile, 4))
        val transformer = transformerBuilder.a()

        transformer.d(composition, outputFile.absolutePath)

        val progressHolder = K3.c_2()
        val handler = Handler(Looper.getMainLooper())
        handler.post(ProgressPoller(transformer, progressHolder, handler, 4))

        cont.invokeOnCancellation(TempFileCleaner(transformer, outputFile, 3)::invoke)
    }
}
