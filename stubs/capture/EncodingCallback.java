// Stand-in (not served): the record plugin's recording listener; only the members that the code calls.
package capture;

public class EncodingCallback {
    public static class Sink { public void emit(Object event) {} }
    public Sink sink = new Sink();
    public void onError(Exception error) {}
}
