// Stand-in for the Flutter embedding (not served): a message channel's handler
// (BasicMessageChannel.MessageHandler) under the renamed name the code uses; handle = onMessage.
package app.messaging;

import app.audio.AudioStreamHolder;

public interface MessageHandler {
    void handle(Object message, AudioStreamHolder reply);
}
