// Stand-in (not served): media3 internals; only the members that the code calls.
package selection;

public class TrackSelectionHolder {
    public Object handler;
    public Object composition;
    public Object tracks;
}
