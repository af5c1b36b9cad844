// Stand-in (not served): media3 internals; only the members that the code calls.
package timing;

public class TimeSlice {
    public long startUs;
    public TimeSlice copy() { TimeSlice copy = new TimeSlice(); copy.startUs = startUs; return copy; }
}
