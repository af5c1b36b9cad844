// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package G5;

/** The default time interpolator. */
public final class a_2 {
}
