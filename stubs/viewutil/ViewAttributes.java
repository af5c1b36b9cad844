// Stand-in (not served): androidx ViewCompat.saveAttributeDataForStyleable under another name; only the members that the code calls.
package viewutil;

public class ViewAttributes {
    public static void saveAttributeData(android.view.View view, android.content.Context context, int[] styleable, android.util.AttributeSet attrs, android.content.res.TypedArray typedArray, int defStyleAttr) { androidx.core.view.ViewCompat.saveAttributeDataForStyleable(view, context, styleable, attrs, typedArray, defStyleAttr, 0); }
}
