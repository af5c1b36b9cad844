// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package K3;

/** Transformer ProgressHolder: a = progress in percent. */
public final class c_2 {
    public int a;
}
