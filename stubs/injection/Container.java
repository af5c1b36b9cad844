// Stand-in (not served): a components container inside a library; only the members that the code calls.
package injection;

public class Container {

}
