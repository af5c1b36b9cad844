// Stand-in for the Flutter embedding (not served): the standard method codec's shared instance.
// The stand-in messenger passes values as they are, so the codec is only a marker.
package messaging;

public final class CodecSource {
    public static final Object instance = new CodecSource();

    private CodecSource() {
    }
}
