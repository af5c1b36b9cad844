// Stand-in (not served): a library internal stage result; only the members that the code calls.
package pipeline;

public class StageResult {

}
