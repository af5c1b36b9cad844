// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package E5;

/** Video strategy builder: resizer, bit rate, frame rate, key frame interval, MIME type. */
public final class b_2 {
    public Object a;
    public long b;
    public int c;
    public float d;
    public String e;
}
