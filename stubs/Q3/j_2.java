// Stand-in (not served): media3 ListenerSet.Event under an R8 name; only the members that the code calls.
package Q3;

public interface j_2 {
    void invoke(Object listener);
}
