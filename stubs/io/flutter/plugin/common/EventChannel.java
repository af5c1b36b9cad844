// Stand-in for the Flutter embedding (not served): a named event channel. As in the engine, the Dart
// side starts and stops a stream with the method calls "listen" and "cancel" on the channel's name;
// the events go back to the Dart side as sent messages: "success" with the event, "error" with
// [code, message, details], and "endOfStream".
package io.flutter.plugin.common;

import java.util.Arrays;

public class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMethodCallHandler(name, null, null);
            return;
        }
        messenger.setMethodCallHandler(name, (call, result) -> {
            switch (call.method) {
                case "listen":
                    handler.onListen(call.arguments, new EventSink() {
                        public void success(Object event) {
                            messenger.send(name, "success", event, null);
                        }

                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            messenger.send(name, "error", Arrays.asList(errorCode, errorMessage, errorDetails), null);
                        }

                        public void endOfStream() {
                            messenger.send(name, "endOfStream", null, null);
                        }
                    });
                    result.success(null);
                    return;
                case "cancel":
                    handler.onCancel(call.arguments);
                    result.success(null);
                    return;
                default:
                    result.notImplemented();
            }
        }, null);
    }
}
