/*
 * Mutable holder for the reply object that Dispatcher.handleResult answers through.
 */
package app.bridge;

public final class ResultHolder {
    public io.flutter.plugin.common.a_2 result;
}
