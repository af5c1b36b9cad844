// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package k0;

/** Crop, in normalized device coordinates. */
public final class g_2 implements J_2 {
    public final float left;
    public final float right;
    public final float bottom;
    public final float top;

    public g_2(float left, float right, float bottom, float top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }
}
