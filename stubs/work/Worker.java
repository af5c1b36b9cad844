// Stand-in (not served): a library worker; only the members that the code calls.
package work;

public class Worker {
    public void process() {}
}
