// Stand-in (not served): the record plugin's recorder events; only the members that the code calls.
package stream;

public class EncoderEvent {
    public static final EncoderEvent PAUSE = new EncoderEvent("pause");
    public final Object code;
    public EncoderEvent(Object code) { this.code = code; }
}
