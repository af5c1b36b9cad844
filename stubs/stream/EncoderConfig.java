// Stand-in (not served): the record plugin's recording settings; only the members that the code calls.
package stream;

public class EncoderConfig {

}
