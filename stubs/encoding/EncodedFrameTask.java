// Stand-in (not served): a bundled plugin's encoder internals; only the members that the code calls.
package encoding;

public class EncodedFrameTask {

}
