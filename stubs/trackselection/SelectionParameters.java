// Stand-in (not served): media3 track-selection internals; only the members that the code calls.
package trackselection;

public class SelectionParameters {

}
