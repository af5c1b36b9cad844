package app.video

import kotlinx.coroutines.CoroutineScope

/**
 * Runs, in this scope, a block whose body is one of the Java SuspendLambda classes here (a
 * Function2 of scope and continuation, built with a null continuation), and returns its result.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> CoroutineScope.runBlock(block: Any): T = (block as suspend CoroutineScope.() -> T)(this)
