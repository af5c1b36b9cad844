// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package B5;

/** A resizer to the given size. */
public final class a_2 {
    public final int size;

    public a_2(int size) {
        this.size = size;
    }
}
