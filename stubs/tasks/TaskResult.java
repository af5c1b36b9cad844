// Stand-in (not served): play-services Task under another name; only the members that the code calls.
package tasks;

public class TaskResult {
    public boolean succeeded() { return false; }
    public Object value() { return null; }
}
