// Stand-in (not served): media3 internals; only the members that the code calls.
package renderer;

public class OutputRenderer {
    public static class Sink { public void applyParameters(mediacommon.PlaybackSettings settings) {} }
    public static class Output { public Sink sink = new Sink(); }
    public Output output = new Output();
}
