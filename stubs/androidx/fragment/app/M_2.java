// Stand-in (not served): the fragment activity's lifecycle owner under an R8 name; only the members that the code calls.
package androidx.fragment.app;

public interface M_2 extends component.ActivityLifecycleOwner {

}
