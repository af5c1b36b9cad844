// Stand-in (not served): media3 ListenerSet.IterationFinishedEvent under an R8 name; only the members that the code calls.
package Q3;

public interface k_2 {
    void b(Object listener, Q3.g_2 flags);
}
