// Stand-in (not served): media3 internals; only the members that the code calls.
package mediacommon;

public class MediaInfo {

}
