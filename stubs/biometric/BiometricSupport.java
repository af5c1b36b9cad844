// Stand-in (not served): androidx.appcompat TintTypedArray merged with the record plugin's listener holder; only the members that the code calls.
package biometric;

public class BiometricSupport {
    public Object callback;
    public Object listener;
    public static BiometricSupport obtain(android.content.Context context, android.util.AttributeSet set, int[] attrs, int defStyleAttr) { BiometricSupport support = new BiometricSupport(); support.callback = context.obtainStyledAttributes(set, attrs, defStyleAttr, 0); return support; }
    public android.content.res.ColorStateList getColorStateList(int index) { return ((android.content.res.TypedArray) callback).getColorStateList(index); }
    public void recycle() { ((android.content.res.TypedArray) callback).recycle(); }
}
