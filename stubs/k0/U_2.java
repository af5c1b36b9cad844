// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package k0;

/** SpeedChangeEffect. */
public final class U_2 implements J_2 {
    public final float speed;

    public U_2(float speed) {
        this.speed = speed;
    }
}
