// Stand-in (not served): a components value inside a library; only the members that the code calls.
package injection;

public class Provided {

}
