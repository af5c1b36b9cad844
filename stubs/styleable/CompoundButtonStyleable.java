// Stand-in (not served): androidx.appcompat R.styleable.CompoundButton under another name; only the members that the code calls.
package styleable;

public class CompoundButtonStyleable {
    public static final int[] attrs = androidx.appcompat.R.styleable.CompoundButton;
}
