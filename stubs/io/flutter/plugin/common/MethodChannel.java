// Stand-in for the Flutter embedding (not served): a named method channel on a messenger.
// b = setMethodCallHandler and a = invokeMethod are the obfuscated names the code also calls.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result extends a_2 {
        default void success(Object result) {
            c(result);
        }

        default void error(String errorCode, String errorMessage, Object errorDetails) {
            b(errorCode, errorMessage, errorDetails);
        }

        default void notImplemented() {
            a();
        }
    }

    public final BinaryMessenger messenger;
    public final String name;
    public final Object codec;
    public final BinaryMessenger.TaskQueue taskQueue;

    public MethodChannel(BinaryMessenger messenger, String name) {
        // Codec stays null here, where Flutter uses StandardMethodCodec.INSTANCE; this stub never
        // encodes.
        this(messenger, name, null, null);
    }

    public MethodChannel(BinaryMessenger messenger, String name, Object codec) {
        this(messenger, name, codec, null);
    }

    public MethodChannel(BinaryMessenger messenger, String name, Object codec, BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // The handler goes to the messenger unwrapped; Flutter wraps it to turn a thrown exception
        // into an error reply.
        messenger.setMethodCallHandler(name, handler, taskQueue);
    }

    public void b(MethodCallHandler handler) {
        setMethodCallHandler(handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, method, arguments, callback);
    }

    public void a(String method, Object arguments, a_2 callback) {
        invokeMethod(method, arguments, callback == null ? null : wrap(callback));
    }

    private static Result wrap(a_2 callback) {
        if (callback instanceof Result) return (Result) callback;
        return new Result() {
            public void a() {
                callback.a();
            }

            public void b(String code, String message, Object details) {
                callback.b(code, message, details);
            }

            public void c(Object result) {
                callback.c(result);
            }
        };
    }
}
