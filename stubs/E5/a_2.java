// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package E5;

/** Audio strategy builder: channels, sample rate, bit rate, MIME type. */
public final class a_2 {
    public int a;
    public int b;
    public long c;
    public String d;
}
