// Stand-in (not served): the record plugin's encoder; only the members that the code calls.
package audio;

public class AudioEncoder {
    public static class Request { public Object id; }
    public static class SessionFactory { public codec.CodecSession createSession(Object id) { return new codec.CodecSession(); } }
    public android.media.MediaFormat format;
    public float bytesPerMicrosecond;
    public String codecName;
    public SessionFactory sessionFactory = new SessionFactory();
    public Request request = new Request();
    public android.media.MediaCodec codec;
    public codec.CodecSession session;
    public android.os.Looper getLooper() { return android.os.Looper.getMainLooper(); }
    public void onError(Exception error) {}
}
