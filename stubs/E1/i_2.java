// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package E1;

/** An audio stretcher. */
public final class i_2 {
    public i_2(int kind) {
    }
}
