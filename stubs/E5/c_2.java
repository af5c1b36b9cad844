// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package E5;

/** A track strategy, made from a video builder or holding an audio builder. */
public final class c_2 {
    public b_2 a;
    public a_2 b;

    public c_2() {
    }

    public c_2(b_2 video) {
        this.a = video;
    }
}
