// Stand-in (not served): a library listener under an R8 name; only the members that the code calls.
package n4;

public interface b_2 {
    void C(n4.j_2 event);
}
