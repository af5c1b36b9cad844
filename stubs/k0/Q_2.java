// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package k0;

/** Presentation; f = createForWidthAndHeight. */
public final class Q_2 implements J_2 {
    public final int width;
    public final int height;

    private Q_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Q_2 f(int width, int height) {
        return new Q_2(width, height);
    }
}
