// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package C5;

/** A data sink writing to a file path. */
public final class b_2 {
    public final String path;

    public b_2(String path) {
        this.path = path;
    }
}
