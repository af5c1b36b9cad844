// Stand-in (not served): media3 Cue under an R8 name; only the members that the code calls.
package D3;

public class c_2 implements Q2.g_2 {
    public c_2(CharSequence text, android.text.Layout.Alignment textAlignment, android.text.Layout.Alignment multiRowAlignment, android.graphics.Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees) {}
}
