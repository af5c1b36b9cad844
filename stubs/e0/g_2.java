// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package e0;

/** SonicAudioProcessor: c = speed, i = pending re-creation. */
public final class g_2 {
    public float c = 1f;
    public boolean i;
}
