// Stand-in for the Flutter embedding (not served): the messenger that channels are built on. It
// works on method calls instead of encoded bytes: a channel registers its handler by name and
// hands over what native code sends to the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** A queue that a channel's incoming calls run on, instead of the platform thread. */
    interface TaskQueue {
    }

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler, TaskQueue taskQueue);

    void send(String channel, String method, Object arguments, MethodChannel.Result callback);
}
