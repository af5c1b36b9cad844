// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package k0;

/** ScaleAndRotateTransformation. */
public final class S implements J_2 {
    public final float scaleX;
    public final float scaleY;
    public final float rotationDegrees;

    public S(float scaleX, float scaleY, float rotationDegrees) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotationDegrees = rotationDegrees;
    }
}
