package app.localauth

/**
 * Completion of an authentication session, chosen by kind. Kind 17 clears the plugin's running
 * session, so that a new authentication may start, and then hands the outcome to callback.
 */
class SessionCallback(
    val plugin: LocalAuthPlugin,
    val callback: (Result<Any?>) -> Unit,
    val kind: Int,
) : (Result<Any?>) -> Unit {

    override fun invoke(result: Result<Any?>) {
        when (kind) {
            else -> {
                plugin.session = null
                plugin.inProgress.set(false)
                callback(result)
            }
        }
    }
}
