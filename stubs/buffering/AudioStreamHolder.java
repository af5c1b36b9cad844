// Stand-in (not served): the record plugin's stream holder; only the members that the code calls.
package buffering;

public class AudioStreamHolder {
    public Object listener;
}
