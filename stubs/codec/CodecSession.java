// Stand-in (not served): a plugin's codec session; only the members that the code calls.
package codec;

public class CodecSession {

}
