// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package transform;

public class TrackSelectionRequest {

}
