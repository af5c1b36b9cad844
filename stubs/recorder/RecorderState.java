// Stand-in (not served): the record plugin's recorder state; only the members that the code calls.
package recorder;

public enum RecorderState {
    Recording, Paused, Stopped
}
