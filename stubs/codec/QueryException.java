// Stand-in (not served): media3 decoder-query exception; only the members that the code calls.
package codec;

public class QueryException extends Exception {

}
