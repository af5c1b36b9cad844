// Stand-in (not served): a font-loading callback inside a library; only the members that the code calls.
package font;

public interface FontLoadCallback {
    void onFontLoaded(android.graphics.Typeface typeface);
}
