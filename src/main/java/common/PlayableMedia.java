package common;

/** A player that MediaViewer pauses when another page is selected. */
public interface PlayableMedia extends Playable {
    void pause();
}
