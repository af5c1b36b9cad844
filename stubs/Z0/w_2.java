// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package Z0;

/** EditedMediaItem. */
public final class w_2 {
    public final d0.A_2 mediaItem;
    public final boolean removeAudio;
    public final boolean removeVideo;
    public final y_2 effects;

    public w_2(d0.A_2 mediaItem, boolean removeAudio, boolean removeVideo, long durationUs, int frameRate, y_2 effects) {
        this.mediaItem = mediaItem;
        this.removeAudio = removeAudio;
        this.removeVideo = removeVideo;
        this.effects = effects;
    }
}
