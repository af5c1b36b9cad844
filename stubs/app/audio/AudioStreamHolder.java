// Stand-in for the Flutter embedding (not served): a message channel's reply
// (BasicMessageChannel.Reply) under the renamed name the code uses.
package app.audio;

public interface AudioStreamHolder {
    void reply(Object reply);
}
