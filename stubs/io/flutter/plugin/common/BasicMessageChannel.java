// Stand-in for the Flutter embedding (not served): a named message channel. The stand-in messenger
// carries method calls, so the Dart side sends a message as a call whose arguments are the message
// (the method name is not read) and gets the handler's reply as the call's success value.
package io.flutter.plugin.common;

import app.messaging.MessageHandler;

public class BasicMessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final Object codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, Object codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler handler) {
        if (handler == null) {
            messenger.setMethodCallHandler(name, null, null);
            return;
        }
        messenger.setMethodCallHandler(name, (call, result) -> handler.handle(call.arguments, result::success), null);
    }
}
