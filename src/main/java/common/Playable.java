package common;

/** A media page's player, as MediaViewer keeps the current one (MediaFragment.player). */
public interface Playable {
}
