package app.documents

/**
 * Completion helpers for channel callbacks.
 */
object DocumentUtils {
    /** Completes callback with error as its failure. */
    fun complete(callback: (Result<Any?>) -> Unit, error: Throwable) {
        callback(Result.failure(error))
    }
}
