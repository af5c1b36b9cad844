/*
 * Combines a one-argument Kotlin function with CaptureTimeProperty and adds a dispose method.
 */
package app.callback;

import kotlin.jvm.functions.Function1;

public interface DisposableCallback extends CaptureTimeProperty, Function1 {
    void dispose();
}
