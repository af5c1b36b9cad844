/*
 * Transcodes the media at fileByte into an outputFile with "video/avc" video and "audio/mp4a-latm"
 * audio, as a suspending call. A video strategy is built around one resizer made from size, with
 * 30, Long.MIN_VALUE and 3.0f as its other settings. An audio strategy is built with -1 in two
 * fields. The single input item is listed as both the video and the audio source. All of this goes
 * into an options object, together with a TranscodeCallback that holds the continuation and a
 * handler. The options are submitted, and cancellation passes the returned future and outputFile
 * to TempFileCleaner.
 */
package app.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.callbacks.TranscodeCallback
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class Transcoder {
    suspend fun transcode(
        size: Int,
        context: Context,
        fileByte: String,
        originalName: String,
        outputFile: File
    ): Unit = coroutineScope {
        suspendCancellableCoroutine<Unit> { continuation ->
            val resizer = B5.a_2(size)
            val resizers = B5.b_2()
            resizers.a.add(resizer)

            val videoStrategyBuilder = E5.b_2()
            videoStrategyBuilder.a = resizers
            videoStrategyBuilder.c = 30
            videoStrategyBuilder.b = Long.MIN_VALUE
            videoStrategyBuilder.d = 3.0f
            videoStrategyBuilder.e = "video/avc"
            val videoStrategy = E5.c_2(videoStrategyBuilder)

            val audioStrategyBuilder = E5.a_2()
            audioStrategyBuilder.a = -1
            audioStrategyBuilder.b = -1
            audioStrategyBuilder.d = "audio/mp4a-latm"
            audioStrategyBuilder.c = Long.MIN_VALUE
            val audioStrategy = E5.c_2()
            audioStrategy.b = audioStrategyBuilder

            // fileByte is parsed as a URI string rather than read as bytes, and the same item is
            // used below as both the video and the audio source.
            val inputItem = D5.d_2(context, Uri.parse(fileByte))
            val sourceVideos = ArrayList<D5.d_2>()
            val sourceAudios = ArrayList<D5.d_2>()
            // originalName serves both the encoding here and the callback below.
            val encoding = C5.b_2(originalName)
            sourceVideos.add(inputItem)
            sourceAudios.add(inputItem)

            val listener = TranscodeCallback(continuation, originalName, outputFile, 20)
            if (sourceVideos.isEmpty() && sourceAudios.isEmpty()) {
                throw IllegalStateException("we need at least one data source")
            }
            // Looper.myLooper() is null on a thread that has no looper, so the handler falls back
            // to the main thread in that case.
            val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

            val options = o5.a_2()
            options.j = listener
            options.c = sourceVideos
            options.b = sourceAudios
            options.a = encoding
            options.k = handler
            options.d = audioStrategy
            options.e = videoStrategy
            options.f = io.sentry.util.g_2(3)
            options.g = G5.a_2()
            options.h = io.sentry.util.g_2(2)
            options.i = E1.i_2(0)

            val future = y5.c_2.a.submit(I1.a_2(options, 1))

            // The cleaner receives the future from submit, not a transformer, along with
            // outputFile.
            continuation.invokeOnCancellation(TempFileCleaner(future, outputFile, 7)::invoke)
        }
    }
}
