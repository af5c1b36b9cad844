/*
 * Reads a video's metadata on the IO dispatcher, copies it into a map with string keys and returns
 * it to the channel, or returns VIDEO_INFO_ERROR on failure. There is no tempPath or scope to
 * release.
 */
package app.media

import app.video.VideoMetadata
import app.video.VideoMetadataReader
import app.video.runBlock
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PluginHolder.videoInfoTask(path: String, result: MethodChannel.Result) {
    try {
        val info = withContext(Dispatchers.IO) {
            runBlock<VideoMetadata>(VideoMetadataReader(path, null))
        }

        // Construct a Map containing all the metadata
        val resultMap = mapOf(
            "duration" to info.duration,
            "width" to info.width,
            "height" to info.height,
            "title" to info.title,
            "author" to info.author,
            "rotation" to info.rotation,
            "fileSize" to info.fileSize,
            "date" to info.date,
        )

        // Both this reply and the one in the catch block switch to Dispatchers.Main, so the
        // channel is answered on the main thread.
        withContext(Dispatchers.Main) {
            result.success(resultMap)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            result.error("VIDEO_INFO_ERROR", e.message, null)
        }
    }
}
