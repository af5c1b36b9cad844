// Stand-in (not served): androidx.appcompat DrawableUtils.parseTintMode under another name; only the members that the code calls.
package tint;

public class TintModeHelper {
    public static android.graphics.PorterDuff.Mode parseTintMode(int value, android.graphics.PorterDuff.Mode defaultMode) { switch (value) { case 3: return android.graphics.PorterDuff.Mode.SRC_OVER; case 5: return android.graphics.PorterDuff.Mode.SRC_IN; case 9: return android.graphics.PorterDuff.Mode.SRC_ATOP; case 14: return android.graphics.PorterDuff.Mode.MULTIPLY; case 15: return android.graphics.PorterDuff.Mode.SCREEN; case 16: return android.graphics.PorterDuff.Mode.ADD; default: return defaultMode; } }
}
