// Stand-in (not served): androidx.appcompat AppCompatResources under another name; only the members that the code calls.
package drawables;

public class DrawableResources {
    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, int id) { return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, id); }
}
