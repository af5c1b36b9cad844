// Stand-in (not served): a tink serialized key under an R8 name; only the members that the code calls.
package F4;

public class o_2 {
    public Object r;
    public Object t_2;
    public Object v;
    public Object w;
}
