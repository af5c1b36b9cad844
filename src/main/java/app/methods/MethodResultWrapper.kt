package app.methods

import android.util.Log
import app.audio.AudioStreamHolder
import app.localauth.AuthException

/**
 * Turns a call's outcome into a message-channel reply, chosen by kind. Kind 3 (authentication)
 * replies a success as a one-element list and a failure as [code, message, details].
 */
class MethodResultWrapper(
    val reply: AudioStreamHolder,
    val kind: Int,
) : (Result<Any?>) -> Unit {

    override fun invoke(result: Result<Any?>) {
        when (kind) {
            else -> reply.reply(
                result.fold(
                    { listOf(it) },
                    {
                        if (it is AuthException) listOf(it.code.name, it.message, it.details)
                        else listOf(
                            it.javaClass.simpleName,
                            it.toString(),
                            "Cause: " + it.cause + ", Stacktrace: " + Log.getStackTraceString(it),
                        )
                    },
                ),
            )
        }
    }
}
