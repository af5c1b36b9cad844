// Stand-in (not served): androidx Lifecycle.Event under an R8 name; only the members that the code calls.
package androidx.lifecycle;

public enum m_2 {
    ON_PAUSE, ON_STOP
}
