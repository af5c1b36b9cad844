/*
 * Serves the calmemex/video_editor channel. Each editing method reads its arguments and, at the
 * first missing required one, replies INVALID_ARGUMENTS and stops; otherwise it starts its task
 * with the result, an operation id and that id's own scope. operation gets the scope from
 * register, which stores it in OperationRegistry.operations under the id, and launches the task in
 * it. rotateVideo and removeAudio register their scope the same way but call their function
 * directly instead of launching it. getVideoInfo runs in a shared scope that is not registered
 * under any id.
 */
package app.media

import android.content.Context
import app.video.OperationRegistry
import app.video.ProgressReporter
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import listener.NetworkStateListener

/**
 * The video editor plugin and its channel handler: each method starts its task (app.media) in a
 * scope of its own, kept in OperationRegistry under a new id until the task ends, so that
 * cancelOperation can cancel it. Progress goes to the Dart side as onProgress.
 */
class PluginHolder : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var context: Context
    private var channel: MethodChannel? = null
    /**
     * Shared by every getVideoInfo call; the SupervisorJob keeps one failed call from cancelling
     * the others.
     */
    private val infoScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        val channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
        this.channel = channel
        // The listener captures this channel and is cleared on detach, so progress is not
        // forwarded to a channel that has been dropped.
        ProgressReporter.instance.getInstance().listener = NetworkStateListener { progress ->
            channel.invokeMethod("onProgress", progress)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        ProgressReporter.instance.getInstance().listener = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "trimVideo" -> {
                // When required returns null it has already replied with the error, so the branch
                // only has to return.
                val path = required<String>(call, "videoPath", result) ?: return
                val start = required<Number>(call, "startTimeMs", result) ?: return
                val end = required<Number>(call, "endTimeMs", result) ?: return
                operation { id, scope ->
                    TrimVideoTask(this, path, start.toLong(), end.toLong(), result, id, scope).run()
                }
            }
            "cropVideo" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val ratio = required<String>(call, "aspectRatio", result) ?: return
                operation { id, scope -> CropVideoTask(this, path, ratio, result, id, scope).run() }
            }
            "rotateVideo" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val degrees = required<Number>(call, "rotationDegrees", result) ?: return
                // The id and scope are registered just as in operation, but rotateError is called
                // here directly and given the scope instead of being launched in it.
                val id = OperationRegistry.generateId()
                rotateError(this, path, degrees.toFloat(), result, id, register(id))
            }
            "flipVideo" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val direction = required<String>(call, "flipDirection", result) ?: return
                operation { id, scope -> flipVideoTask(path, direction, result, id, scope) }
            }
            "adjustSpeed" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val speed = required<Number>(call, "speed", result) ?: return
                operation { id, scope -> AdjustSpeedTask(this, path, speed.toFloat(), result, id, scope).run() }
            }
            "compressVideo" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val quality = required<Number>(call, "targetHeight", result) ?: return
                operation { id, scope -> CompressVideoTask(this, path, quality.toInt(), result, id, scope).run() }
            }
            "mergeVideos" -> {
                val paths = required<List<String>>(call, "videoPaths", result) ?: return
                operation { id, scope -> mergeVideosTask(paths, result, id, scope) }
            }
            "extractAudio" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                operation { id, scope -> extractAudioTask(path, result, id, scope) }
            }
            "removeAudio" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val id = OperationRegistry.generateId()
                removeAudio(this, path, result, id, register(id))
            }
            "generateThumbnail" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val position = required<Number>(call, "positionMs", result) ?: return
                val width = call.argument<Number>("width")?.toInt()
                val height = call.argument<Number>("height")?.toInt()
                // These arguments are optional: width and height stay null when absent, and
                // scaleToFit defaults to true and quality to 80.
                val scaleToFit = call.argument<Boolean>("scaleToFit") ?: true
                val quality = call.argument<Number>("quality")?.toInt() ?: 80
                operation { id, scope ->
                    thumbnailTask(path, position.toLong(), width, height, scaleToFit, quality, result, id, scope)
                }
            }
            "getFrame" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                val position = required<Number>(call, "positionMs", result) ?: return
                val width = call.argument<Number>("width")?.toInt()
                val height = call.argument<Number>("height")?.toInt()
                // exact defaults to false when absent.
                val exact = call.argument<Boolean>("exact") ?: false
                operation { id, scope ->
                    frameTask(result, path, position.toLong(), width, height, exact, id, scope)
                }
            }
            "getVideoInfo" -> {
                val path = required<String>(call, "videoPath", result) ?: return
                infoScope.launch { videoInfoTask(path, result) }
            }
            "cancelOperation" -> result.success(OperationRegistry.cancelAll())
            else -> result.notImplemented()
        }
    }

    /** Starts a task in a new scope, registered under a new id that the task unregisters. */
    private fun operation(task: suspend PluginHolder.(String, CoroutineScope) -> Unit) {
        // The scope is registered before the launch, so the registry holds it from the moment the
        // task starts.
        val id = OperationRegistry.generateId()
        val scope = register(id)
        scope.launch { task(id, scope) }
    }

    private fun register(id: String): CoroutineScope {
        // Each operation has its own SupervisorJob, so cancelling one id's scope leaves the other
        // operations and infoScope running.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        OperationRegistry.operations[id] = scope
        return scope
    }

    private fun <T> required(call: MethodCall, key: String, result: MethodChannel.Result): T? {
        // For example, a call without videoPath gets the error INVALID_ARGUMENTS with the message
        // "videoPath is required", and the caller must return without replying again.
        val value = call.argument<T>(key)
        if (value == null) result.error("INVALID_ARGUMENTS", "$key is required", null)
        return value
    }

    companion object {
        const val CHANNEL = "calmemex/video_editor"
    }
}
