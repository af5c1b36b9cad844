// Stand-in (not served): the Flutter loader's font prefetch; only the members that the code calls.
package fonts;

public class FontLoader {
    public static class Jni { public void prefetchDefaultFontManager() {} }
    public static class Engine { public Jni flutterJni = new Jni(); }
    public Engine engine = new Engine();
}
