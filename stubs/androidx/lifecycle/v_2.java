// Stand-in (not served): androidx LifecycleRegistry under an R8 name; only the members that the code calls.
package androidx.lifecycle;

public class v_2 {
    public void e(m_2 event) {}
}
