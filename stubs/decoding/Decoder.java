// Stand-in (not served): a library internal decoder; only the members that the code calls.
package decoding;

public class Decoder {

}
