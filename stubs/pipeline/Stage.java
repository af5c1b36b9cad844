// Stand-in (not served): a library internal stage; only the members that the code calls.
package pipeline;

public class Stage {

}
