// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package export;

public class ExportStateMachine {
    public Object owner;
}
