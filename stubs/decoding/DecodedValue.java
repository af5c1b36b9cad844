// Stand-in (not served): a library internal value; only the members that the code calls.
package decoding;

public class DecodedValue {

}
